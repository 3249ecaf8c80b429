/*
 * Fetches question counts for a set of inquiry statuses for the logged-in doctor and reports two
 * of them to the view. The status numbers are joined into one comma-separated string and sent with
 * the doctor's user id, and the returned list is scanned for the entries with status 2 and 3.
 * Requests are held in a CompositeSubscription that onUnSubscribe ends.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.BbsHomeContract;
import cn.ralvonia.hospital.model.ReplyCount;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 在线问诊主页
 */
public class BbsHomePresenter implements BbsHomeContract.IPresenter {
    private BbsHomeContract.IView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    //构造方法
    public BbsHomePresenter(BbsHomeContract.IView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public void getCount(int... status) {
        if (status == null) {
            return;
        }
        StringBuilder statusString = new StringBuilder();
        for (int stat : status) {
            statusString.append(stat).append(",");
        }
        // Removes the trailing comma, so statuses 2 and 3 become "2,3".
        statusString.deleteCharAt(statusString.length() - 1);
        String userId = "";
        if(Session.getSession().getDoctorInfo() != null) {
            // An empty user id is sent when the session has no doctor info.
            userId = Session.getSession().getDoctorInfo().getUserId();
        }
        //未回答未关闭计数
        subscriptions.add(ExtraApiClient.getHospitalApi()
                .getBbsAskCount(statusString.toString(), userId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<ReplyCount>>() {
                    @Override
                    public void onNext(List<ReplyCount> replyCnts) {
                        // The view receives -1 for either status that has no entry in the
                        // response.
                        int unRespondCnt = -1, closedCnt = -1;
                        for (ReplyCount cnt : replyCnts) {
                            // If the response holds several entries with the same status, the last
                            // one read wins.
                            if (cnt.getInquiryStatus() == 2) {
                                unRespondCnt = cnt.getAskCount();
                            } else if (cnt.getInquiryStatus() == 3) {
                                closedCnt = cnt.getAskCount();
                            }
                        }
                        view.showCount(unRespondCnt, closedCnt);
                    }
                })
        );
    }
}
