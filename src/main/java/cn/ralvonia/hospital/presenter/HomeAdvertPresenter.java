/*
 * Finds the user's city, then loads the home page pop-up banners for that city and passes the
 * first usable banner list to the view. The location call and the banner call are chained with
 * flatMap, and the city code is saved to the session on the way. Errors at either step are only
 * logged.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.HomeAdvertContract;
import cn.ralvonia.hospital.model.HomeBannerBean;
import cn.ralvonia.hospital.model.NewCity;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 首页广告的Presenter
 */

public class HomeAdvertPresenter implements HomeAdvertContract.Presenter{
    private HomeAdvertContract.IView view;
    private CompositeSubscription subscriptions;

    public HomeAdvertPresenter(HomeAdvertContract.IView view){
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void locationAndGetBanner(){
        Subscription subscription = ExtraApiClient.getHospitalApi().location().map(Pretreat::pretreat)
                .flatMap(HomeAdvertPresenter::loadHomeBanners)
                .subscribe(new CallBack<List<HomeBannerBean>>() {
                    @Override
                    public void onNext(List<HomeBannerBean> data) {
                        // Only the first entry that has position code "homepagePop" and a
                        // non-empty banner list is shown; if no entry qualifies, the view gets no
                        // call.
                        if (data != null && data.size()>0){
                            for(HomeBannerBean bannerBean : data){
                                if (bannerBean == null || !"homepagePop".equals(bannerBean.getPositionCode())){
                                    continue;
                                }
                                if (bannerBean.getBannerList()==null || bannerBean.getBannerList().size()<=0){
                                    continue;
                                }
                                view.iViewGetHomeBannersSuccess(bannerBean.getBannerList());
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // There is no super call and no view call, so a failure leaves the screen
                        // unchanged.
                        LogUtils.e(e.toString());
                    }
                });
        this.subscriptions.add(subscription);
    }

    private static Observable loadHomeBanners(NewCity city){
        // A null city leaves the session untouched and requests banners with an empty city code.
        String cityCode = "";
        if (city != null){
            Session.getSession().setCityCode(city.getCode());
            cityCode = city.getCode();
        }
        // The second argument is the same position code that onNext filters on.
        return ExtraApiClient.getHospitalApi().getHomeBanners(cityCode,"homepagePop")
                .map(Pretreat::pretreat);
    }
    /**
     * 解除订阅
     */
    @Override
    public void onUnSubscribe(){
        subscriptions.unsubscribe();
    }
}
