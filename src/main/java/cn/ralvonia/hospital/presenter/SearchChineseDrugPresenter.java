/*
 * Drives Chinese-drug search and the saving of drug lists. search keeps at most one search request
 * alive by replacing the one held in searchSubscription. save and updateTemplate post the drug
 * list as a prescription or as a template and then notify the view. reqDrugConflictList reads the
 * conflict table from remote constants off the calling thread. Only searches and the conflict load
 * are in the subscription set, so onUnSubscribe cancels those but leaves saves and template
 * updates running.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.SearchChineseDrugContract;
import cn.ralvonia.hospital.model.CNDrug;
import cn.ralvonia.hospital.model.SaveCNDrug;
import cn.ralvonia.hospital.model.SaveCNPrescriptionTemplate;
import cn.ralvonia.hospital.model.SearchCNDrugResult;
import cn.ralvonia.hospital.network.extra.ConstantApi;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.rx.RxProgress;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchChineseDrugPresenter implements SearchChineseDrugContract.IPresenter {
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Latest search request, kept so the next search can remove it from the set.
     */
    private Subscription searchSubscription;
    private SearchChineseDrugContract.IView view;

    public SearchChineseDrugPresenter(SearchChineseDrugContract.IView view) {
        this.view = view;
    }

    @Override
    public void search(final String keyword) {
        // Removing first cancels the previous search, so an older, slower reply cannot overwrite
        // newer results. A pending conflict-list load is left running.
        if (searchSubscription != null) {
            subscriptions.remove(searchSubscription);
        }
        Subscription subscription =
                ExtraApiClient.getHospitalApi()
                        .searchCNDrug(keyword, 50, 1)
                        .map(Pretreat::pretreat)
                        .subscribe(new CallBack<SearchCNDrugResult>() {
                            @Override
                            public void onNext(SearchCNDrugResult result) {
                                // The view receives the keyword this request was made with
                                // alongside its list; a null result yields a null list.
                                view.showSearchResult(keyword, (result == null) ? null : result.getList());
                            }
                        });
        subscriptions.add(subscription);
        searchSubscription = subscription;
    }

    @Override
    public void save(ArrayList<CNDrug> drugs, String title) {
        // Not added to the subscription set, so leaving the screen does not cancel the save; the
        // view finishes only after the server accepts it.
        ExtraApiClient.getHospitalApi()
                .saveCNDrugs(new SaveCNDrug(drugs, title))
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<Void>() {

                    @Override
                    public void onNext(Void _null) {
                        view.finish();
                    }
                });
    }

    @Override
    public void updateTemplate(ArrayList<CNDrug> cnDrugList, String templateId, String name) {
        // The current user's id is read from AccountService while the request is built and sent
        // together with the template id and name.
        ExtraApiClient.getHospitalApi()
                .saveCNPrescriptionTemplate(new SaveCNPrescriptionTemplate(
                        cnDrugList, AccountService.getInstance().getUserInfo().getUserid(), templateId, name))
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        view.onUpdateTemplateSuccess();
                    }
                });
    }

    @Override
    public void reqDrugConflictList() {
        // The emitted 1 is only a trigger, and observeOn moves the lookup in loadConflictList onto
        // the io scheduler.
        subscriptions.add(Observable.just(1)
                .observeOn(Schedulers.io())
                .map(SearchChineseDrugPresenter::loadConflictList)
                .subscribe(this::showConflictList));
    }

    /**
     * Ignores its argument, which exists only to fit the map step; the raw HashMap it returns goes
     * straight to the view.
     */
    private static HashMap loadConflictList(Integer i) {
        return RemoteConstantFactory.getInstance().obtain(ConstantApi.class).getCnDrugConflictList();
    }

    private void showConflictList(HashMap map) {
        view.onGetConflictListSuccess(map);
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }
}
