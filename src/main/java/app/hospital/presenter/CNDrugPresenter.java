package app.hospital.presenter;

import cn.ralvonia.hospital.model.CNDrug;
import cn.ralvonia.hospital.model.SaveCNDrug;
import cn.ralvonia.hospital.model.SaveCNPrescriptionTemplate;
import cn.ralvonia.hospital.model.SearchCNDrugResult;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.AppConfig;
import app.contract.DrugSelectionContract;

import lib.base.net.core.config.RemoteConstantFactory;
import lib.base.net.core.rx.RequestCallback;
import lib.base.net.core.rx.ResponseMapper;
import lib.base.user.account.AccountService;

import java.util.ArrayList;
import java.util.HashMap;

import s.g_2;
import s.o_2;
import s.a0.b_2;

public class CNDrugPresenter implements DrugSelectionContract.DrugSelectionPresenter {
    private b_2 subscriptions;

    public CNDrugPresenter(DrugSelectionContract.DrugSelectionView view) {
        this.view = view;
        this.subscriptions = new b_2();
    }

    @Override
    public void onDestroy() {
        subscriptions.c();
    }

    private DrugSelectionContract.DrugSelectionView view;

    @Override
    public void clearDrugs() {
        // Reads getChinaDrugCollision from the remote AppConfig service and hands the map to
        // view.showDrugMap through showDrugs.
        subscriptions
                .a(g_2
                        .S2(1)
                        .O3(s.x.c_2
                                .e())
                        .i3(integer -> {
                            HashMap map = RemoteConstantFactory
                                    .getInstance()
                                    .getService(AppConfig.class)
                                    .getChinaDrugCollision();
                            return map;
                        })
                        .z5(this::showDrugs));
    }

    private void showDrugs(HashMap drugs) {
        this.view.showDrugMap(drugs);
    }

    @Override
    public void saveDrugs(ArrayList<CNDrug> drugs, String cost) {
        // The prescription is saved together with its cost; the view is finished only on success.
        SaveCNDrug prescription = new SaveCNDrug(drugs, cost);

        ApiFactory
                .getHostApi()
                .saveCNDrug(prescription)
                .i3(ResponseMapper::unwrap)
                .z0(RxProgress
                        .bindCancelable())
                .w5(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        view.finish();
                    }
                });
    }

    @Override
    public void addDrugs(ArrayList<CNDrug> drugs, String id, String name) {
        // The template is saved under the signed-in user's id from AccountService; success shows
        // the empty drug state.
        String docid = AccountService.getInstance().getUserInfo().getUserid();

        SaveCNPrescriptionTemplate prescription = new SaveCNPrescriptionTemplate(drugs, docid, id, name);

        ApiFactory
                .getHostApi()
                .saveCNPrescriptionTemplate(prescription)
                .i3(ResponseMapper::unwrap)
                .z0(RxProgress
                        .bindCancelable())
                .w5(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        view.showDrugEmpty();
                    }
                });
    }

    @Override
    public void removeDrug(String name) {
        // c() is called on the same container before each search is added to it; onDestroy calls
        // it too.
        subscriptions.c();
        // A null result passes a null list to showDrugList, along with the name that was searched.
        o_2 autoDisposable = ApiFactory
                .getHostApi()
                .searchDrugs(name, 50, 1)
                .i3(ResponseMapper::unwrap)
                .w5(new RequestCallback<SearchCNDrugResult>() {
                    @Override
                    public void onSuccess(SearchCNDrugResult result) {
                        view.showDrugList(name, result == null ? null : result.getList());
                    }
                });
        subscriptions.a(autoDisposable);
    }
}
