/*
 * Builds a letter-indexed, sorted map of a patient group's members for editing that group, and
 * adds patients to a group or removes them from it. The two loaders, groupPatientSort and
 * otherGroupPatients, read members from the local relation store on an IO thread. They bucket the
 * members by initial through groupPatientsByLetter and hand the resulting TreeMap to the view on
 * the main thread. When the store yields a null list, each loader falls back to its matching "Pre"
 * method, which asks the server for a map that is already grouped. The add and remove calls go to
 * the server first and only then mirror the change into the local store, and every subscription is
 * collected in one CompositeSubscription that onUnSubscribe tears down.
 */
package cn.ralvonia.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.contract.PatientEditContract;
import cn.ralvonia.hospital.model.Patient;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;
import cn.ralvonia.hospital.utils.GroupRelationDaoImpl;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.rx.RxProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PatientEditPresenter implements PatientEditContract.Presenter
{
    /**
     * Once onUnSubscribe has run, RxJava's CompositeSubscription unsubscribes anything added to it
     * afterwards straight away, so calls made after teardown deliver nothing to the view.
     */
    private CompositeSubscription subscriptions;
    private PatientEditContract.IView view;

    public PatientEditPresenter(PatientEditContract.IView view)
    {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    /**
     * Orders patients inside one letter bucket by getVPy, not by the note or name pinyin that
     * chose the bucket.
     */
    private Comparator<Patient> patientComparator = (lhs, rhs) ->  comparePatientsByPy(lhs, rhs);

    /**
     * Null patients compare equal to anything, and an empty VPy sorts before a non-empty one: ""
     * against "li" gives -1. Two non-empty values use plain String order, so "Li" (76) sorts
     * before "li" (108).
     */
    private static int comparePatientsByPy(Patient lhs, Patient rhs)
    {
        if (lhs == null || rhs == null)
        {
            return 0;
        }
        if (TextUtils.isEmpty(lhs.getVPy()) && TextUtils.isEmpty(rhs.getVPy()))
        {
            return 0;
        }
        else if (TextUtils.isEmpty(lhs.getVPy()))
        {
            return -1;
        }
        else if (TextUtils.isEmpty(rhs.getVPy()))
        {
            return 1;
        }
        else
        {
            return lhs.getVPy().compareTo(rhs.getVPy());
        }
    }

    @Override
    public void onUnSubscribe()
    {
        // Cancels every pending load and update, so results that arrive later never reach the
        // view.
        subscriptions.unsubscribe();
    }

    @Override
    public void groupPatientSort(String groupId)
    {
        // groupId is wrapped in an Observable so that the DAO read and the bucketing both run on
        // the IO scheduler. Only the finished map is moved to the main thread, and the RxProgress
        // transformer is bound around the whole chain.
        Subscription subscription = Observable.just(groupId)
                .flatMap(id -> loadOneGroupMembers(groupId, id))
                .map(ls -> groupPatients(ls))
                .compose(RxProgress.<TreeMap<String, List<Patient>>>bindDisableCancel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<TreeMap<String, List<Patient>>>()
                {
                    @Override
                    public void onNext(TreeMap<String, List<Patient>> patientsGroupMap)
                    {
                        // groupPatientsByLetter returns null only when the store returned a null
                        // list, and that case is retried against the server. An empty member list
                        // still yields an empty map, which is shown as it is.
                        if (patientsGroupMap == null)
                        {
                            groupPatientSortPre(groupId);
                        }
                        else
                        {
                            view.vGetPatientsSuccess(patientsGroupMap);
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        view.vGetPatientsError(e.getMessage());
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Reads the group's current members synchronously from the local relation store and emits them
     * as one item. A null result passes through unchanged to the grouping step.
     */
    private static Observable<List<Patient>> loadOneGroupMembers(String groupId, String id)
    {
        List<Patient> patients = GroupRelationDaoImpl.getOneGroupMember(groupId);
        return Observable.just(patients);
    }

    private TreeMap<String, List<Patient>> groupPatients(List<Patient> list)
    {
        return groupPatientsByLetter(list);
    }

    /**
     * Server fallback for groupPatientSort. The response is turned into the grouped map by
     * Pretreat.pretreat and shown without local bucketing, and this chain sets no schedulers of
     * its own.
     */
    public void groupPatientSortPre(String groupId)
    {
        Subscription subscription = ExtraApiClient.getPatientApi()
                .groupPatientSort(groupId)
                .map(Pretreat::<TreeMap<String, List<Patient>>>pretreat)
                .compose(RxProgress.<TreeMap<String, List<Patient>>>bindDisableCancel())
                .subscribe(new CallBack<TreeMap<String, List<Patient>>>()
                {
                    @Override
                    public void onNext(TreeMap<String, List<Patient>> patientsGroupMap)
                    {
                        view.vGetPatientsSuccess(patientsGroupMap);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        view.vGetPatientsError(e.getMessage());
                    }

                    @Override
                    public void onCompleted()
                    {
                        super.onCompleted();
                    }
                });

        subscriptions.add(subscription);
    }
    /**
     * Buckets patients by the upper-case first letter of their note pinyin, or of their name
     * pinyin when the note is empty, and sorts each bucket. It returns the buckets in A-to-Z order
     * with "#" last. A null list returns null and an empty list returns an empty map, and each
     * patient's letters field is set as a side effect.
     */
    private TreeMap<String, List<Patient>> groupPatientsByLetter(List<Patient> list)
    {
        if (list == null)
        {
            return null;
        }
        TreeMap<String, List<Patient>> patientMap = new TreeMap<>();
        // Letter keys compare as plain strings except when "#" is the key being inserted or looked
        // up; then the comparison is flipped. For example, compare("#", "A") returns
        // "A".compareTo("#") = 30, so "#" lands after "A". This puts "#" last only because "#" is
        // put into this map after every letter key.
        TreeMap<String, List<Patient>> groupedPatients = new TreeMap<>((lhs, rhs) -> compareLetterKeys(lhs, rhs));

        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                Patient patient = list.get(i);

                // Example: an empty note pinyin with name pinyin "wang" gives 'w', and both empty
                // gives '#'.
                String tname = patient.getPatientNotePy();
                String pname = patient.getPatientNamePy();
                char c = 0;
                if (!TextUtils.isEmpty(tname))
                {
                    c = tname.charAt(0);
                }
                else if (!TextUtils.isEmpty(pname))
                {
                    c = pname.charAt(0);
                }
                else
                {
                    c = '#';
                }

                // Only ASCII letters get their own bucket. A first character that is a digit,
                // punctuation or a Chinese character, as in "3li", goes to '#'.
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
                {

                }
                else
                {
                    c = '#';
                }

                // Upper-casing after the range check merges "wang" and "Wang" into the single key
                // "W"; '#' is unchanged by toUpperCase.
                c = Character.toUpperCase(c);
                patient.setLetters(c + "");

                List<Patient> pSet = patientMap.get(String.valueOf(c));

                if (pSet == null)
                {
                    pSet = new ArrayList<>();
                }
                pSet.add(patient);
                patientMap.put(String.valueOf(c), pSet);
            }
            if (!patientMap.isEmpty())
            {
                Set<String> letters = patientMap.keySet();
                // patientMap uses natural order, where "#" (35) precedes "A" (65). This loop
                // therefore copies the letter buckets in ascending order and holds "#" back, to be
                // added afterwards.
                for (String key : letters)
                {
                    List<Patient> patients = patientMap.get(key);

                    if (patients != null)
                    {
                        // Every bucket, including "#", is sorted here before the "#" filter below.
                        Collections.sort(patients, patientComparator);
                    }

                    if (!String.valueOf('#').equals(key))
                    {
                        groupedPatients.put(key, patients);
                    }
                }
            }

            // Adding "#" only after all letters are in place is what the flipped comparator on
            // groupedPatients relies on.
            if (patientMap.containsKey(String.valueOf('#')))
            {
                List<Patient> patients = patientMap.get(String.valueOf('#'));
                groupedPatients.put(String.valueOf('#'), patients);
            }
            return groupedPatients;
        }
        // Reached for an empty list. The result is an empty, non-null map, so callers show no
        // patients rather than falling back to the server.
        return groupedPatients;
    }
    /**
     * Only lhs is checked for "#", so the flip applies only when "#" is the first argument, which
     * is how TreeMap passes a key being inserted or looked up.
     */
    private static int compareLetterKeys(String lhs, String rhs)
    {
        if (lhs.equals(String.valueOf('#')))
        {
            return rhs.compareTo(lhs);
        }
        return lhs.compareTo(rhs);
    }

    @Override
    public void otherGroupPatients(String groupId)
    {
        // Same flow as groupPatientSort, but it reads GroupRelationDaoImpl.getOtherGroupMember and
        // binds no RxProgress transformer on this local path.
        Subscription subscription = Observable.just(groupId)
                .flatMap(id -> loadOtherGroupMembers(groupId, id))
                .map(ls -> groupOtherPatients(ls))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<TreeMap<String, List<Patient>>>()
                {
                    @Override
                    public void onNext(TreeMap<String, List<Patient>> patientsGroupMap)
                    {
                        // As with groupPatientSort, only a null member list leads to the server
                        // request in otherGroupPatientsPre.
                        if (patientsGroupMap == null)
                        {
                            otherGroupPatientsPre(groupId);
                        }
                        else
                        {
                            view.vGetPatientsSuccess(patientsGroupMap);
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        view.vGetPatientsError(e.getMessage());
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Synchronous local read, like loadOneGroupMembers, using getOtherGroupMember; a null result
     * reaches groupOtherPatients as null.
     */
    private static Observable<List<Patient>> loadOtherGroupMembers(String groupId, String id)
    {
        List<Patient> patients = GroupRelationDaoImpl.getOtherGroupMember(groupId);
        return Observable.just(patients);
    }

    private TreeMap<String, List<Patient>> groupOtherPatients(List<Patient> list)
    {
        return groupPatientsByLetter(list);
    }

    /**
     * Server fallback for otherGroupPatients, with the same shape as groupPatientSortPre: the map
     * is shown without local bucketing.
     */
    public void otherGroupPatientsPre(String groupId)
    {

        Subscription subscription =
                ExtraApiClient.getPatientApi()
                        .otherGroupPatients(groupId)
                        .map(Pretreat::<TreeMap<String, List<Patient>>>pretreat)
                        .compose(RxProgress.<TreeMap<String, List<Patient>>>bindDisableCancel())
                        .subscribe(new CallBack<TreeMap<String, List<Patient>>>()
                        {
                            @Override
                            public void onNext(TreeMap<String, List<Patient>> patientsGroupMap)
                            {
                                view.vGetPatientsSuccess(patientsGroupMap);
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                super.onError(e);
                                view.vGetPatientsError(e.getMessage());
                            }

                            @Override
                            public void onCompleted()
                            {
                                super.onCompleted();
                            }
                        });

        subscriptions.add(subscription);
    }

    /**
     * Sends groupId and the patient id list in one request map. Pretreat.check runs on the server
     * response before the local write, so if it throws, the map step is skipped and the view gets
     * vUpdateError.
     */
    @Override
    public void addPatientsToGroup(String groupId, List<String> patientIds)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("patientIds", patientIds);
        Subscription subscription = ExtraApiClient.getPatientApi()
                .addPatientsToGroup(map)
                .doOnNext(Pretreat::check)
                .compose(RxProgress.<BaseResponse>bindDisableCancel())
                .map(gsonBean -> addGroupRelationsLocal(groupId, patientIds, gsonBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallBack<BaseResponse>()
                {
                    @Override
                    public void onNext(BaseResponse bean)
                    {
                        view.vUpdateSuccess();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        view.vUpdateError(e.getMessage());
                    }

                    @Override
                    public void onCompleted()
                    {
                        super.onCompleted();
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Records the new group relations locally with the flag false, while the remove path passes
     * true. It returns the server response unchanged, so onNext still fires.
     */
    private static BaseResponse addGroupRelationsLocal(String groupId,
                                                    List<String> patientIds,
                                                    BaseResponse gsonBean)
    {
        GroupRelationDaoImpl.createOneGroupPatientRelationById(groupId, patientIds, false);
        return gsonBean;
    }

    @Override
    public void delPatientsFromGroup(String groupId, List<String> patientIds)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("patientIds", patientIds);
        // Mirrors addPatientsToGroup, except that Pretreat.pretreat runs in doOnNext with its
        // return value discarded, and RxProgress is bound after the scheduler switch.
        Subscription subscription = ExtraApiClient.getPatientApi()
                .delPatientsFromGroup(map)
                .doOnNext(Pretreat::pretreat)
                .map(gsonBean -> removeGroupRelationsLocal(groupId, patientIds, gsonBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxProgress.<BaseResponse>bindDisableCancel())
                .subscribe(new CallBack<BaseResponse>()
                {
                    @Override
                    public void onNext(BaseResponse bean)
                    {
                        view.vUpdateSuccess();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        view.vUpdateError(e.getMessage());
                    }

                    @Override
                    public void onCompleted()
                    {
                        super.onCompleted();
                    }
                });

        subscriptions.add(subscription);
    }

    private static BaseResponse removeGroupRelationsLocal(String groupId, List<String> patientIds,
                                                    BaseResponse gsonBean)
    {
        // Same DAO call as the add path with the flag set to true; that flag is the only
        // difference between adding and removing locally.
        GroupRelationDaoImpl.createOneGroupPatientRelationById(groupId, patientIds, true);
        return gsonBean;
    }
}
