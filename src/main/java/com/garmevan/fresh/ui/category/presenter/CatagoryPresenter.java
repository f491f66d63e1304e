/*
 * Passes CategoryModel results to the category view. getTopList asks the model for data and
 * registers itself as the callback. A top result updates search info (only when present), the top,
 * the left list and the goods. A left result updates the left list and the goods, and a goods page
 * updates only the goods. Failures go to leftfailure or rightfailure.
 */
package com.garmevan.fresh.ui.category.presenter;

import com.garmevan.fresh.data.model.CatagroyBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.PageInfo;
import com.garmevan.fresh.ui.category.CatagoryContact;
import com.garmevan.fresh.ui.category.CategoryModel;

import java.util.List;

public class CatagoryPresenter extends CatagoryContact.CCatgPresenters implements CategoryModel.CtgModelCallBack {

    private CatagoryContact.ICatgView iclsView;
    private CategoryModel clsModel;

    public CatagoryPresenter(CatagoryContact.ICatgView iclsView) {
        this.iclsView = iclsView;
        clsModel = new CategoryModel();
    }

    @Override
    public void getTopList(int catagoryId, int page, int pageSize) {
        clsModel.getTopData(catagoryId, page, pageSize, this);
    }

    @Override
    public void onTopSucess(CatagroyBean bean) {
        // searchInfo is optional. commodityInfo must be non-null here, because its fields are read
        // directly.
        if(bean.searchInfo != null)
            iclsView.searchSuccess(bean.searchInfo);

        iclsView.topSuccess(bean.topBeanList);
        iclsView.leftSuccess(bean.leftBeanList);
        iclsView.rightSuccess(bean.commodityInfo.pageInfo, bean.commodityInfo.foodBeanList);
    }

    /**
     * The right list is refreshed together with the left list, as one response carries both.
     */
    @Override
    public void onLeftSucess(CatagroyBean bean) {
        iclsView.leftSuccess(bean.leftBeanList);
        iclsView.rightSuccess(bean.commodityInfo.pageInfo, bean.commodityInfo.foodBeanList);
    }

    @Override
    public void onRghitSucess(PageInfo pageInfo, List<FoodBean> foodBeanList) {
        iclsView.rightSuccess(pageInfo, foodBeanList);
    }

    @Override
    public void onLeftFail(String errStr) {
        iclsView.leftfailure(errStr);
    }

    /**
     * Failures while loading goods pages go to the view's rightfailure.
     */
    @Override
    public void onRghitFail(String errStr) {
        iclsView.rightfailure(errStr);
    }

}
