/*
 * Searches the IM conversation list case-insensitively by conversation title, and also by the
 * patient name or patient note found through the conversation id. Two cached sources, the
 * conversation list and the patient map, are loaded ahead of time by preFetchData or on demand.
 * Each search zips the two sources, filters them on the computation scheduler and delivers the
 * matches to the view on the main thread. A new search clears the previous one, so only the latest
 * query can reach the view. refreshData reruns the last query with a forced conversation reload
 * and also requests the unread count.
 */
package cn.ralvonia.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.contract.ConversationSearchContract;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;
import cn.ralvonia.hospital.utils.PatientDaoImpl;

import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.util.ABCErrorCode;
import com.jk.imlib.ImManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ConversationSearchPresenter implements ConversationSearchContract.IPresenter {

    private ConversationSearchContract.IView view;
    /**
     * Holds the most recent query, so refreshData can repeat it.
     */
    private String currentQuery;
    /**
     * Uses clear rather than unsubscribe, which keeps the composite usable for later searches.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Local cache of the conversation list, kept in step with the app-wide
     * JKApplication.allConversations.
     */
    private List<ABCConversation> mConversations;
    /**
     * Maps a conversation id to its PatientInfoEntity and is filled lazily. It stays null until a
     * load succeeds.
     */
    private Map<String, PatientInfoEntity> patientInfoMap;

    public ConversationSearchPresenter(ConversationSearchContract.IView view) {
        this.view = view;
    }

    @Override
    public void preFetchData() {
        // An app-wide list that is non-empty is reused directly. Otherwise the list is fetched
        // asynchronously and stored in both caches, so a search started before this callback
        // fetches it again.
        if ((JKApplication.allConversations == null || JKApplication.allConversations.isEmpty())) {
            ABCIMClient.getInstance().getAllConversion(new ABCResultCallback<List<ABCConversation>>() {
                @Override
                public void onSuccess(List<ABCConversation> abcConversations) {
                    if (abcConversations != null) {
                        mConversations = abcConversations;
                        JKApplication.allConversations = abcConversations;
                    }
                }

                @Override
                public void onError(ABCErrorCode abcErrorCode) {
                    LogUtils.d("getAllConversion onError " + abcErrorCode);
                }
            });
        } else {
            mConversations = JKApplication.allConversations;
        }

        // Warms the patient map on the io scheduler. The subscription is not kept, so
        // onUnSubscribe does not cancel it.
        PatientDaoImpl.getAllPatientInfoObservableWithDelStatusMap(null)
                .subscribeOn(Schedulers.io())
                .subscribe(this::updatePatientInfoMap, ConversationSearchPresenter::logPatientInfoError);
    }

    private void updatePatientInfoMap(Map<String, PatientInfoEntity> patientInfoMap) {
        // A null result keeps whatever map is already cached.
        if (patientInfoMap != null) {
            this.patientInfoMap = patientInfoMap;
        }
    }

    private static void logPatientInfoError(Throwable throwable) {
        LogUtils.d("getAllPatientInfo error" + throwable);
    }

    @Override
    public void search(String query) {
        searchConversations(query, false);
    }

    /**
     * Observable.zip emits only after both sources have emitted. An error from either source skips
     * the filter and goes to showSearchError.
     */
    private void searchConversations(String query, boolean forceRefreshConversationData) {
        currentQuery = query;

        Observable<List<ABCConversation>> conversationObservable = Observable.create(subscriber ->
                fetchConversations(forceRefreshConversationData, subscriber));
        Observable<Map<String, PatientInfoEntity>> patientInfoMapObservable = Observable.create(subscriber ->
                fetchPatientInfoMap(subscriber));

        Observable<SearchSourceZip> observable = Observable.zip(conversationObservable, patientInfoMapObservable, this::zipSearchSources);
        // Cancels the previous search before the new one subscribes, so slower stale results
        // cannot overwrite newer ones in the view.
        subscriptions.clear();
        Subscription subscription = observable.observeOn(Schedulers.computation())
                .map(searchSourceZip -> filterConversations(query, searchSourceZip))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSearchResult, this::showSearchError);

        subscriptions.add(subscription);
    }

    private void fetchConversations(boolean forceRefreshConversationData, Subscriber<? super List<ABCConversation>> subscriber) {
        // Unless forced, a cached list is emitted synchronously and no IM call is made.
        // refreshData is the only caller that forces a reload.
        if (!forceRefreshConversationData && mConversations != null) {
            subscriber.onNext(mConversations);
            subscriber.onCompleted();
            return;
        }

        ABCIMClient.getInstance().getAllConversion(new ABCResultCallback<List<ABCConversation>>() {
            @Override
            public void onSuccess(List<ABCConversation> conversations) {
                // Unlike preFetchData, this callback stores the list even when it is null.
                // filterConversations then returns an empty result for it.
                mConversations = conversations;
                JKApplication.allConversations = mConversations;
                subscriber.onNext(conversations);
                subscriber.onCompleted();
            }

            @Override
            public void onError(ABCErrorCode abcErrorCode) {
                LogUtils.d("onError", abcErrorCode);
                // The IM error code is wrapped in a Throwable, which fails the zip so that the
                // view receives onSearchFail.
                subscriber.onError(new Throwable("getAllConversion onError" + abcErrorCode));
                subscriber.onCompleted();
            }
        });
    }

    private void fetchPatientInfoMap(Subscriber<? super Map<String, PatientInfoEntity>> subscriber) {
        // The patient map has no force-refresh path, so once it is cached, every search, including
        // one started by refreshData, reuses it.
        if (patientInfoMap != null) {
            subscriber.onNext(patientInfoMap);
            subscriber.onCompleted();
            return;
        }

        // The database query runs on the io scheduler, so the emission into the zip happens on
        // that thread.
        PatientDaoImpl.getAllPatientInfoObservableWithDelStatusMap(null)
                .subscribeOn(Schedulers.io())
                .subscribe(patientInfoMap ->
                                emitPatientInfoMap(subscriber, patientInfoMap),
                        throwable -> emitPatientInfoError(subscriber, throwable));
    }

    private void emitPatientInfoMap(Subscriber<? super Map<String, PatientInfoEntity>> subscriber, Map<String, PatientInfoEntity> patientInfoMap) {
        // A null map is still emitted so that the search continues. It then matches conversations
        // by title only.
        if (patientInfoMap != null) {
            this.patientInfoMap = patientInfoMap;
        }
        subscriber.onNext(patientInfoMap);
        subscriber.onCompleted();
    }

    private static void emitPatientInfoError(Subscriber<? super Map<String, PatientInfoEntity>> subscriber, Throwable throwable) {
        LogUtils.d("getAllPatientInfo error" + throwable);
        subscriber.onError(throwable);
        subscriber.onCompleted();
    }

    private SearchSourceZip zipSearchSources(List<ABCConversation> conversations, Map<String, PatientInfoEntity> patientInfoMap) {
        return new SearchSourceZip(conversations, patientInfoMap);
    }

    /**
     * Returns an empty list for an empty query or a null conversation list. Each conversation is
     * added at most once, the title being checked first, then the patient name, then the note. For
     * example, the query "Wang" becomes "wang". A title of "Ward" does not match, so the
     * conversation id is looked up, and a patient named "WANG Fei" then matches.
     */
    private static List<ABCConversation> filterConversations(String query, SearchSourceZip searchSourceZip) {
        List<ABCConversation> filterList = new ArrayList<>();
        if (TextUtils.isEmpty(query) || searchSourceZip.conversations == null) {
            return filterList;
        }

        String lowerCaseQuery = query.toLowerCase();
        for (ABCConversation conversation : searchSourceZip.conversations) {
            // The conversation id is the key into patientInfoMap.
            String conversationId = conversation.getConversationId();
            if (conversation.getConversationTitle() != null
                    && conversation.getConversationTitle().toLowerCase().contains(lowerCaseQuery)) {
                filterList.add(conversation);
                // Skips the patient checks so that a conversation already matched by its title is
                // not added twice.
                continue;
            }

            if (searchSourceZip.patientInfoMap == null) {
                continue;
            }

            PatientInfoEntity patientInfoEntity = searchSourceZip.patientInfoMap.get(conversationId);
            if (patientInfoEntity == null) {
                continue;
            }
            if (patientInfoEntity.getPatientName() != null
                    && patientInfoEntity.getPatientName().toLowerCase().contains(lowerCaseQuery)) {
                filterList.add(conversation);
            } else if (patientInfoEntity.getPatientNote() != null
                    && patientInfoEntity.getPatientNote().toLowerCase().contains(lowerCaseQuery)) {
                filterList.add(conversation);
            }
        }
        return filterList;
    }


    private void showSearchResult(List<ABCConversation> data) {
        // The view is checked for null before every callback.
        if (view != null) {
            view.onSearchSuccess(data);
        }
    }

    private void showSearchError(Throwable throwable) {
        LogUtils.e("search failed. " + throwable);
        if (view != null) {
            view.onSearchFail();
        }
    }

    @Override
    public void refreshData() {
        // Reruns the search only when a non-empty query exists, forcing the conversations to
        // reload. The unread request is sent in either case.
        if (!TextUtils.isEmpty(currentQuery)) {
            searchConversations(currentQuery, true);
        }
        ImManager.getInstance().requestUnRead();
    }

    @Override
    public void getUnRead() {
        ImManager.getInstance().requestUnRead();
    }


    @Override
    public void onUnSubscribe() {
        // Uses clear, so this presenter can still run searches after this call.
        subscriptions.clear();
    }

    /**
     * Pairs the two source results so the zip can pass them to filterConversations as one value.
     */
    class SearchSourceZip {
        private List<ABCConversation> conversations;
        private Map<String, PatientInfoEntity> patientInfoMap;

        public SearchSourceZip(List<ABCConversation> conversations, Map<String, PatientInfoEntity> patientInfoMap) {
            this.conversations = conversations;
            this.patientInfoMap = patientInfoMap;
        }
    }
}
