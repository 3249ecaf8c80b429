/*
 * Backs the add-bank-card screen. checkNameCard has the server check the holder's name and ID
 * number and, on request, the bank card too, before telling the view the account passed.
 * getIdentityDetail loads the stored real-name record, uploadImage sends a picture through the
 * callback-based Api, and commonOcrIdCard asks for OCR of an ID card picture. The Rx calls share
 * one CompositeSubscription cancelled by onUnSubscribe. Server failures arrive as com.ralvonia.bj
 * ResponseException, whose status code picks a view callback.
 */
package cn.ralvonia.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.AddBankCardContract;
import cn.ralvonia.hospital.model.AccountInfo;
import cn.ralvonia.hospital.model.AgeByIdCardModel;
import cn.ralvonia.hospital.model.CommonOcrIdCardInfo;
import cn.ralvonia.hospital.model.RealNameDetail;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseListener;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import com.ralvonia.bj.network.exception.ResponseException;
import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.rx.RxProgress;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AddBankCardPresenter implements AddBankCardContract.Presenter{

    private AddBankCardContract.IView view;
    private CompositeSubscription subscriptions;

    public AddBankCardPresenter(AddBankCardContract.IView view){
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public void checkNameCard(final AccountInfo accountInfo, final boolean needCheckBankCard) {
        final String userId = Session.getSession().getUserId();
        // Returns silently without a user id or account info: no request is made and the view gets
        // no callback.
        if (TextUtils.isEmpty(userId) || accountInfo == null){
            return;
        }

        // Client-side gate: only an ID number of exactly 18 characters goes on. A null, empty or
        // differently sized value shows a toast and stops before any request. The characters
        // themselves are not checked here.
        if (TextUtils.isEmpty(accountInfo.getIdCard())
                || accountInfo.getIdCard().length() != 18){
            ToastUtil.showShort(ContextManager.getContext(),"\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u4e8c\u4ee3\u8eab\u4efd\u8bc1\u53f7\uff0818\u4f4d\uff09");
            return;
        }

        // The name/ID check runs first, and its unwrapped AgeByIdCardModel feeds flatMap. So the
        // bank check starts only after that check succeeds, and a failure at either step skips the
        // rest and reaches onError. The progress transformer is composed upstream of flatMap, so
        // it wraps only the name/ID request.
        Subscription subscription = ExtraApiClient.getUserApi()
                .getAgeByIdCard(accountInfo.getIdCard()
                        , String.valueOf(accountInfo.getIsSelf())
                        , accountInfo.getHolderName())
                .compose(RxProgress.bindDisableCancel())
                .map(Pretreat::pretreat)
                .flatMap(ageByIdCardModel -> checkBankCardIfNeeded(needCheckBankCard, accountInfo, userId, ageByIdCardModel))
                .subscribe(new CallBack<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The emitted value is ignored; the view gets back the same accountInfo
                        // that was passed in.
                        view.checkNameCardSuccess(accountInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a ResponseException with a non-null status and one of the three
                        // codes below gets a specific callback. Codes 20010012 and 20010011 pass
                        // the server's info text to the view, and 20010003 passes nothing. Every
                        // other error falls back to CallBack's default onError.
                        if (e instanceof ResponseException){
                            ResponseException exception = (ResponseException) e;
                            if (exception.getStatus() != null
                                    && exception.getStatus().getCode() == 20010012){
                                view.checkCardIsNotSelf(exception.getStatus().getInfo());
                            }else if (exception.getStatus() != null
                                    && exception.getStatus().getCode() == 20010011){
                                view.checkOutOfAge(exception.getStatus().getInfo());
                            }else if (exception.getStatus() != null
                                    && exception.getStatus().getCode() == 20010003){
                                view.checkNameCardOutCount();
                            }else {
                                super.onError(e);
                            }
                        }else{
                            super.onError(e);
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Returns a raw Observable so that both branches fit one return type: the bank check's
     * unwrapped payload and a placeholder Object. The request map carries holderName, idCard,
     * userId and cardNo.
     */
    private static Observable checkBankCardIfNeeded(boolean needCheckBankCard, AccountInfo accountInfo, String userId, AgeByIdCardModel ageByIdCardModel) {
        if (needCheckBankCard){
            Map<String, Object> checkCardParams = new HashMap<>();
            checkCardParams.put("holderName", accountInfo.getHolderName());
            checkCardParams.put("idCard", accountInfo.getIdCard());
            checkCardParams.put("userId", userId);
            checkCardParams.put("cardNo", accountInfo.getCardNo());
            return ExtraApiClient.getUserApi().checkBankCard(checkCardParams)
                    .map(Pretreat::pretreat);
        }else{
            // A placeholder emission, so the chain still reaches onNext when no bank check is
            // wanted.
            return Observable.just(new Object());
        }
    }

    /**
     * 获取认证身份信息
     */
    @Override
    public void getIdentityDetail() {
         // No progress transformer is composed here, so this load runs without RxProgress.
         Subscription subscripion = ExtraApiClient.getUserApi().findRealNameDetail()
                 .map(Pretreat::pretreat)
                .subscribe(new CallBack<RealNameDetail>() {
                    @Override
                    public void onNext(RealNameDetail realNameDetail) {
                        // A record counts as usable only if it is non-null and has both a user
                        // name and an ID number. Otherwise, as on any error, the view gets
                        // viewGetAuthFail.
                        if (realNameDetail!=null
                                &&!TextUtils.isEmpty(realNameDetail.getUserName())
                                &&!TextUtils.isEmpty(realNameDetail.getIdCard())){
                            view.viewGetIdentityDetailSuccess(realNameDetail);
                        }else{
                            view.viewGetAuthFail();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.viewGetAuthFail();
                    }
                });
        subscriptions.add(subscripion);
    }


    /**
     * 上传图片
     */
    @Override
    public void uploadImage(String path, String fileType, final String idCard, String userName) {
        // Uses the callback-based Api and its own cn.ralvonia.hospital.network.ResponseException,
        // so this request is not in subscriptions and onUnSubscribe does not cancel it.
        // Concatenating with an empty string turns a null fileType into the text "null".
        Api.uploadImage(path, "" + fileType, idCard, userName, new ResponseListener() {
            @Override
            public void onError(cn.ralvonia.hospital.network.ResponseException exception, Object tag, Action action) {
                view.viewUploadImageFailure(exception);
            }

            @Override
            public void onSuccess(Object response, Object tag, Action action) {
                view.viewUploadImageSuccess(response);
            }
        });
    }

    @Override
    public void commonOcrIdCard(int picType, String userId) {
        // picType is sent as its decimal string, for example 1 becomes "1".
        Subscription subscription = ExtraApiClient.getUserApi().commonOcrIdCard(String.valueOf(picType), userId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<CommonOcrIdCardInfo>() {

                    @Override
                    public void onNext(CommonOcrIdCardInfo ocrIdCardInfo) {
                        view.viewCommonOcrIdCardSuccess(ocrIdCardInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For a ResponseException, the server's info is toasted only for code
                        // 20010004 with non-empty info. Any other status, or a missing one, shows
                        // the fixed fallback toast. Errors of other types go to CallBack's default
                        // handling instead of a toast.
                        if (e instanceof ResponseException){
                            ResponseException responseException = (ResponseException) e;
                            if (responseException.getStatus() != null
                                    && responseException.getStatus().getCode() == 20010004
                                    && !TextUtils.isEmpty(responseException.getStatus().getInfo())){
                                ToastUtil.showShort(ContextManager.getContext(),responseException.getStatus().getInfo());
                            }else{
                                ToastUtil.showShort(ContextManager.getContext(),"\u81ea\u52a8\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u624b\u52a8\u586b\u5199\u8eab\u4efd\u8bc1\u4fe1\u606f");
                            }
                        }else{
                            super.onError(e);
                        }
                        // On every error path, logging and viewCommonOcrIdCardFail run after
                        // whichever message was shown.
                        LogUtils.e(e);
                        view.viewCommonOcrIdCardFail();
                    }

                });
        subscriptions.add(subscription);
    }


}
