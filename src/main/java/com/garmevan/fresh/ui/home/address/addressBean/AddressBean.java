package com.garmevan.fresh.ui.home.address.addressBean;

/**
 * Row type of address lists (MyUtil, ToBeEvaluatedActivity, ToBePaidListAdapter) that none of
 * them reads a field of.
 */
public class AddressBean {
}
