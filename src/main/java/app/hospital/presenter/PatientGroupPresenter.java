/*
 * Builds letter-indexed patient lists for group screens and adds or removes group members.
 * removeGroup and createGroup read patients locally through PatientGroupManager on io. They turn
 * the list into a TreeMap keyed by an upper-case initial with '#' last, and fall back to a server
 * list (loadPatientGroup or loadGroupedPatients) when the local read gives null. addPatients and
 * removePatients send the group id and patient ids to the server, then map the response through
 * ListResponseMapper or TaggedResponseMapper, each built from those same values. All requests
 * share one CompositeSubscription that onDestroy unsubscribes permanently.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.model.Patient;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.hospital.common.PatientGroupManager;
import app.contract.PatientGroupContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PatientGroupPresenter implements PatientGroupContract.Presenter {
    private PatientGroupContract.View view;
    private CompositeSubscription subscriptions;

    public PatientGroupPresenter(PatientGroupContract.View view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }

    @Override
    public void removeGroup(String groupId) {
        // Only reads: it loads the group's patients through PatientGroupManager and indexes them
        // with groupPatients. A null local result falls back to loadPatientGroup on the server; an
        // empty list still shows an empty map.
        Subscription subscription = Observable
                .just(groupId)
                .flatMap(groupId1 -> Observable.just(PatientGroupManager.queryPatientsInGroup(groupId)))
                .map(patients -> groupPatients(patients))
                .compose(RxProgress
                        .bindNonCancelable())
                .subscribeOn(rx.schedulers.Schedulers
                        .io())
                .observeOn(rx.android.schedulers.AndroidSchedulers
                        .mainThread())
                .subscribe(new RequestCallback<TreeMap<String, List<Patient>>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors are reported through showGroupTitle with the exception message.
                        view.showGroupTitle(e.getMessage());
                    }

                    @Override
                    public void onSuccess(TreeMap<String, List<Patient>> data) {
                        if (data == null) {
                            loadPatientGroup(groupId);
                        } else {
                            view.showPatientGroups(data);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Server fallback for createGroup. The response is already typed as a letter-keyed TreeMap, so
     * no local indexing happens here.
     */
    public void loadGroupedPatients(String groupId) {
        Subscription subscription = ApiFactory.getAskApi()
                .listGroupPatientsSorted(groupId)
                .map(ResponseMapper::unwrap)
                .compose(RxProgress
                        .bindNonCancelable())
                .subscribe(new RequestCallback<TreeMap<String, List<Patient>>>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showGroupTitle(e.getMessage());
                    }

                    @Override
                    public void onSuccess(TreeMap<String, List<Patient>> data) {
                        view.showPatientGroups(data);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void createGroup(String groupId) {
        // Reads the ungrouped patients locally and indexes them with groupPatientsFiltered. It
        // falls back to loadGroupedPatients when the local read returns null.
        Subscription subscription = Observable
                .just(groupId)
                .flatMap(groupId1 -> Observable
                        .just(PatientGroupManager
                                .queryUngroupedPatients(groupId)))
                .map(patients -> groupPatientsFiltered(patients))
                .subscribeOn(rx.schedulers.Schedulers
                        .io())
                .observeOn(rx.android.schedulers.AndroidSchedulers
                        .mainThread())
                .subscribe(new RequestCallback<TreeMap<String, List<Patient>>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showGroupTitle(e.getMessage());

                    }

                    @Override
                    public void onSuccess(TreeMap<String, List<Patient>> data) {
                        if (data == null) {
                            loadGroupedPatients(groupId);
                        } else {
                            view.showPatientGroups(data);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Server fallback for removeGroup. Its TreeMap result goes to the view as is.
     */
    public void loadPatientGroup(String groupId) {
        Subscription subscription = ApiFactory
                .getAskApi()
                .listOtherGroupPatients(groupId)
                .map(ResponseMapper::unwrap)
                .compose(RxProgress
                        .bindNonCancelable())
                .subscribe(new RequestCallback<TreeMap<String, List<Patient>>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showGroupTitle(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onSuccess(TreeMap<String, List<Patient>> data) {
                        view.showPatientGroups(data);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void addPatients(String groupId, List<String> patients) {
        // The body is a plain map: groupId as a string and patientIds as the list itself, under
        // these exact key names.
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("patientIds", patients);
        Subscription subscription = ApiFactory
                .getAskApi()
                .addPatientsToGroup(params)
                .doOnNext(ResponseMapper::unwrap)
                .map(new ListResponseMapper(groupId, patients))
                .subscribeOn(rx.schedulers.Schedulers
                        .io())
                .observeOn(rx.android.schedulers.AndroidSchedulers
                        .mainThread())
                .compose(RxProgress
                        .bindNonCancelable())
                .subscribe(new RequestCallback<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showGroupError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        // Success shows the view's empty state.
                        view.showEmpty();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Writes the added members of list into the local group (isDel false) and returns baseResponse
     * unchanged; unmarkGroupMembers removes them (isDel true).
     */
    public static BaseResponse markGroupMembers(String groupId, List list, BaseResponse baseResponse) {
        PatientGroupManager.updateGroupPatients(groupId, list, false);
        return baseResponse;
    }

    public static BaseResponse unmarkGroupMembers(String groupId, List list, BaseResponse baseResponse) {
        PatientGroupManager.updateGroupPatients(groupId, list, true);
        return baseResponse;
    }

    @Override
    public void removePatients(String groupId, List<String> patients) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("patientIds", patients);
        Subscription subscription = ApiFactory
                .getAskApi()
                .removePatients(params)
                .doOnNext(ResponseMapper::unwrapBase)
                .compose(RxProgress
                        .bindNonCancelable())
                .map(new TaggedResponseMapper(groupId, patients))
                .subscribeOn(rx.schedulers.Schedulers
                        .io())
                .observeOn(rx.android.schedulers.AndroidSchedulers
                        .mainThread())
                .subscribe(new RequestCallback<com.ralvonia.bj.network.impl.responses.BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showGroupError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        view.showEmpty();
                    }
                });
        this.subscriptions.add(subscription);
    }

    /**
     * Both wrappers delegate to buildLetterIndex unchanged, so removeGroup and createGroup index
     * patients the same way.
     */
    private TreeMap<String, List<Patient>> groupPatients(List<Patient> patients) {
        return buildLetterIndex(patients);
    }

    private TreeMap<String, List<Patient>> groupPatientsFiltered(List<Patient> patients) {
        return buildLetterIndex(patients);
    }

    /**
     * Returns null for a null list, which callers read as no local data and answer with a server
     * load. An empty list instead gives an empty map, which is shown as is.
     */
    private TreeMap<String, List<Patient>> buildLetterIndex(List<Patient> patients) {
        if (patients == null) {
            return null;
        }
        TreeMap<String, List<Patient>> letterMap = new TreeMap<>();
        // When o1 is '#', the comparison is reversed. TreeMap.put compares the new key first, so
        // inserting '#' last gives compare("#", "Z") = "Z".compareTo("#") > 0, and '#' lands after
        // every letter.
        TreeMap<String, List<Patient>> sorted = new java.util.TreeMap(new Comparator<String>() {
            public int compare(String o1, String o2) {
                if (o1.equals(String.valueOf('#'))) {
                    return o2.compareTo(o1);
                } else {
                    return o1.compareTo(o2);
                }
            }
        });
        if (patients != null && patients.size() > 0) {
            for (int i = 0; i < patients.size(); i++) {
                final Patient patient = patients.get(i);
                char letter;

                // The note pinyin wins over the name pinyin. With neither, the patient goes under
                // '#'.
                String py = patient.getPatientNotePy();
                String py2 = patient.getPatientNamePy();

                if (!TextUtils.isEmpty(py)) {
                    letter = py.charAt(0);
                } else if (!TextUtils.isEmpty(py2)) {
                    letter = py2.charAt(0);
                } else {
                    letter = '#';
                }

                // Only ASCII letters keep their own bucket; digits, symbols and other characters
                // become '#'. Example: a note pinyin of "zhang" gives 'Z', and "3abc" gives '#'.
                if (letter < 'a' || letter > 'z') {
                    if (letter < 'A' || letter > 'Z') {
                        letter = '#';
                    }
                }
                // Upper-casing after the range check merges 'a' and 'A' into one 'A' key; '#' is
                // unchanged.
                letter = Character.toUpperCase(letter);

                // Each patient object is changed to carry its bucket letter.
                patient.setLetters(String.valueOf(letter));
                List<Patient> tempPatientList = letterMap.get(String.valueOf(letter));
                if (tempPatientList == null) {
                    tempPatientList = new ArrayList<>();
                }
                tempPatientList.add(patient);
                letterMap.put(String.valueOf(letter), tempPatientList);
            }

            // sort patients by letter
            if (!letterMap.isEmpty()) {
                // letterMap uses natural String order, so iteration visits '#' before 'A' to 'Z'.
                // '#' is skipped here and put last below.
                Set<String> keys = letterMap.keySet();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String mapKey = iterator.next();
                    List<Patient> sortedPatientList = letterMap.get(mapKey);
                    if (sortedPatientList != null) {
                        // Within a bucket, patients are ordered by getVPy through nameComparator.
                        Collections.sort(sortedPatientList, nameComparator);
                    }

                    // '#' items are added in the end of sorted map.
                    if (!String.valueOf('#').equals(mapKey)) {
                        sorted.put(mapKey, sortedPatientList);
                    }
                }
            }

            // add '#' items has been sorted.
            if (letterMap.containsKey(String.valueOf('#'))) {
                List<Patient> sharpItemList = letterMap.get(String.valueOf('#'));
                sorted.put(String.valueOf('#'), sharpItemList);
            }
        }
        return sorted;
    }

    /**
     * Patients with an empty getVPy sort before those with one. Two empty values, or any null
     * patient, count as equal. Example: "" against "li" gives -1, while "li" against "wang" uses
     * plain String order and is negative.
     */
    private Comparator<Patient> nameComparator = (lhs, rhs) -> {
        if (lhs == null || rhs == null)
            return 0;
        if (TextUtils.isEmpty(lhs.getVPy()) && TextUtils.isEmpty(rhs.getVPy()))
            return 0;
        else if (TextUtils.isEmpty(lhs.getVPy()))
            return -1;
        else if (TextUtils.isEmpty(rhs.getVPy()))
            return 1;
        return lhs.getVPy().compareTo(rhs.getVPy());
    };
}
