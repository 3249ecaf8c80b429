/*
 * Fetches inquiry counts for a set of status codes and shows the counts for statuses 2 and 3. The
 * codes are joined into one comma-separated string and sent with the doctor's user id from the
 * session. The subscription goes into a composite that onDestroy unsubscribes.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.ReplyCount;

import app.clinic.UserSession;
import app.contract.SelectionContract;
import app.clinic.request.api.ApiFactory;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ReplyCountPresenter implements SelectionContract.SelectionPresenter {

    private SelectionContract.SelectionView view;
    private CompositeSubscription subscriptions;

    public ReplyCountPresenter(SelectionContract.SelectionView view) {
        this.subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void selectItems(int... items) {
        // A null or empty varargs array sends no request.
        if (null == items || items.length == 0) {
            return;
        }
        // Each code is followed by a comma and the final comma is then removed: {2, 3} becomes
        // "2,3" and {5} becomes "5".
        StringBuilder sb = new StringBuilder();
        for (int item : items) {
            sb.append(item);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        // With no doctor info in the session, an empty user id is sent.
        String userId = UserSession.getInstance().getDoctorInfo() != null ? UserSession.getInstance().getDoctorInfo().getUserId() : "";
        Subscription subscription = ApiFactory.getHostApi().getAskCount(sb.toString(), userId)
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<List<ReplyCount>>() {
                    @Override
                    public void onSuccess(List<ReplyCount> data) {
                        // A status missing from the response stays -1. For example, a response
                        // with only status 2 and count 4 gives the view (4, -1). If a status
                        // appears twice, the later entry wins.
                        int replyOneCount = -1;
                        int replyTwoCount = -1;
                        for (ReplyCount replyCount : data) {
                            if (replyCount.getInquiryStatus() == 2) {
                                replyOneCount = replyCount.getAskCount();
                            } else if (replyCount.getInquiryStatus() == 3) {
                                replyTwoCount = replyCount.getAskCount();
                            }
                        }

                        view.showSelection(replyOneCount, replyTwoCount);
                    }
                });
        subscriptions.add(subscription);
    }


    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }
}
