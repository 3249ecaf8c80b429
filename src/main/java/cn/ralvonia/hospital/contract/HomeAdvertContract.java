/*
 * Exposes a single presenter call that both locates and fetches home banners; its view, which does
 * not extend IBaseView, has only a success callback.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.HomeBannerBean;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface HomeAdvertContract {
    interface Presenter extends BasePresenter{
        void locationAndGetBanner();
    }

    interface IView {
        void iViewGetHomeBannersSuccess(List<HomeBannerBean.BannerListBean> banners);
    }
}
