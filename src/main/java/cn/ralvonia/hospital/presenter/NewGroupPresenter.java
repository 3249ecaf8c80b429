/*
 * Builds and sends a group message to patients, and reads group-send details and the remaining
 * send count. groupSending fills a parameter map and picks one of three send types. Article sends
 * may first fetch and cache a share-link prefix, image sends first upload the images and join
 * their URLs, and every path ends in groupSendRequest, whose response passes Pretreat.check.
 * Network subscriptions share one composite that onUnSubscribe clears, while cachePictures copies
 * local images on the io scheduler outside it.
 */
package cn.ralvonia.hospital.presenter;

import android.app.Activity;
import android.text.TextUtils;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.NewGroupContract;
import cn.ralvonia.hospital.model.SendPatientInfo;
import cn.ralvonia.hospital.model.SendingHistory;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;
import app.hospital.common.FileUtils;
import cn.ralvonia.qiniu.plugin.QiniuUploadManager;

import com.ralvonia.bj.network.exception.ResponseException;
import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.rx.RxProgress;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.jk.imlib.net.entity.Article;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewGroupPresenter implements NewGroupContract.IPresenter {

    /**
     * Values sent as sendType; groupSending picks exactly one per call.
     */
    private static final int SEND_TYPE_PLAIN = 1;
    private static final int SEND_TYPE_ARTICLE = 2;
    private static final int SEND_TYPE_IMAGE = 3;

    private NewGroupContract.IView view;
    private Activity activity;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public NewGroupPresenter(NewGroupContract.IView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getGroupSendDetail(String id) {
        Subscription subscription = ExtraApiClient.getPatientApi()
                                                  .getGroupSendingDetail(id)
                                                  .map(Pretreat::pretreat)
                                                  .compose(RxProgress.bindDisableCancel(activity))
                                                  .subscribe(new CallBack<SendingHistory>() {
                                                      @Override
                                                      public void onNext(SendingHistory info) {
                                                          view.viewGetGroupSendDetailSuccess(info);
                                                      }

                                                      @Override
                                                      public void onError(Throwable e) {
                                                          // Only the CallBack default handling runs; the view
                                                          // gets no failure call.
                                                          super.onError(e);
                                                      }
                                                  });
        subscriptions.add(subscription);
    }

    @Override
    public void groupSending(String content, String doctorName, boolean hasAllPatient,
                             List<SendPatientInfo> patientList, Article article, List<String> imageList) {
        // patientList goes into the map as the list object itself, and isAll is sent as 1 or 0.
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("doctorName", doctorName);
        params.put("patientList", patientList);
        params.put("isAll", hasAllPatient ? 1 : 0);

        // Precedence is article, then images, then plain text: with an article and three images
        // the type is 2, and the images are neither uploaded nor sent.
        if (article != null) {
            params.put("sendType", SEND_TYPE_ARTICLE);
            putArticleFields(params, article);
        } else if (imageList != null && imageList.size() > 0) {
            params.put("sendType", SEND_TYPE_IMAGE);
            uploadImages(params, imageList);
        }
        else {
            params.put("sendType", SEND_TYPE_PLAIN);
            Observable<BaseResponse<Void>> send = groupSendRequest(params);
            subscribeSending(send);
        }
    }

    private void uploadImages(HashMap<String, Object> params, List<String> imageList) {
        // The dialog is turned off in onNext or onError, so it stays up for the whole upload and
        // send.
        ShowProgressDialog.showProgressOn(activity,"","");
        Subscription subscription = QiniuUploadManager.getInstance()
                .uploadImgs(3, "10003", imageList)
                .map(NewGroupPresenter::toValueList)
                .flatMap(urls -> attachImageUrls(params, urls))
                .subscribe(new CallBack<BaseResponse<Void>>() {

                    @Override
                    public void onNext(BaseResponse<Void> response) {
                        ShowProgressDialog.showProgressOff();
                        view.viewGroupSendingSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ShowProgressDialog.showProgressOff();
                        super.onError(e);
                    }
                });
        subscriptions.add(subscription);
    }

    private static ArrayList toValueList(Map map) {
        return new ArrayList<>(map.values());
    }

    private Observable<BaseResponse<Void>> attachImageUrls(HashMap params, ArrayList<String> urls) {
        // Joins URLs with ";" and then drops the last separator: ["a", "b"] gives "a;b;" and then
        // "a;b".
        StringBuilder joined = new StringBuilder();
        for (String url : urls) {
            joined.append(url);
            joined.append(";");
        }
        String result = joined.toString();
        // An empty URL list gives an empty string; the exception thrown inside flatMap reaches
        // onError, which hides the dialog.
        if (TextUtils.isEmpty(result)) {
            throw new ResponseException("发送失败");
        }
        // result has at least one character here, so the substring end never goes negative.
        params.put("imageUrl", result.substring(0, result.length() - 1));
        Observable<BaseResponse<Void>> send = groupSendRequest(params);
        return send;
    }

    private void putArticleFields(HashMap<String, Object> params, Article article) {
        params.put("educationDataName", article.getTitle());
        params.put("educationDataId", article.getId());
        params.put("educationDataCode", article.getArticleCode());

        Subscription subscription;
        // A link is built only when the article has no URL and its type is not "3"; otherwise its
        // own URL is sent as is.
        if (TextUtils.isEmpty(article.getUrl()) && !TextUtils.equals("3", article.getArticleType())) {
            // The prefix is cached in Session, so only the first such send fetches it; later ones
            // build the link at once.
            if (TextUtils.isEmpty(Session.getSession().getArticleSharePrefix())) {
                subscription = fetchArticleSharePrefix()
                        .compose(RxProgress.bindCancelable())
                        .flatMap(prefix -> attachArticleLink(article, params, prefix))
                        .subscribe(new CallBack<BaseResponse<Void>>() {
                            @Override
                            public void onNext(BaseResponse<Void> response) {
                                view.viewGroupSendingSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
                subscriptions.add(subscription);
            } else {
                String url = buildArticleUrl(article.getId(), article.getArticleCode());
                // Storing the URL on the article means a later send of the same Article object
                // takes the branch that uses article.getUrl().
                article.setUrl(url);
                //h5地址
                params.put("educationDataLink", url);
                Observable<BaseResponse<Void>> send = groupSendRequest(params);
                subscribeSending(send);
            }
        } else {
            //h5地址
            params.put("educationDataLink", article.getUrl());
            Observable<BaseResponse<Void>> send = groupSendRequest(params);
            subscribeSending(send);
        }
    }

    private Observable<BaseResponse<Void>> attachArticleLink(Article article, HashMap params, String prefix) {
        // An empty fetched prefix fails the send with a ResponseException instead of being cached.
        if (TextUtils.isEmpty(prefix)) {
            throw new ResponseException("发送失败");
        }
        Session.getSession().setArticleSharePrefix(prefix);
        String url = buildArticleUrl(article.getId(), article.getArticleCode());
        article.setUrl(url);
        //h5地址
        params.put("educationDataLink", url);
        return groupSendRequest(params);
    }

    private String buildArticleUrl(String articleId, String articleCode) {
        // articleId is not used; the link is prefix plus code, e.g. prefix P and code C give
        // "P?articleCode=C".
        return Session.getSession().getArticleSharePrefix() + "?articleCode=" + articleCode;
    }

    private void subscribeSending(Observable<BaseResponse<Void>> send) {
        Subscription subscription = send
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<BaseResponse<Void>>() {
                    @Override
                    public void onNext(BaseResponse<Void> response) {
                        view.viewGroupSendingSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
        subscriptions.add(subscription);
    }

    private Observable<BaseResponse<Void>> groupSendRequest(HashMap<String, Object> params) {
        // Pretreat.check runs on each response before the subscriber's onNext; anything it throws
        // goes to onError instead.
        return ExtraApiClient.getPatientApi().groupMsgSending(params).doOnNext(Pretreat::check);
    }

    private Observable<String> fetchArticleSharePrefix() {
        return ExtraApiClient.getHospitalApi().getArticleSharePrefix().map(Pretreat::pretreat);
    }

    @Override
    public void getSendingCount() {
        Subscription subscription = ExtraApiClient.getPatientApi().getSendingCount()
                                                  .map(Pretreat::pretreat)
                                                  .subscribe(new CallBack<String>() {
                                                      @Override
                                                      public void onNext(String info) {
                                                          view.viewGetSendingCountSuccess(info);
                                                      }

                                                      @Override
                                                      public void onError(Throwable e) {
                                                          super.onError(e);
                                                          view.viewGetSendingCountFailure();
                                                      }
                                                  });
        subscriptions.add(subscription);
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void cachePictures(final File groupFilePath, List<String> imageList) {
        // Creates the target folder and any missing parents before copying.
        if (!groupFilePath.exists()) {
            groupFilePath.mkdirs();
        }

        // Not added to subscriptions, so onUnSubscribe does not stop copying that has started.
        Observable.just(imageList)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<List<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<String> strings) {
                        return Observable.from(strings);
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        // Any path containing "http" is treated as remote and skipped; only the
                        // remaining paths are copied.
                        if (path.contains("http")) {
                            return;
                        }

                        // Keeps the part after the last "/" as the target file name, e.g.
                        // "/a/b/c.jpg" gives "c.jpg"; a path with no "/" is used whole, since
                        // lastIndexOf returns -1.
                        String sourceImagePath = path.substring(path.lastIndexOf("/") + 1, path.length());
                        File sourceImageFile = new File(path);
                        File groupImageFile = new File(groupFilePath, sourceImagePath);

                        try {
                            FileUtils.copyFile(sourceImageFile, groupImageFile);
                        } catch (IOException e) {
                            // A failed copy is only printed; the remaining paths are still copied.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
