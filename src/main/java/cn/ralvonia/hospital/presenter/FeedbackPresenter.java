/*
 * Submits user feedback. Images are uploaded first, and the values of the resulting map are joined
 * into one comma-separated string. That string is sent to the hospital API together with the text
 * and phone number. Upload and submit form one Rx chain, so an upload failure stops the submit and
 * reaches onError.
 */
package cn.ralvonia.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.FeedbackContract;
import cn.ralvonia.hospital.contract.FeedbackContract.IView;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;
import cn.ralvonia.qiniu.plugin.QiniuUploadManager;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class FeedbackPresenter implements FeedbackContract.IPresenter {

    private IView view;
    private CompositeSubscription subscriptions;

    public FeedbackPresenter(IView view){
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void commitInfo(List<String> imgPaths, String content, String telephone) {
        String bucketInfo = "10002";
        // The 3 and the bucket string are passed to uploadImgs unchanged. The values of the map it
        // emits become the list joined in submitFeedback.
        Subscription subscription = QiniuUploadManager.getInstance().uploadImgs(3, bucketInfo, imgPaths)
                .map((ttt) -> mapValuesToList(ttt))
                .flatMap((uploadSuccessUrls) -> submitFeedback(telephone, content, uploadSuccessUrls))
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<Void>() {
                    @Override
                    public void onNext(Void item) {
                        view.viewCommitInfoSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        view.viewCommitInfoFailure(e.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    private static ArrayList mapValuesToList(Map ttt) {
        // Only the map's values are kept, in whatever order values() of the emitted map yields.
        return new ArrayList<>(ttt.values());
    }

    private static Observable<BaseResponse<Void>> submitFeedback(String telephone, String content, ArrayList arrayList) {
        String imgUrls = "";
        StringBuilder sb = new StringBuilder();
        // Every entry is followed by a comma. For example, "a" and "b" build "a,b,", and the
        // trailing comma is cut below, giving "a,b".
        for (String str : (ArrayList<String>) arrayList) {
            sb.append(str);
            sb.append(",");
        }
        imgUrls = sb.toString();
        // An empty list leaves an empty string, so the cut is skipped; otherwise substring(0, -1)
        // would throw.
        if (!TextUtils.isEmpty(imgUrls)) {
            imgUrls = imgUrls.substring(0, imgUrls.length() - 1);
        }
        String appVersion = Session.getSession().getUsername();
        return ExtraApiClient.getHospitalApi()
                .saveFeedback(imgUrls, content, telephone, appVersion);
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }
}
