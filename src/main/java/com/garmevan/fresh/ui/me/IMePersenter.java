/*
 * Declares the three callbacks of the user-centre flow: the model fetches with a Context, then the
 * presenter and the view each receive the resulting UserCenterBean.
 */
package com.garmevan.fresh.ui.me;

import android.content.Context;

import com.garmevan.fresh.ui.home.address.addressBean.UserCenterBean;

/**
 * 个  人 中 心<br/>
 * IMePersenter
 */

public interface IMePersenter {

    interface IMeModel {
        void UserCenterData(Context context);
    }

    interface IMePersenters {
        void UserCenterData(UserCenterBean userCenterBean);
    }

    interface IMeView {
        void UserCenterData(UserCenterBean userCenterBean);
    }

}
