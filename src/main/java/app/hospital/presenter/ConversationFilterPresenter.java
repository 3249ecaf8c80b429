/*
 * Filters IM conversations by a keyword, matching it against each conversation's title and against
 * the patient name and note found under the conversation's target id. searchConversations zips two
 * sources, a conversation list and a patient map. Each is served from this presenter's fields when
 * present, or else fetched from IMManager or PatientRepository and written back to the fields and
 * to ConversationCache. The filtering runs on the computation scheduler and the result reaches the
 * view on the main thread. refreshConversations only fills the fields ahead of time, and
 * loadConversations repeats the last search with a forced conversation reload.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;

import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imshell.bean.JKIMUIConversation;

import app.hospital.common.ConversationCache;
import app.hospital.common.PatientRepository;
import app.contract.ConversationContract;

import app.im.sdk.client.listener.IMCallback;
import app.im.IMManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConversationFilterPresenter implements ConversationContract.Presenter {

    /**
     * Last conversation list received; while null, the next search fetches it from IMManager even
     * without forceLoad.
     */
    private List<JKIMUIConversation> conversations;
    /**
     * Patient map keyed by IM target id, as the filter looks entries up with getTargetId().
     */
    private Map<String, PatientInfoEntity> patientInfos;
    private ConversationContract.View view;
    private CompositeSubscription subscriptions;
    /**
     * Last query passed to searchConversations; null until the first search, so loadConversations
     * does nothing before then.
     */
    private String keyword;


    public ConversationFilterPresenter(ConversationContract.View view) {
        this.subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void release() {
        // clear() cancels pending searches but leaves the composite usable, so later searches can
        // still be added after release.
        subscriptions.clear();
    }

    @Override
    public void loadConversations() {
        // Repeats the last search; forceLoad refetches conversations, while the patient map is
        // still reused if the field holds one.
        if (! TextUtils.isEmpty(keyword))
            searchConversations(keyword, true);
    }

    @Override
    public void refreshConversations() {
        // An empty cached list counts as missing and triggers a fetch. Results only land in the
        // fields and nothing is shown, and a null success leaves both fields unchanged.
        if (ConversationCache.conversations != null && ! ConversationCache.conversations.isEmpty()) {
            
            conversations = ConversationCache.conversations;
        } else {
            IMManager.getInstance().getAllConversationsFiltered(new IMCallback<List<JKIMUIConversation>>() {
                @Override
                public void onSuccess(List<JKIMUIConversation> conversation) {
                    if (conversation != null) {
                        
                        conversations = conversation;
                        ConversationCache.conversations = conversation;
                    }
                }

                @Override
                public void onError(JKIMErrorCode errorCode) {
                    LogUtils.d("getAllConversation onError " + errorCode);
                }
            });
        }

        // This subscription is not added to subscriptions, so release() does not cancel it.
        if (ConversationCache.patientInfoCache != null && ! ConversationCache.patientInfoCache.isEmpty()) {
            patientInfos = ConversationCache.patientInfoCache;
        } else {
            PatientRepository.loadPatientMapAsync(null).subscribeOn(Schedulers.io()).subscribe(
                    patientInfoMap -> cachePatients(patientInfoMap),
                    err -> {
                        LogUtils.d("getAllPatientInfo error" + err);
                    });
        }
    }

    @Override
    public void deleteConversation(String query) {
        // Runs a search for query with forceLoad false, so an already loaded conversation list is
        // reused, and query becomes the stored keyword.
        searchConversations(query, false);
    }

    /**
     * A null map is ignored, so the field and cache keep their previous values.
     */
    private void cachePatients(Map<String, PatientInfoEntity> patientsMap) {
        if (patientsMap != null) {
            patientInfos = patientsMap;
            ConversationCache.patientInfoCache = patientsMap;
        }
    }

    private void searchConversations(String query, boolean forceLoad) {
        this.keyword = query;
        // zip emits once both sources have emitted one value each; an error from either source
        // skips the filter and goes to showSearchError.
        subscriptions.add(Observable.zip(Observable.<List<JKIMUIConversation>>create(emitter -> {
            loadConversations(forceLoad, emitter);
        }), Observable.<Map<String, PatientInfoEntity>>create(emitter -> {
            loadPatientInfos(emitter);
        }), (conversation, patientInfo) ->
                combine(conversation, patientInfo)).observeOn(Schedulers.computation()).map(result -> {
            // Match the keyword against conversation titles, then patient names and notes
            List<JKIMUIConversation> showConversations = new ArrayList<>();
            // An empty query yields an empty list, not every conversation; a null list (a fetch
            // that succeeded with null) does the same.
            if (TextUtils.isEmpty(query) || result.conversations == null) return showConversations;
            // Both sides are lowercased, so the query "LI" matches the title "Dr li".
            String str = query.toLowerCase();
            for (JKIMUIConversation conversation : result.conversations) {
                String imId = conversation.getTargetId();
                if (conversation.getTitle() != null && conversation.getTitle().toLowerCase().contains(str)) {
                    showConversations.add(conversation);
                    // continue keeps a conversation that matches by title from being added a
                    // second time through its patient.
                    continue;
                }
                if (result.patients != null) {
                    PatientInfoEntity patientInfo = result.patients.get(imId);
                    // && binds tighter than ||, so this reads patientInfo != null && (name matches
                    // || note matches).
                    if (patientInfo != null && (patientInfo.getPatientName() != null && patientInfo.getPatientName()
                            .toLowerCase()
                            .contains(str)
                            || patientInfo.getPatientNote() != null && patientInfo.getPatientNote()
                                    .toLowerCase()
                                    .contains(str))) {
                        showConversations.add(conversation);
                    }
                }
            }
            return showConversations;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(conversation -> showSearchResult(conversation), err -> showSearchError(err)));
    }


    private void loadConversations(boolean forceLoad, Subscriber<? super List<JKIMUIConversation>> emitter) {
        // On success the list is stored and emitted without a null check; a null list then reaches
        // the filter and produces an empty result.
        if (forceLoad || conversations == null) {
            IMManager.getInstance().getAllConversationsFiltered(new IMCallback<List<JKIMUIConversation>>() {
                @Override
                public void onSuccess(List<JKIMUIConversation> conversation) {
                    List<JKIMUIConversation> conversation1 = conversation;
                    conversations = conversation1;
                    ConversationCache.conversations = conversation1;
                    emitter.onNext(conversation1);
                    emitter.onCompleted();
                }

                @Override
                public void onError(JKIMErrorCode errorCode) {
                    LogUtils.d("onError", errorCode);
                    emitter.onError(new Throwable("getAllConversation onError" + errorCode));
                    emitter.onCompleted();
                }
            });
        } else {
            emitter.onNext(conversations);
            emitter.onCompleted();
        }
    }

    private void loadPatientInfos(Subscriber<? super Map<String, PatientInfoEntity>> emitter) {
        // Any non-null map is served, even an empty one, whereas refreshConversations treats an
        // empty cache as missing.
        if (patientInfos != null) {
            emitter.onNext(patientInfos);
            emitter.onCompleted();
        } else {
            PatientRepository.loadPatientMapAsync(null).subscribeOn(Schedulers.io()).subscribe(
                    patientInfoMap -> cachePatientInfos(emitter, patientInfoMap),
                    err -> {
                        LogUtils.d("getAllPatientInfo error" + err);
                        emitter.onError(err);
                        emitter.onCompleted();
                    });
        }
    }

    /**
     * A null map is still emitted, so the search completes and can match only on titles, but it is
     * not cached, so the next search fetches again.
     */
    private void cachePatientInfos(Subscriber<? super Map<String, PatientInfoEntity>> emitter, Map<String, PatientInfoEntity> patientsMap) {
        if (patientsMap != null) {
            patientInfos = patientsMap;
            ConversationCache.patientInfoCache = patientsMap;
        }
        emitter.onNext(patientsMap);
        emitter.onCompleted();
    }

    private void showSearchResult(List<JKIMUIConversation> result) {
        if (view != null) view.showConversations(result);
    }

    private void showSearchError(Throwable err) {
        LogUtils.e("search failed. " + err);
        // A failed search shows no results; the view is only told that loading finished.
        if (view != null) view.onLoadComplete();
    }

    private ConversationPatients combine(List<JKIMUIConversation> conversations, Map<String, PatientInfoEntity> patients) {
        return new ConversationPatients(conversations, patients);
    }

    /**
     * Holds the pair of values emitted by zip; the filter step in searchConversations reads its
     * fields directly.
     */
    public class ConversationPatients {

        private List<JKIMUIConversation> conversations;
        private Map<String, PatientInfoEntity> patients;

        public ConversationPatients(List<JKIMUIConversation> conversations, Map<String, PatientInfoEntity> patients) {
            this.conversations = conversations;
            this.patients = patients;
        }
    }
}
