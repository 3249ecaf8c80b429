/*
 * Presenter that submits a new bank card account, together with an SMS verification code, and
 * passes the server's string reply to its view. addAccountCard packs the card fields into a
 * request map and sends it through the user API. The request is kept in a CompositeSubscription,
 * which onUnSubscribe ends for good.
 */
package cn.ralvonia.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.contract.AlipaySmsContract;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

public class AlipaySmsPresenter implements AlipaySmsContract.Presenter {
	private AlipaySmsContract.IView view;
	private CompositeSubscription subscriptions;

	public AlipaySmsPresenter(AlipaySmsContract.IView view) {
		this.view = view;
		subscriptions = new CompositeSubscription();
	}

	@Override
	public void onUnSubscribe() {
		subscriptions.unsubscribe();
	}

	@Override
	public void addAccountCard(String bankCode, String bankLogo,
	                           String bankName, String cardNo,
	                           int cardType, String holderName,
	                           int isDefalut, String openBank,
	                           String smsCode, int isSelf,
	                           String idCard, String openingBank) {
		// Keys are the request's field names: isDefalut is sent as isDefault, openBank as
		// openingBank, and openingBank as openingBankCode. The int fields are autoboxed into the
		// map.
		HashMap<String, Object> map = new HashMap<>();
		map.put("bankCode", bankCode);
		map.put("bankLogo", bankLogo);
		map.put("bankName", bankName);
		map.put("cardNo", cardNo);
		map.put("cardType", cardType);
		map.put("holderName", holderName);
		map.put("isDefault", isDefalut);
		map.put("openingBank", openBank);
		map.put("openingBankCode", openingBank);
		map.put("smsCode", smsCode);
		map.put("isSelf", isSelf);
		// idCard is added only when non-empty, so a null or "" value leaves the key out of the
		// request.
		if (!TextUtils.isEmpty(idCard)) {
			map.put("idCard", idCard);
		}
		// The response passes through Pretreat.pretreat and the RxProgress disable-cancel
		// transformer. Only success is handled here; errors fall to CallBack's default onError,
		// and the view gets no failure callback.
		subscriptions.add(ExtraApiClient.getUserApi().addAccount(map)
				.map(Pretreat::pretreat).compose(RxProgress.bindDisableCancel())
				.subscribe(new CallBack<String>() {
					@Override
					public void onNext(String response) {
						view.addAccountCardSuccess(response);
					}
				})
		);
	}
}
