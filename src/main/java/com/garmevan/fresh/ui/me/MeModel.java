/*
 * Fetches user-centre data through UrlPath with an empty request map. It passes the bean to the
 * presenter only when isSuccess equals 1; other results and failures end here without any call.
 */
package com.garmevan.fresh.ui.me;

import android.content.Context;

import com.garmevan.fresh.ui.home.address.addressBean.UserCenterBean;
import com.garmevan.fresh.ui.home.util.UrlPath;

import java.util.HashMap;
import java.util.Map;

/**
 * 个  人 中 心<br/>
 * MeModel
 */

public class MeModel implements IMePersenter.IMeModel {

    /**
     * Receives each successful response; the model holds this presenter for its whole lifetime.
     */
    private MePersenter mePersenter;

    public MeModel(MePersenter mePersenter) {
        this.mePersenter =mePersenter;
    }

    @Override
    public void UserCenterData(Context context) {
        Map<String, String> reqMap = new HashMap<>();
        UrlPath.UserCenter(context,reqMap,new  UrlPath.BaseDataCallBack<UserCenterBean>(){
            @Override
            public void onSucess(UserCenterBean userCenterBean) {
                if (userCenterBean.isSuccess == 1){
                    mePersenter.UserCenterData(userCenterBean);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

}
