/*
 * Declares an empty class with no fields, methods or state of its own.
 */
package com.garmevan.fresh.data.db;

public class FreshDb {

}
