/*
 * Pages through the doctor's invite records by keyword and invite type, using the listener-based
 * Api rather than an Rx chain. The page size is fixed at limit, and the page field holds the next
 * page to request between calls. Load-more stays enabled only while full pages keep arriving.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.InviteDoctorListContract;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class InviteDoctorListPresenter implements InviteDoctorListContract.Presenter {
    /**
     * A reply with exactly this many rows is taken to mean more rows may follow.
     */
    public static final int limit = 20;
    private int page = 1;
    private InviteDoctorListContract.IView view;
    private CompositeSubscription subscriptions;

    public InviteDoctorListPresenter(InviteDoctorListContract.IView view){
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe(){
        subscriptions.unsubscribe();
    }

    @Override
    public void getInviteDoctorRecord(String keyword, int inviteType, boolean isLoadMore) {
        // A fresh search resets to page 1, re-enables load-more and shows loading; a load-more
        // call keeps the current page.
        if(!isLoadMore) {
            view.vSetLoadMoreEnable(true);
            view.showLoading("");
            page = 1;
        }

        Api.getInviteDoctorRecord(keyword, inviteType, page, limit, new ResponseListener() {
            @Override
            public void onError(ResponseException e, Object o, Action action) {
                // Exceptions thrown by the view calls are caught and printed so that they don't
                // leave this callback.
                try {
                    view.dismissLoading();
                    view.vGetInviteDoctorRecordError(isLoadMore, e.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object o, Object o1, Action action) {
                try {
                    view.dismissLoading();
                    if (o != null && o instanceof List) {
                        List list = (List) o;
                        view.vGetInviteDoctorRecordSuccess(isLoadMore, list);
                        // For example, 20 rows keep load-more on and 7 rows turn it off; a last
                        // page of exactly 20 rows leaves it on, and the next request returns
                        // fewer.
                        view.vSetLoadMoreEnable(list.size() == limit);
                    }
                    // The page advances on any success, even when the reply is not a list; on
                    // error it stays put, so a retry asks for the same page.
                    page++;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
