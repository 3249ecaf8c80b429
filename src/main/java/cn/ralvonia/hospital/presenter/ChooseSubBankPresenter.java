/*
 * Searches branch banks of one parent bank by keyword and city, twenty per page. init shows a
 * default city first. When the session holds coordinates, init asks the server for the current
 * location and searches in that city; otherwise, or if the lookup fails, it searches with no city.
 * querySubBank restarts at page 1 and stores the keyword and city code. loadMore returns an
 * unsubscribed Observable for the next page that reuses the stored values and advances pageIndex
 * only when a page arrives. Every page passes through updateLoadMoreState, which sets the view's
 * load-more switch.
 */
package cn.ralvonia.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.ChooseSubBankContact;
import cn.ralvonia.hospital.model.CityInfo;
import cn.ralvonia.hospital.model.SubBank;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ChooseSubBankPresenter implements ChooseSubBankContact.IPresenter {

    private ChooseSubBankContact.IView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Keyword, city and parent bank of the last search, reused by loadMore; parentBankCode is set
     * only in init, so init has to run before any search.
     */
    private String keyword;
    private String cityCode;
    private String parentBankCode;
    /**
     * Last page loaded: it is set to 1 by querySubBank and raised by one for each page that
     * loadMore delivers.
     */
    private int pageIndex;

    public static final int LIMIT = 20;

    public ChooseSubBankPresenter(ChooseSubBankContact.IView view) {
        this.view = view;
    }


    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public void init(String keyword, String parentBankCode) {
        this.parentBankCode = parentBankCode;
        // A fixed default city is shown straight away, before any location lookup finishes.
        CityInfo cityInfo = new CityInfo();
        cityInfo.setCode("110100");
        cityInfo.setParentCode("110000");
        cityInfo.setName("北京市");
        view.setCity(cityInfo);

        // Both latitude and longitude are needed; if either one is empty, the location request is
        // skipped.
        if (TextUtils.isEmpty(Session.getSession().getCityLat()) ||
                TextUtils.isEmpty(Session.getSession().getCityLang())) {
            querySubBank(keyword, null);
        } else {
            subscriptions.add(ExtraApiClient.getHospitalApi()
                    .getLocation()
                    .map(Pretreat::pretreat)
                    .subscribe(new CallBack<CityInfo>() {
                        @Override
                        public void onNext(CityInfo cityInfo) {
                            view.setCity(cityInfo);
                            // The located city replaces the default on screen, and its code
                            // filters the search.
                            querySubBank(keyword, cityInfo.getCode());
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(e);
                            // A failed lookup still runs the search, only without a city filter,
                            // while the view keeps the default city.
                            querySubBank(keyword, null);
                        }
                    }));
        }
    }

    @Override
    public void querySubBank(String keyword, String cityCode) {
        // Each new search starts again from the first page.
        pageIndex = 1;

        this.keyword = keyword;
        this.cityCode = cityCode;
        subscriptions.add(ExtraApiClient.getHospitalApi()
                .querySubBank(keyword, cityCode, parentBankCode, pageIndex, LIMIT)
                .map(Pretreat::pretreat)
                .map(this::updateLoadMoreState)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<List<SubBank>>() {
                    @Override
                    public void onNext(List<SubBank> subBankList) {
                        view.querySuccess(subBankList);
                    }
                }));
    }

    @Override
    public Observable<List<SubBank>> loadMore() {
        // The caller subscribes. pageIndex increases only in doOnNext, so a failed or
        // never-subscribed call leaves it unchanged and asks for the same page next time. For
        // example, after querySubBank pageIndex is 1; this asks for page 2 and sets pageIndex to 2
        // when the page arrives.
        return ExtraApiClient.getHospitalApi()
                .querySubBank(keyword, cityCode, parentBankCode, pageIndex + 1, LIMIT)
                .map(Pretreat::pretreat)
                .map(this::updateLoadMoreState)
                .doOnNext(this::incrementPageIndex);
    }

    private List<SubBank> updateLoadMoreState(List<SubBank> data) {
        // A null page becomes an empty list and ends paging, so downstream code receives a
        // non-null list.
        if (data == null) {
            data = new ArrayList<>(1);
            view.enableLoadMore(false);
            return data;
        }
        int pageSize = LIMIT;
        // Fewer than LIMIT items means the last page: 20 items keep load-more on, 13 turn it off.
        if (data.size() < pageSize) {
            view.enableLoadMore(false);
        } else {
            view.enableLoadMore(true);
        }
        return data;
    }

    private void incrementPageIndex(List<SubBank> data) {
        pageIndex++;
    }
}
