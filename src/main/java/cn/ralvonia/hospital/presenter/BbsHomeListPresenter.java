/*
 * Loads pages of online-consultation board posts for the view's current status, ten per page,
 * filtered by the logged-in doctor's parent department id. init restarts at page 1 and passes
 * results to initSuccess, while loadMore requests the page held in pageNum and passes results to
 * loadMoreSuccess. Both advance pageNum only after a page arrives, so loadMore depends on an
 * earlier successful init. After each page, the view's load-more switch is set from whether that
 * page came back full.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.BbsHomeListContract;
import cn.ralvonia.hospital.model.ReplyListBean;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 在线问诊主页
 */
public class BbsHomeListPresenter implements BbsHomeListContract.IPresenter {
    private BbsHomeListContract.IView view;
    /**
     * After onUnSubscribe this composite cancels any subscription added later, so the presenter
     * cannot start new requests once it has been unsubscribed.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private final int pageStart = 1;
    private final int pageSize = 10;
    /**
     * Next page to request; it starts at 1 and is incremented in each onNext, so after init
     * succeeds it is 2 and the first loadMore asks for page 2.
     */
    private int pageNum = pageStart;

    //构造方法
    public BbsHomeListPresenter(BbsHomeListContract.IView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public void init() {
        pageNum = pageStart;
        // An empty string is sent when the session has no doctor info.
        String parentDepartmentId = "";
        if(Session.getSession().getDoctorInfo() != null) {
            parentDepartmentId = Session.getSession().getDoctorInfo().getParentDepartmentId();
        }
        subscriptions.add(
                ExtraApiClient.getHospitalApi()
                        .getBbsList(view.getStatus(), parentDepartmentId, pageSize, pageNum)
                        .map(Pretreat::pretreat)
                        .subscribe(new CallBack<List<ReplyListBean>>() {
                            @Override
                            public void onNext(List<ReplyListBean> repliesOperations) {
                                view.initSuccess(repliesOperations);
                                updateLoadMore(repliesOperations);
                                pageNum++;
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // On failure pageNum stays at pageStart, and the view is told only
                                // after CallBack's own error handling has run.
                                view.initError();
                            }
                        })
        );
    }

    @Override
    public void loadMore() {
        String userId = "";
        if(Session.getSession().getDoctorInfo() != null) {
            // Holds the doctor's parent department id, the same filter init sends, or an empty
            // string without doctor info.
            userId = Session.getSession().getDoctorInfo().getParentDepartmentId();
        }
        subscriptions.add(
                ExtraApiClient.getHospitalApi()
                        .getBbsList(view.getStatus(), userId, pageSize, pageNum)
                        .map(Pretreat::pretreat)
                        .subscribe(new CallBack<List<ReplyListBean>>() {
                            // There is no onError override here, so a failed page is left to
                            // CallBack's default handling and pageNum is not advanced; the same
                            // page is asked for again next time.
                            @Override
                            public void onNext(List<ReplyListBean> repliesOperations) {
                                view.loadMoreSuccess(repliesOperations);
                                updateLoadMore(repliesOperations);
                                pageNum++;
                            }
                        })
        );
    }

    private void updateLoadMore(List<ReplyListBean> repliesOperations) {
        // A null page, or one shorter than pageSize, marks the end: 10 items keep load-more
        // enabled, 7 disable it.
        view.enableLoadMore(repliesOperations != null && repliesOperations.size() >= pageSize);
    }
}
