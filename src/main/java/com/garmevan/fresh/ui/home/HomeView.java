/*
 * Callbacks a home screen implements to receive first-page and like-list results or failure
 * messages, plus a scroll request.
 */
package com.garmevan.fresh.ui.home;

import com.garmevan.fresh.data.model.FirstPageBean;
import com.garmevan.fresh.data.model.LikeDataBean;

public interface HomeView {


    void dataPageSucess(FirstPageBean firstPageBean);

    void dataPageFail(String msg);

    void scrollTo();

    void dataLikeSucess(LikeDataBean likeDataBean);

    void dataLikeFail(String msg);
}
