/*
 * Pages through invite-doctor records with the callback-based DoctorApi, using a fixed page size
 * of 20. The page field is the only state. A fresh load resets it to 1 and each successful
 * response moves it forward, so repeated loadMore calls ask for pages 1, 2, 3 and so on.
 */
package app.hospital.presenter;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.contract.InviteDoctorContract;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class PagedListPresenter implements InviteDoctorContract.Presenter {
    public static final int PAGE_SIZE = 20;
    private int page = 1;
    private InviteDoctorContract.View view;
    private CompositeSubscription subscriptions;

    public PagedListPresenter(InviteDoctorContract.View view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadInviteRecords(String doctorName, int inviteTypeId, final boolean loadMore) {
        // A fresh load shows the loading state first and restarts at page 1; a loadMore call
        // reuses the current page and does not touch the view beforehand.
        if (!loadMore) {
            view.showEmptyView(true);
            view.showLoading("");
            page = 1;
        }
        DoctorApi.getInviteDoctorRecords(doctorName,
                inviteTypeId,
                page,
                PAGE_SIZE,
                new RequestListener() {

                    @Override
                    public void onSuccess(Object data, Object extra, ApiEndpoint apiEndpoint) {
                        try {
                            view.dismissLoading();
                            if (data != null && data instanceof List) {
                                List datas = (List) data;
                                view.showInviteRecords(loadMore, datas);
                                // A full page passes true and a short page passes false: 20
                                // records give true, 7 give false.
                                view.showEmptyView(datas.size() == PAGE_SIZE);
                            }
                            // page advances on every success, even when data is null or not a
                            // List.
                            page++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException apiException, Object data, ApiEndpoint apiEndpoint) {
                        try {
                            view.dismissLoading();
                            // On error page is not advanced, so the next loadMore asks for the
                            // same page again.
                            view.onInviteResult(loadMore, apiException.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }
}
