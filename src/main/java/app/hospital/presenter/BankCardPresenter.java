/*
 * Collects the fields of a new bank card into a request map, posts it through the user API and
 * hands the server's unwrapped string reply to the view. The request runs under a non-cancelable
 * progress binding. It is tracked in a composite subscription that detach ends.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.MedicalRecordContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

public class BankCardPresenter implements MedicalRecordContract.Presenter
{

    private MedicalRecordContract.AccountView view;
    private CompositeSubscription subscriptions;

    public BankCardPresenter(MedicalRecordContract.AccountView view)
    {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void detach()
    {
        // Uses unsubscribe rather than clear, so the composite accepts no new requests after
        // detach.
        subscriptions.unsubscribe();
    }




    @Override
    public void saveBankCard(String bankCode, String bankLogo, String bankName,
                             String cardNo, int cardType, String holderName, int isDefault,
                             String openingBank, String smsCode, int isSelf,
                             String idCard, String openingBankCode)
    {
        // Keys are the wire parameter names. Numeric flags such as cardType, isDefault and isSelf
        // go in as boxed integers. Every field except idCard is sent even when it is null or
        // empty.
        HashMap<String, Object> params = new HashMap<>();
        params.put("bankCode", bankCode);
        params.put("bankLogo", bankLogo);
        params.put("bankName", bankName);
        params.put("cardNo", cardNo);
        params.put("cardType", cardType);
        params.put("holderName", holderName);
        params.put("isDefault", isDefault);
        params.put("openingBank", openingBank);
        params.put("openingBankCode", openingBankCode);
        params.put("smsCode", smsCode);
        params.put("isSelf", isSelf);
        // idCard is left out when it is null or empty. For example, passing "" produces a map with
        // no idCard key at all rather than an empty value.
        if (!TextUtils.isEmpty(idCard))
        {
            params.put("idCard", idCard);
        }
        // ResponseMapper unwraps the response envelope before the callback sees it. Only onSuccess
        // is overridden, so failures go to RequestCallback's default handling and the view gets no
        // error call.
        subscriptions.add(ApiFactory.getUserApi().addCard(params)
                .map(ResponseMapper::unwrap)
                .compose(RxProgress.bindNonCancelable())
                .subscribe(new RequestCallback<String>()
                {
                    @Override
                    public void onSuccess(String response)
                    {
                        view.onAccountAdded(response);
                    }
                }));

    }
}
