/*
 * Pages through sub-branch banks for a province, city and district. init stores the district and
 * shows a default city. When coordinates exist, it then locates the user and calls loadCityBanks
 * with the found city code, or with null otherwise. loadCityBanks resets paging and displays the
 * first page. getSubBanks returns an observable for each following page, which the caller
 * subscribes to. pageIndex and the three codes are shared by these calls, so getSubBanks uses
 * whatever loadCityBanks and init last stored.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.contract.BankContract;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.model.CityInfo;
import cn.ralvonia.hospital.model.SubBank;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 支行列表
 *
 */

public class SubBankListPresenter implements BankContract.Presenter {

    /**
     * A page shorter than this is taken as the last one.
     */
    public static final int PAGE_SIZE = 20;

    private BankContract.View view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Number of the last loaded page. loadCityBanks sets it to 1, and getSubBanks moves it on
     * after each page arrives.
     */
    private int pageIndex;

    private String provinceCode, cityCode, districtCode;

    public SubBankListPresenter(BankContract.View view) {
        this.view = view;
    }

    @Override
    public Observable<List<SubBank>> getSubBanks() {
        // Requests the page after the current one. After loadCityBanks, pageIndex is 1, so this
        // asks for page 2 and raises pageIndex to 2 once that page arrives. A failed request
        // leaves it unchanged.
        return ApiFactory.getHostApi()
                .listSubBanks(provinceCode, cityCode, districtCode, pageIndex + 1, PAGE_SIZE)
                .map(ResponseMapper::extractData)
                .map(this::applyPageResult)
                .doOnNext(this::increasePageIndex);
    }

    @Override
    public void loadCityBanks(final String provinceCode, String cityCode) {
        // Paging restarts here, while districtCode is kept from init.
        pageIndex = 1;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;

        // Results are moved to the main thread before reaching the view; errors get only the
        // default handling.
        subscriptions.add(ApiFactory.getHostApi().listSubBanks(provinceCode, cityCode, districtCode, pageIndex, PAGE_SIZE)
                .map(ResponseMapper::extractData)
                .map(this::applyPageResult)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallback<List<SubBank>>() {
                    @Override
                    public void onSuccess(List<SubBank> subBankList) {
                        view.showSubBanks(subBankList);
                    }
                }));

    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }

    @Override
    public void init(final String provinceCode, String districtCode) {
        this.districtCode = districtCode;

        // 首先显示默认省市(display default province and city)
        CityInfo cityInfo = new CityInfo();
        // A fixed default city is shown at once, so the view has a city before any location reply.
        cityInfo.setCode("110100");
        cityInfo.setParentCode("110000");
        cityInfo.setName("北京市");
        view.showCity(cityInfo);

        // 再显示获取到的省市(then display the fetched province and city)
        if (!TextUtils.isEmpty(UserSession.getInstance().getLatitude()) && !TextUtils.isEmpty(UserSession.getInstance().getLongitude())) {
            // Location is requested only when both latitude and longitude are stored in the
            // session.
            subscriptions.add(ApiFactory.getHostApi().getLocation()
                    .map(ResponseMapper::extractData)
                    .subscribe(new RequestCallback<CityInfo>() {
                        @Override
                        public void onSuccess(CityInfo cityInfo) {
                            view.showCity(cityInfo);
                            // The located city replaces the default, and its code drives the first
                            // bank page.
                            loadCityBanks(provinceCode, cityInfo.getCode());
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(e);
                            // On failure the banks are loaded with no city code, and the default
                            // city shown earlier stays.
                            loadCityBanks(provinceCode, null);
                        }
                    }));
        } else {
            loadCityBanks(provinceCode, null);
        }
    }

    private void increasePageIndex(List<SubBank> pageList) {
        pageIndex++;
    }

    /**
     * Decides whether the view shows its load-more progress. Null becomes an empty list with
     * progress hidden. A page shorter than 20 hides it. A full page of 20 shows it, since more may
     * follow.
     */
    private List<SubBank> applyPageResult(List<SubBank> pageList) {
        if (pageList == null) {
            pageList = new ArrayList<SubBank>(1);
            view.setProgressVisible(false);
        } else if (pageList.size() < PAGE_SIZE) {
            view.setProgressVisible(false);
        } else {
            view.setProgressVisible(true);
        }
        return pageList;
    }
}
