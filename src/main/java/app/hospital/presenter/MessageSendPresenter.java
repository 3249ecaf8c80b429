/*
 * Drives the group-message screen: it reads the count and detail of pending sends, copies local
 * attachments into a folder, and sends a message to patients in one of three forms. sendToPatients
 * builds the shared parameter map and routes it to a plain send, an image send that uploads the
 * pictures first, or an article send that may first fetch a base URL. Each route posts through
 * postSend and reports through hideSendingLoading or handleSendError. Subscriptions are collected
 * in one CompositeSubscription that onDestroy clears, which leaves it usable for later calls.
 */
package app.hospital.presenter;

import android.app.Activity;
import android.text.TextUtils;

import cn.ralvonia.hospital.model.SendPatientInfo;
import cn.ralvonia.hospital.model.SendingHistory;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.imshell.net.entity.JKIMArticle;
import com.ralvonia.rx.RxProgress;
import com.ralvonia.ui.window.ShowProgressDialog;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.contract.SendingContract;
import app.hospital.common.FileUtils;
import app.upload.QiniuUploader;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MessageSendPresenter implements SendingContract.SendingPresenter {

    /**
     * Values written as sendType; the branch in sendToPatients decides which one is used.
     */
    private static final int TYPE_PATIENTS = 1;
    private static final int TYPE_ARTICLE = 2;
    private static final int TYPE_IMAGES = 3;

    private static final int ERROR_CODE_SEND_FAILED = 20120001;
    /**
     * A ResponseException with this status code makes handleSendError show the empty state instead
     * of an error text.
     */
    private static final int ERROR_CODE_NEED_VERIFY = 20120002;

    private SendingContract.SendingView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Used for the activity-bound dialogs in deleteSending and uploadImagesThenSend.
     */
    private Activity activity;

    public MessageSendPresenter(SendingContract.SendingView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void refreshSending() {
        subscriptions.add(ApiFactory.getAskApi().getSendingCount()
                .map(ResponseMapper::extractData)
                .subscribe(new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String sending) {
                        view.showSendingMessage(sending);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the view is switched to its loading state rather than shown
                        // an error.
                        view.showSendingLoading();
                    }
                }));
    }

    @Override
    public void deleteSending(String id) {
        // Fetches the detail for the given id behind a dialog tied to the activity and shows it as
        // sending history. Errors get only the default handling.
        subscriptions.add(ApiFactory.getAskApi().getSendingDetail(id)
                .map(ResponseMapper::extractData)
                .compose(RxProgress.bindActivityDialog(activity))
                .subscribe(new RequestCallback<SendingHistory>() {
                    @Override
                    public void onSuccess(SendingHistory sendingHistory) {
                        view.showSendingHistory(sendingHistory);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // clear() cancels the current requests but, unlike unsubscribe(), lets new ones be added
        // afterwards.
        subscriptions.clear();
    }

    @Override
    public void sendToPatients(String message, String docName, boolean isAll, List<SendPatientInfo> patientLists, JKIMArticle article, List<String> images) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", message);
        params.put("doctorName", docName);
        params.put("patientList", patientLists);
        params.put("isAll", isAll ? 1 : 0);

        // An article takes priority over images. Images are used only when the list is non-empty;
        // otherwise the text-only form is sent.
        if (article != null) {
            params.put("sendType", TYPE_ARTICLE);
            sendArticle(params, article);
        } else if (images != null && images.size() > 0) {
            params.put("sendType", TYPE_IMAGES);
            uploadImagesThenSend(params, images);
        } else {
            params.put("sendType", TYPE_PATIENTS);
            subscribeSend(postSend(params));
        }
    }

    @Override
    public void uploadAttachments(File destinationFolder, List<String> attachments) {
        // Parent folders are created as needed before any copy.
        if (!destinationFolder.exists()) {
            destinationFolder.mkdirs();
        }

        // Copying runs on the io scheduler, one path at a time. This subscription is not added to
        // subscriptions, so onDestroy does not stop it.
        Observable.just(attachments)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<List<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<String> attachments) {
                        return Observable.from(attachments);
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String filePath) {
                        // Any path containing "http" is treated as remote and skipped.
                        if (filePath.contains("http")) {
                            return;
                        }

                        // The name is the part after the last slash, so /sdcard/pics/a.jpg is
                        // copied as a.jpg. A path with no slash gives lastIndexOf -1, so the whole
                        // path is used.
                        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                        File srcFile = new File(filePath);
                        File destFile = new File(destinationFolder, fileName);
                        try {
                            FileUtils.copyFile(srcFile, destFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void uploadImagesThenSend(final HashMap<String, Object> params, List<String> images) {
        // This dialog is dismissed by both callbacks below.
        ShowProgressDialog.show(activity, "", "");

        // Images are uploaded through QiniuUploader.uploadMissingImages(3, "10003", images). The
        // values of the returned map become the URL list passed to sendImages.
        Subscription subscription = QiniuUploader.getInstance()
                .uploadMissingImages(3, "10003", images)
                .map(imageFiles -> new ArrayList<>(imageFiles.values()))
                .flatMap(imgs -> sendImages(params, imgs))
                .subscribe(new RequestCallback<BaseResponse<Void>>() {
                    @Override
                    public void onSuccess(BaseResponse<Void> response) {
                        ShowProgressDialog.dismiss();
                        view.hideSendingLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ShowProgressDialog.dismiss();
                        handleSendError(e);
                    }
                });
        subscriptions.add(subscription);
    }

    private Observable<BaseResponse<Void>> sendImages(HashMap<String, Object> params, ArrayList<String> imgs) {
        // Joins the URLs with semicolons and drops the last one, so [a, b] becomes "a;b".
        StringBuilder stringBuilder = new StringBuilder();
        for (String img : imgs) {
            stringBuilder.append(img).append(";");
        }

        String imageUrls = stringBuilder.toString();

        // An empty list yields an empty string. The exception thrown here inside flatMap ends the
        // chain in onError and handleSendError.
        if (TextUtils.isEmpty(imageUrls)) {
            throw new ResponseException("发送失败");
        }
        imageUrls = imageUrls.substring(0, imageUrls.length() - 1);
        params.put("imageUrl", imageUrls);
        return postSend(params);
    }

    private void sendArticle(HashMap<String, Object> params, JKIMArticle article) {

        // The article fields are added to the shared map before the link is decided.
        params.put("educationDataName", article.getTitle());
        params.put("educationDataId", article.getId());
        params.put("educationDataCode", article.getArticleCode());

        // 已有链接或类型为 3 时直接发送原链接
        if (!TextUtils.isEmpty(article.getUrl())
                || TextUtils.equals("3", article.getArticleType())) {
            params.put("educationDataLink", article.getUrl());
            subscribeSend(postSend(params));
        } else if (!TextUtils.isEmpty(UserSession.getInstance().getArticleBaseUrl())) {
            // With a stored base URL, the link is built locally and also written back to the
            // article. A later send of the same article then takes the first branch.
            String link = buildArticleUrl(article.getId(), article.getArticleCode());
            article.setUrl(link);
            params.put("educationDataLink", link);
            subscribeSend(postSend(params));
        } else {
            // Without a base URL, one is first fetched behind a cancelable progress indicator, and
            // then sendArticleWithLink stores it and sends. Success and failure are handled here
            // rather than in subscribeSend.
            Subscription result = fetchTicket()
                    .compose(RxProgress.bindCancelable())
                    .flatMap(ticket -> sendArticleWithLink(article, params, ticket))
                    .subscribe(new RequestCallback<BaseResponse<Void>>() {
                        @Override
                        public void onSuccess(BaseResponse<Void> response) {
                            view.hideSendingLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            handleSendError(e);
                        }
                    });
            subscriptions.add(result);
        }
    }

    private String buildArticleUrl(String articleId, String articleCode) {
        // The link is the stored base URL followed by ?articleCode= and the article code; for code
        // X1 it ends in ?articleCode=X1.
        return UserSession.getInstance().getArticleBaseUrl() + "?articleCode=" + articleCode;
    }

    private Observable sendArticleWithLink(JKIMArticle article, HashMap params, String ticket) {
        // An empty fetched value aborts the send with a ResponseException, which reaches
        // handleSendError.
        if (TextUtils.isEmpty(ticket)) {
            throw new ResponseException("发送失败");
        } else {
            // The fetched value becomes the session's article base URL, so later article sends
            // skip the fetch.
            UserSession.getInstance().setArticleBaseUrl(ticket);
            String link = buildArticleUrl(article.getId(), article.getArticleCode());
            article.setUrl(link);
            params.put("educationDataLink", link);
            return postSend(params);
        }
    }

    private void subscribeSend(Observable<BaseResponse<Void>> send) {
        // Runs a prepared send behind a non-cancelable progress indicator and routes the result to
        // the view.
        Subscription subscription = send
                .compose(RxProgress.bindNonCancelable())
                .subscribe(new RequestCallback<BaseResponse<Void>>() {
                    @Override
                    public void onSuccess(BaseResponse<Void> response) {
                        view.hideSendingLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleSendError(e);
                    }
                });
        subscriptions.add(subscription);
    }

    private void handleSendError(Throwable e) {
        // A null error is ignored.
        if (e == null) {
            return;
        }
        if (e instanceof ResponseException) {
            ResponseException responseException = (ResponseException) e;
            // A status with the verify code shows the empty state. Any other ResponseException
            // shows the status info, or the exception message when there is no status. Any other
            // error shows its message.
            if (responseException.getStatus() != null && responseException.getStatus().getCode() == ERROR_CODE_NEED_VERIFY) {
                view.showSendingEmpty();
            } else {
                view.showSendError(responseException.getStatus() != null
                        ? responseException.getStatus().getInfo() : responseException.getMessage());
            }
        } else {
            view.showSendError(e.getMessage());
        }

    }

    private Observable<String> fetchTicket() {
        // Returns the article base URL data from the host API; sendArticleWithLink treats an empty
        // value as a failure.
        return ApiFactory.getHostApi()
                .getArticleBaseUrl()
                .map(ResponseMapper::extractData);
    }

    private Observable<BaseResponse<Void>> postSend(HashMap<String, Object> params) {
        // Every send goes through sendToGroups, and each response is passed to
        // ResponseMapper.checkResponse before subscribers see it.
        return ApiFactory.getAskApi().sendToGroups(params)
                .doOnNext(ResponseMapper::checkResponse);
    }

}
