/*
 * Backs an account card list. It deletes a card, makes one the default, checks real-name status,
 * reads the doctor switch for type 21, and loads and orders the card list. Requests go through two
 * clients: the Rx user API, whose subscriptions onDestroy cancels, and the callback-based
 * DoctorApi, whose calls are not added to the composite. filterAccounts is used by
 * setDefaultAccount and is also open to callers; it moves the default card to the front.
 */
package app.hospital.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.hospital.model.AccountInfo;
import cn.ralvonia.hospital.model.DoctorSwitch;
import cn.ralvonia.hospital.model.WhetherRealName;

import com.ralvonia.rx.RxProgress;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.request.api.ApiFactory;
import app.contract.AccountCardListContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class PatientAccountPresenter implements AccountCardListContract.AccountPresenter {
    private AccountCardListContract.AccountView view;
    private CompositeSubscription subscriptions;
    /**
     * Kept as a string and parsed to an int for each comparison in openRealNameAuth.
     */
    private String doctorSwitchTypeCode = "21";

    public PatientAccountPresenter(AccountCardListContract.AccountView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }

    @Override
    public void bindAccount(String patientId) {
        // Calls deleteCard for patientId; ResponseMapper.checkResult runs on each response before
        // onSuccess, and only then does the view get showAccountLoading.
        subscriptions.add(ApiFactory.getUserApi()
                .deleteCard(patientId)
                .doOnNext(ResponseMapper::checkResult)
                .compose(RxProgress.progressDialog())
                .subscribe(new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        view.showAccountLoading();
                    }
                }));
    }

    @Override
    public void selectAccount(final AccountInfo accountInfo, final boolean jumpToPatientInfo) {
        // A null account sends nothing. On success the flag chooses the follow-up,
        // showAccountDetail or showAccountUpdated, and both receive the accountInfo passed in, not
        // the returned string.
        if (accountInfo == null) {
            return;
        }
        subscriptions.add(ApiFactory.getUserApi()
                .setDefaultCard(accountInfo.getId())
                .map(ResponseMapper::extractData)
                .compose(RxProgress.progress())
                .subscribe(new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String o) {
                        if (jumpToPatientInfo) {
                            view.showAccountDetail(accountInfo);
                        } else {
                            view.showAccountUpdated(accountInfo);
                        }
                    }
                }));
    }

    @Override
    public void loadAccounts() {
        // Requests addCardIsAuth and passes the result to showRealNameStatus; an error shows the
        // empty-accounts state.
        subscriptions.add(ApiFactory.getUserApi()
                .addCardIsAuth()
                .map(ResponseMapper::extractData)
                .compose(RxProgress.progress())
                .subscribe(new RequestCallback<WhetherRealName>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showEmptyAccounts();
                    }

                    @Override
                    public void onSuccess(WhetherRealName whetherRealName) {
                        view.showRealNameStatus(whetherRealName);
                    }
                }));
    }

    @Override
    public void openRealNameAuth(Context context, boolean newUser) {
        // Progress is shown only for new users, but dismissDialog is called on every outcome.
        if (newUser) {
            view.showPageLoading();
        }
        DoctorApi.getDoctorSwitch(doctorSwitchTypeCode, new RequestListener() {
            @Override
            public void onError(ApiException apiException, Object data, ApiEndpoint apiEndpoint) {
                // The error path only dismisses the dialog and leaves the verify state unchanged.
                view.dismissDialog();
            }

            @Override
            public void onSuccess(Object data, Object extra, ApiEndpoint apiEndpoint) {

                // Only an ArrayList payload is read. Every switch whose type equals 21 calls
                // showVerifyState, so with two matching entries the later one's status is shown
                // last.
                if (data instanceof ArrayList) {
                    ArrayList<DoctorSwitch> arrayList = (ArrayList<DoctorSwitch>) data;
                    if (arrayList.size() > 0) {
                        for (DoctorSwitch doctorSwitch : arrayList) {
                            if (doctorSwitch.getSwitchType() == Integer.parseInt(doctorSwitchTypeCode)) {
                                boolean switchStatus = doctorSwitch.isSwitchStatus();
                                view.showVerifyState(switchStatus);
                            }
                        }
                    }
                }
                view.dismissDialog();
            }
        });
    }

    /**
     * Puts the default account first and sets setCanEdit(show) on every entry, changing
     * the entries in place. A non-empty patientId makes that account the only default (1) and all
     * others 0. Without one, existing isDefault flags are kept. Null or empty input is returned as
     * is.
     */
    @Override
    public List<AccountInfo> filterAccounts(List<AccountInfo> mlist, String patientId, boolean show) {
            // Example with patientId "b" and cards a (default), b, c: a is reset to 0, b is set to
            // 1 and put first, giving b, a, c. Without patientId and with defaults on b and c: a
            // is added, b goes in before it, then c goes in front, giving c, b, a, so with several
            // defaults the last one leads. The contains check keeps a card already placed at the
            // front from being added twice.
            if (mlist != null && mlist.size() > 0) {
                List<AccountInfo> accountInfos = new ArrayList<>();
                for (AccountInfo info : mlist) {
                    info.setCanEdit(show);
                    if (!TextUtils.isEmpty(patientId)) {
                        if (TextUtils.equals(patientId, info.getId())) {
                            info.setIsDefault(1);
                            accountInfos.add(0, info);
                        } else {
                            info.setIsDefault(0);
                        }
                    } else {
                        if (info.getIsDefault() == 1) {
                            accountInfos.add(0, info);
                        }
                    }
                    if (!accountInfos.contains(info)) {
                        accountInfos.add(info);
                    }
                }
                return accountInfos;
            }
        return mlist;
    }

    @Override
    public void setDefaultAccount(String patientId, boolean show) {
        DoctorApi.getAccountCardList(patientId, new RequestListener() {
            @Override
            public void onError(ApiException apiException, Object data, ApiEndpoint apiEndpoint) {
                // The error path shows an empty message, not the exception's message.
                view.showAccountError("");
            }

            @Override
            public void onSuccess(Object data, Object extra, ApiEndpoint apiEndpoint) {
                // filterAccounts runs with a null patientId, so the server's own default flags
                // decide the order; a payload that is not a List shows an empty list.
                if (data instanceof List) {
                    List<AccountInfo> mlist = filterAccounts((List<AccountInfo>) data, null, show);
                    view.showAccounts(mlist);
                } else {
                    view.showAccounts(new ArrayList<AccountInfo>());
                }
            }
        });

    }

    private void resetState() {
    }
}
