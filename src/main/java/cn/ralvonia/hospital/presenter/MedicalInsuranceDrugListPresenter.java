/*
 * Pages through a drug search for one insurance id, 20 results per request, and passes the drug
 * cart count to the view through an anonymous GetPrescriptionCurrentPresenter. query cancels
 * pending requests and restarts at page OFFSET. loadMore requests whatever page is current. Each
 * successful response moves page forward by one, so loadMore depends on an earlier successful
 * query having set the page.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.MedicalInsuranceDrugListContract;
import cn.ralvonia.hospital.model.SearchResult;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;
import cn.ralvonia.hospital.utils.GetPrescriptionCurrentPresenter;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.context.ContextManager;

import rx.subscriptions.CompositeSubscription;

/**
 * 描 述 : 医保搜索药品页面逻辑
 */
public class MedicalInsuranceDrugListPresenter implements MedicalInsuranceDrugListContract.IPresenter {

    public static final int OFFSET = 1;

    private static final int PAGE_SIZE = 20;

    private MedicalInsuranceDrugListContract.IView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private int insuranceId;

    private int page = OFFSET;

    private Session session = Session.getSession();

    /**
     * Only the cart-count callback is overridden; it forwards the count straight to the view.
     */
    private GetPrescriptionCurrentPresenter prescriptionPresenter = new GetPrescriptionCurrentPresenter() {
        @Override
        public void setDrugCartCount(int count) {
            view.setDrugAmount(count);
        }
    };

    public MedicalInsuranceDrugListPresenter(MedicalInsuranceDrugListContract.IView view, int insuranceId) {
        this.view = view;
        this.insuranceId = insuranceId;
    }

    @Override
    public void query(String keyword) {
        // Clearing first stops a late loadMore or query response from bumping page after the reset
        // below.
        subscriptions.clear();
        page = OFFSET;
        subscriptions.add(ExtraApiClient.getHospitalApi().searchMedicalInsuranceDrug(insuranceId, keyword, PAGE_SIZE, page)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<SearchResult>() {
                    @Override
                    public void onNext(SearchResult searchResult) {
                        view.querySuccess(searchResult.getList());
                        // page advances only on success. After a successful query it is 2, so the
                        // next loadMore asks for page 2; a failed request leaves page unchanged,
                        // and the next loadMore asks for the same page again.
                        page++;
                    }
                }));
    }

    @Override
    public void loadMore(String keyword) {
        // Nothing is cleared here. The request uses the page left by the last success; after a
        // query and one loadMore, this asks for page 3.
        subscriptions.add(ExtraApiClient.getHospitalApi().searchMedicalInsuranceDrug(insuranceId, keyword, PAGE_SIZE, page)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<SearchResult>() {
                    @Override
                    public void onNext(SearchResult searchResult) {
                        view.loadMoreSuccess(searchResult.getList());
                        page++;
                    }
                }));
    }

    @Override
    public void queryDrugAmount() {
        // askId and userId are read from the session on each call, not cached.
        prescriptionPresenter.getPrescriptionCurrent(ContextManager.getContext(),
                session.getAskId(), session.getUserId());
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }
}
