/*
 * Passes the tag list through an upload step, joins the values of the resulting map with commas,
 * and saves them as feedback with the content, the ask id and the session's hospital id. The save
 * starts only after the upload step emits. Success and any failure each go to a single view
 * callback.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.contract.TagSelectionContract;
import app.upload.QiniuUploader;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ReplySubmitPresenter implements TagSelectionContract.TagSelectionPresenter {

    private TagSelectionContract.TagSelectionView view;
    private CompositeSubscription subscriptions;

    public ReplySubmitPresenter(TagSelectionContract.TagSelectionView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void saveTags(List<String> tags, String content, String askId) {
        // Tags are submitted only after the upload step emits its mappings. An upload failure
        // never reaches saveFeedback; it goes straight to onError.
        Subscription subscription = QiniuUploader.getInstance().uploadMissingImages(3, "10002", tags)
                .map(mappings -> new ArrayList<String>(mappings.values()))
                .flatMap(images -> {
                    // Join the uploaded image addresses with commas
                    StringBuilder imageStr = new StringBuilder();
                    for (String image : images) {
                        imageStr.append(image).append(",");
                    }
                    // Every item is followed by a comma, and then one trailing comma is removed:
                    // ["a", "b"] gives "a,b," and then "a,b". An empty list stays empty and is not
                    // cut.
                    String imageString = imageStr.toString();
                    if (!TextUtils.isEmpty(imageString)) {
                        imageString = imageString.substring(0, imageString.length() - 1);
                    }
                    return ApiFactory.getHostApi().saveFeedback(imageString, askId, content, UserSession.getInstance().getHospitalId());
                })
                .map(ResponseMapper::extract)
                .subscribe(new RequestCallback<Void>() {
                    @Override
                    public void onError(Throwable e) {
                        // The base callback handles the error, then the view gets its message.
                        super.onError(e);

                        view.showTagError(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Void aVoid) {
                        view.showTagsLoaded();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // Cancels a pending upload or save; subscriptions from later calls would be cancelled at
        // once.
        subscriptions.unsubscribe();
    }
}
