/*
 * Defines the contract for the category screen: the model fetches data by top id, left id and page
 * number, and reports through CategoryModel.CtgModelCallBack; the view receives top, left, product
 * and search results or failures.
 */
package com.garmevan.fresh.ui.category;

import com.garmevan.fresh.data.model.CatagoryLeftBean;
import com.garmevan.fresh.data.model.CatagroyTopBean;
import com.garmevan.fresh.data.model.FirstPageBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.PageInfo;

import java.util.List;

public interface CatagoryContact {

    interface ICatgModel {
        void getTopData(int topId, int leftId, int pageNum, CategoryModel.CtgModelCallBack callBack);
    }
    interface ICatgView {
        void leftSuccess(List<CatagoryLeftBean> beanList);
        void leftfailure(String message);
        void rightSuccess(PageInfo pageInfo,List<FoodBean> beanList);
        void rightfailure(String message);
        void topSuccess(List<CatagroyTopBean> beanList);
        void searchSuccess(FirstPageBean.SearchInfoBean searchInfo);
    }
    /**
     * The presenter has one request method, and its zero ids choose which list comes back, as
     * CategoryModel routes them.
     */
    abstract class CCatgPresenters {
        public abstract void getTopList(int topId, int leftId, int pageNum);
    }
}
