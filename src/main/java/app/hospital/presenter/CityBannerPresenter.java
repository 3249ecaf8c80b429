/*
 * Resolves the current city, stores its code in the user session, then loads home banners for that
 * city and shows the first popup banner group that has items. The two requests are chained with
 * flatMap, so the banner call starts only after the city result arrives. Both requests share one
 * subscription, held in the composite. A failure in either step is only logged and the view is not
 * told.
 */
package app.hospital.presenter;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.model.HomeBannerBean;

import app.clinic.UserSession;
import app.contract.HomeBannerContract;
import app.clinic.request.api.ApiFactory;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CityBannerPresenter implements HomeBannerContract.HomeBannerPresenter {

    private HomeBannerContract.HomeBannerView view;
    private CompositeSubscription subscriptions;

    public CityBannerPresenter(HomeBannerContract.HomeBannerView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadBanners() {
        Subscription subscription = ApiFactory.getHostApi().getNewCityLocation()
                .map(ResponseMapper::map)
                .flatMap(city -> {
                    // If the city lookup returns null, the banner request still runs with an empty
                    // city code, and the session's city code is left unchanged.
                    String cityCode = "";
                    if (null != city) {
                        UserSession.getInstance().setCityCode(city.getCode());
                        cityCode = city.getCode();
                    }
                    return ApiFactory.getHostApi().listHomeBanners(cityCode, "homepagePop")
                            .map(ResponseMapper::map);
                })
                .subscribe(new RequestCallback<List<HomeBannerBean>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.e(throwable.toString());
                    }

                    @Override
                    public void onSuccess(List<HomeBannerBean> bannerList) {
                        // Only the first bean whose position code is homepagePop and whose banner
                        // list is non-empty is shown. For example, with beans [other, homepagePop
                        // with 0 items, homepagePop with 3 items], the third is shown and the loop
                        // stops. If none match, the view is never called.
                        if (bannerList != null && bannerList.size() > 0) {
                            for (HomeBannerBean bannerBean : bannerList) {
                                if (bannerBean != null &&
                                        "homepagePop".equals(bannerBean.getPositionCode()) &&
                                        bannerBean.getBannerList() != null && bannerBean.getBannerList().size() > 0) {
                                    view.showBanners(bannerBean.getBannerList());
                                    break;
                                }
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }
}
