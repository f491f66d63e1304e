package com.garmevan.fresh.ui.me;

import android.content.Context;

import com.garmevan.fresh.ui.home.address.addressBean.UserCenterBean;
import com.garmevan.fresh.ui.me.adapter.MeHeaderViewHoder;

/**
 * 个  人 中 心<br/>
 * MePersenter
 */

public class MePersenter implements IMePersenter.IMePersenters{

    /**
     * Set to null by getMyDestoy. A response arriving after that call is ignored in
     * UserCenterData.
     */
    private MeHeaderViewHoder meFragmentTab;
    private final MeModel meModel;

    public MePersenter(MeHeaderViewHoder meFragmentTab) {
        this.meFragmentTab = meFragmentTab;
        // The model holds this presenter so it can call back with the results.
        meModel = new MeModel(this);
    }

    @Override
    public void UserCenterData(UserCenterBean userCenterBean) {
        if (meFragmentTab != null) {
            meFragmentTab.UserCenterData(userCenterBean);
        }
    }

    public void getUserCenterData(Context context){
        meModel.UserCenterData(context);
    }

    /**
     * Breaks the link to the header view holder so it can be released when the page is destroyed.
     */
    public void getMyDestoy(){
        if(meFragmentTab!=null){
            meFragmentTab = null;
        }
    }
}
