/*
 * Drives a drug-selection screen. It reads a map from the remote constant service off the main
 * thread, saves a drug list with its cost, adds drugs to a template under the signed-in user's id,
 * and runs a search by name. Every result goes back to the view. The config read and the search
 * are held in a CompositeSubscription, which onDestroy clears.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.CNDrug;
import cn.ralvonia.hospital.model.SaveCNDrug;
import cn.ralvonia.hospital.model.SaveCNPrescriptionTemplate;
import cn.ralvonia.hospital.model.SearchCNDrugResult;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.AppConfig;
import app.contract.DrugSelectionContract;

import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;
import com.ralvonia.core.account.AccountService;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CNDrugPresenter implements DrugSelectionContract.DrugSelectionPresenter {
    private CompositeSubscription subscriptions;

    public CNDrugPresenter(DrugSelectionContract.DrugSelectionView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
    }

    /**
     * Set once by the constructor and read by every callback below.
     */
    private DrugSelectionContract.DrugSelectionView view;

    @Override
    public void clearDrugs() {
        // Loads the map that AppConfig's getChinaDrugCollision returns from the remote constant
        // service and passes it to showDrugs.
        subscriptions
                .add(Observable
                        .just(1)
                        .observeOn(rx.schedulers.Schedulers
                                .io())
                        .map(integer -> {
                            HashMap map = RemoteConstantFactory
                                    .getInstance()
                                    .getService(AppConfig.class)
                                    .getChinaDrugCollision();
                            return map;
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers
                                .mainThread())
                        .subscribe(this::showDrugs));
    }

    /**
     * Passes the map through unchanged. The raw HashMap type matches the value returned in the map
     * step.
     */
    private void showDrugs(HashMap drugs) {
        this.view.showDrugMap(drugs);
    }

    @Override
    public void saveDrugs(ArrayList<CNDrug> drugs, String cost) {
        // SaveCNDrug bundles the list and the cost string into one request body. The view finishes
        // only after a successful response; failures get RequestCallback's default handling.
        SaveCNDrug prescription = new SaveCNDrug(drugs, cost);

        ApiFactory
                .getHostApi()
                .saveDrugs(prescription)
                .map(ResponseMapper::unwrap)
                .compose(RxProgress
                        .bindCancelable())
                .subscribe(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        view.finish();
                    }
                });
    }

    @Override
    public void addDrugs(ArrayList<CNDrug> drugs, String id, String name) {
        // The template owner is the current account's user id, not a parameter, so this call chain
        // expects user info to be available.
        String docid = AccountService.getInstance().getUserInfo().getUserid();

        SaveCNPrescriptionTemplate prescription = new SaveCNPrescriptionTemplate(drugs, docid, id, name);

        ApiFactory
                .getHostApi()
                .addDrugsForTemplate(prescription)
                .map(ResponseMapper::unwrap)
                .compose(RxProgress
                        .bindCancelable())
                .subscribe(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // On success the view switches to its empty-drug state.
                        view.showDrugEmpty();
                    }
                });
    }

    @Override
    public void removeDrug(String name) {
        // Clearing first cancels any search still in flight, so a slow response for an older name
        // cannot overwrite the list for the newest one. It also cancels a config load started by
        // clearDrugs that has not yet finished.
        subscriptions.clear();
        Subscription autoDisposable = ApiFactory
                .getHostApi()
                .searchDrugs(name, 50, 1)
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<SearchCNDrugResult>() {
                    @Override
                    public void onSuccess(SearchCNDrugResult result) {
                        // A null result still reaches the view, as a null list, together with the
                        // name that was searched.
                        view.showDrugList(name, result == null ? null : result.getList());
                    }
                });
        subscriptions.add(autoDisposable);
    }
}
