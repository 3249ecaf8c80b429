/*
 * Builds a flat list of department channels for a drag-to-edit screen. The list merges all
 * departments with the doctor's focused departments. getDataList zips the two API results, and the
 * zip function fills three collections captured per call: first-level groups keyed by id, focused
 * second-level items, and the output channels. onNext then reads those collections on the main
 * thread. Each focused item is moved out of its group, so every second-level item appears exactly
 * once. Channel types separate the headers (1, 2, 3) from the focused items (-1) and the group
 * children (-2).
 */
package cn.ralvonia.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.NetUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.contract.DragAllDepartmentContract;
import cn.ralvonia.hospital.model.DepartmentChannel;
import cn.ralvonia.hospital.model.FirstDepModel;
import cn.ralvonia.hospital.model.FirstDepTreeSetBean;
import cn.ralvonia.hospital.model.SedDepListBean;
import cn.ralvonia.hospital.model.SedDepListModel;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.rx.RxProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DragAllDepartmentPresenter implements DragAllDepartmentContract.IPresenter {

    private DragAllDepartmentContract.IView view;
    private CompositeSubscription subscriptions;

    public DragAllDepartmentPresenter(DragAllDepartmentContract.IView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        // Unsubscribing is terminal, so subscriptions added afterwards are cancelled at once.
        subscriptions.unsubscribe();
    }

    @Override
    public void getDataList() {
        // Without a network, only noNet is called and no request is made.
        if (NetUtils.isNetAvailable(ContextManager.getContext())) {
            view.startLoading();

            // Keeps the server order of first-level departments. A repeated id keeps its first
            // position but takes the later value.
            final LinkedHashMap<String, FirstDepTreeSetBean> firstDepListLinkedHashSet = new LinkedHashMap<>(); //线上全部科室
            // Focused items, kept in the order of the focus list and without duplicates.
            final LinkedHashSet<SedDepListBean> sedDepListLinkedHashSet = new LinkedHashSet<>(); //线上我的关注科室
            final List<DepartmentChannel> channels = new ArrayList<>();

            // Runs once both requests have emitted. An error from either one skips this function
            // and goes to onError.
            Subscription subscription = Observable.zip(ExtraApiClient.getHospitalApi().getListDepartment().map(Pretreat::pretreat),
                    ExtraApiClient.getHospitalApi().getFocusListDepartment().map(Pretreat::pretreat),
                    (firstDepModels, sedDepListModel) -> {

                //将二级科室数据转换为以一级科目为key,一级以下所有科目为value的LinkedHashMap集合（对以下数据的排序,放入其中,在拿数据的时候,就可以按照顺序取出）
                if (firstDepModels != null) {
                    for (FirstDepModel firstDepModel : firstDepModels) {
                        // First-level entries without an id are skipped, because the id is the map
                        // key.
                        if (TextUtils.isEmpty(firstDepModel.getFirstDepId())) {
                            continue;
                        }
                        // The TreeSet orders children by SedDepListBean's natural ordering, and
                        // beans that compare as equal are collapsed into one.
                        TreeSet<SedDepListBean> sedDepListTreeSet = new TreeSet<>();
                        if (firstDepModel.getSedDepList() != null) {
                            for (SedDepListBean listBean : firstDepModel.getSedDepList()) {
                                if (!TextUtils.isEmpty(listBean.getClsId())) {
                                    // Each child is stamped with its parent id so that focus
                                    // entries can be matched against both ids below.
                                    listBean.setFirstDepId(firstDepModel.getFirstDepId());
                                    sedDepListTreeSet.add(listBean);
                                }
                            }
                        }
                        firstDepListLinkedHashSet.put(firstDepModel.getFirstDepId(), new FirstDepTreeSetBean(firstDepModel.getFirstDepId(), firstDepModel.getFirstDepName(), sedDepListTreeSet));
                    }
                }

                if(sedDepListModel != null){
                    //剔除一级科室中二级科室 被设置为关注的
                    //然后把关注的二级科室 放入我的关注
                    if (sedDepListModel.getList() != null) {
                        Iterator<SedDepListBean> sedDepListBeanIterator;
                        for (SedDepListBean listBean : sedDepListModel.getList()) {
                            // Focus entries lacking either id cannot be located and are skipped.
                            if (TextUtils.isEmpty(listBean.getClsId()) || TextUtils.isEmpty(listBean.getFirstDepId())) {
                                continue;
                            }
                            FirstDepTreeSetBean firstDepTreeSetBean = firstDepListLinkedHashSet.get(listBean.getFirstDepId());
                            if (firstDepTreeSetBean != null && firstDepTreeSetBean.getSedDepListTreeSet() != null) {
                                sedDepListBeanIterator = firstDepTreeSetBean.getSedDepListTreeSet().iterator();
                                while (sedDepListBeanIterator.hasNext()) {
                                    SedDepListBean bean = sedDepListBeanIterator.next();
                                    // On the first match, the bean is moved into the focus set and
                                    // removed from its group, and break stops the scan of that
                                    // group.
                                    if (listBean.getClsId().equals(bean.getClsId()) && listBean.getFirstDepId().equals(bean.getFirstDepId())) {
                                        sedDepListLinkedHashSet.add(bean);
                                        sedDepListBeanIterator.remove();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                //以下全部为 调整集合排序
                if (sedDepListLinkedHashSet.size() > 0) {
                    // The focus header is always added. Its flag is true only when at least one
                    // focused item exists.
                    channels.add(new DepartmentChannel(1, "", "我关注的科室", true, null));
                } else {
                    channels.add(new DepartmentChannel(1, "", "我关注的科室", false, null));
                }
                Iterator<SedDepListBean> setIterator = sedDepListLinkedHashSet.iterator();
                while (setIterator.hasNext()) {
                    SedDepListBean listBean = setIterator.next();
                    // Focused items are listed under the focus header with type -1.
                    channels.add(new DepartmentChannel(-1, listBean.getFirstDepId(), listBean.getClsName(), true, listBean));
                }
                boolean isOtherFocus = false;
                // Records the index just after the focus items. The "全部科室" header is inserted
                // there later, once isOtherFocus is known.
                int otherLayout = channels.size();
                Iterator iter = firstDepListLinkedHashSet.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    if (((FirstDepTreeSetBean) entry.getValue()).getSedDepListTreeSet() != null) {
                        boolean isTitleFocus = false;
                        if (((FirstDepTreeSetBean) entry.getValue()).getSedDepListTreeSet().size() > 0) {
                            isTitleFocus = true;
                        }
                        // Each group header has type 3 and is flagged only when its group still
                        // has children after the focused items were removed.
                        channels.add(new DepartmentChannel(3, ((FirstDepTreeSetBean) entry.getValue()).getFirstDepId(), ((FirstDepTreeSetBean) entry.getValue()).getFirstDepName(), isTitleFocus, null));
                        Iterator<SedDepListBean> iterator = ((FirstDepTreeSetBean) entry.getValue()).getSedDepListTreeSet().iterator();
                        while (iterator.hasNext()) {
                            SedDepListBean listBean = iterator.next();
                            // Group children use type -2, and any child at all sets isOtherFocus.
                            channels.add(new DepartmentChannel(-2, listBean.getFirstDepId(), listBean.getClsName(), true, listBean));
                            isOtherFocus = true;
                        }
                    }
                }
                // For example, with two focused items the list is [header 1, f1, f2, …] and
                // otherLayout is 3. The insert puts header 2 at index 3, ahead of the first group
                // header.
                channels.add(otherLayout, new DepartmentChannel(2, "", "全部科室", isOtherFocus, null));

                // The returned value is only a signal. The real output lives in the captured
                // collections.
                return "";

            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallBack<String>() {
                        @Override
                        public void onNext(String s) {
                            view.loadSuccess();

                            // The empty state is shown only when both the focus set and the group
                            // map are empty. Groups with no children still produce a list.
                            if (sedDepListLinkedHashSet.size() <= 0 && firstDepListLinkedHashSet.size() <= 0) {
                                view.loadEmpty("", R.mipmap.img_no_article);
                            } else {
                                view.viewGetListDepartmentSuccess(channels);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // The failure is reported through both loadFail and
                            // viewGetDataListFail.
                            view.loadFail(e.getMessage());
                            view.viewGetDataListFail(e.getMessage());
                        }
                    });
            subscriptions.add(subscription);
        } else {
            view.noNet();
        }
    }

    @Override
    public void editFocusListDepartment(HashMap<String, Object> paramsMap, boolean isFocus) {
        // isFocus is passed back unchanged with the result, and the department list is not
        // reloaded here.
        Subscription subscription = ExtraApiClient.getHospitalApi().editFocusListDepartment(paramsMap)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<String>() {
                    @Override
                    public void onNext(String o) {
                        view.viewEditFocusListDepartmentSuccess(o, isFocus);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewEditFocusListDepartmentFail(e.getMessage(), isFocus);
                    }
                });
        subscriptions.add(subscription);
    }}
