/*
 * The presenter loads home banners, and the view, which is not a BaseView, receives the nested
 * banner list items of HomeBannerBean.
 */
package app.contract;

import cn.ralvonia.hospital.model.HomeBannerBean;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * 概况标题：HomeBannerContract
 */

public interface HomeBannerContract {

    interface HomeBannerView {

        void showBanners(List<HomeBannerBean.BannerListBean> data);

    }

    interface HomeBannerPresenter extends BasePresenter {

        void loadBanners();

    }
}
