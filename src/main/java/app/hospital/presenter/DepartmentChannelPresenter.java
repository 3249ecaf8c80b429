/*
 * Builds the department channel list by zipping two requests into one flat list of typed rows: the
 * first-level departments with their sub-departments, and the sub-departments the user already
 * follows. It also submits follow edits. Loading checks connectivity first; the zip function then
 * fills three per-call collections, which the success callback reads afterwards on the main
 * thread. Rows are typed by the first constructor argument: 1 is the followed header, -1 a
 * followed entry, 2 the all-departments header, 3 a first-level department and -2 one of its
 * sub-departments.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DepartmentChannel;
import cn.ralvonia.hospital.model.FirstDepModel;
import cn.ralvonia.hospital.model.FirstDepTreeSetBean;
import cn.ralvonia.hospital.model.SedDepListBean;
import cn.ralvonia.hospital.model.SedDepListModel;

import com.ralvonia.rx.RxProgress;

import app.core.common.util.NetworkUtils;
import app.clinic.request.api.ApiFactory;
import app.contract.DepartmentContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;
import lib.base.core.context.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import rx.subscriptions.CompositeSubscription;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DepartmentChannelPresenter implements DepartmentContract.Presenter
{
    private CompositeSubscription subscriptions;
    private DepartmentContract.View view;

    public DepartmentChannelPresenter(DepartmentContract.View view)
    {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadDepartmentChannels()
    {
        // Without a connection no request is made and the view receives only noNet.
        if (NetworkUtils.isConnected(AppContextHolder.getContext()))
        {
            view.startLoading();
            // Keyed by first-level id in arrival order. A repeated id replaces the earlier bean
            // but keeps its original position. The map is created fresh on each call and captured
            // by both the zip function and the callback, so overlapping loads never share state.
            LinkedHashMap<String, FirstDepTreeSetBean> firstDepModelMap = new LinkedHashMap<>();
            // Holds the followed sub-departments in the order the follow list reports them. Beans
            // that are equal by equals/hashCode collapse to one entry.
            LinkedHashSet<SedDepListBean> selectedFirstDepList = new LinkedHashSet<>();
            // Filled inside the zip function and handed to the view only from onSuccess, which
            // runs after zip has emitted.
            List<DepartmentChannel> departmentChannels = new ArrayList<>();
            Observable<List<FirstDepModel>> p1 = ApiFactory.getHostApi().listFirstDepartments()
                    .map(ResponseMapper::unwrap);
            Observable<SedDepListModel> p2 = ApiFactory.getHostApi().listClassFocus()
                    .map(ResponseMapper::unwrap);
            // zip waits for one item from each request; if either request fails, the combiner
            // never runs and onFailure is called instead. The combiner returns a placeholder
            // string, because its real output is what it writes into the captured collections.
            Subscription disposable = Observable.zip(p1, p2,
                    (firstDepModels, sedDepListModel) -> {
                        if (firstDepModels != null)
                        {
                            for (FirstDepModel firstDepModel : firstDepModels)
                            {
                                // A first-level entry without an id is dropped together with all
                                // of its children.
                                if (!TextUtils.isEmpty(firstDepModel.getFirstDepId()))
                                {
                                    // The TreeSet orders children by SedDepListBean's natural
                                    // ordering and drops any child that compares equal to one
                                    // already added. The bean type must be Comparable, or add
                                    // throws ClassCastException.
                                    TreeSet<SedDepListBean> sedDepListBeans = new TreeSet<>();
                                    if (firstDepModel.getSedDepList() != null)
                                    {
                                        for (SedDepListBean sedDepListBean : firstDepModel.getSedDepList())
                                        {
                                            if (!TextUtils.isEmpty(sedDepListBean.getClsId()))
                                            {
                                                // Each child is stamped with its parent's id. The
                                                // follow-list match below compares firstDepId on
                                                // both sides and needs this, and so do the rows
                                                // built later.
                                                sedDepListBean.setFirstDepId(firstDepModel.getFirstDepId());
                                                sedDepListBeans.add(sedDepListBean);
                                            }
                                        }
                                    }
                                    FirstDepTreeSetBean firstDepTreeSetBean = new FirstDepTreeSetBean(
                                            firstDepModel.getFirstDepId(),
                                            firstDepModel.getFirstDepName(),
                                            sedDepListBeans);
                                    firstDepModelMap
                                            .put(firstDepModel.getFirstDepId(),
                                                    firstDepTreeSetBean);
                                }
                            }
                        }

                        // A followed entry needs both ids. It is looked up under its firstDepId.
                        // If found, the matching child is moved out of its parent's set into
                        // selectedFirstDepList, so a followed department shows only in the
                        // followed section.
                        if (sedDepListModel != null && sedDepListModel.getList() != null)
                        {
                            for (SedDepListBean hasSelectedDep : sedDepListModel.getList())
                            {
                                if (!TextUtils.isEmpty(hasSelectedDep.getClsId()) &&
                                        !TextUtils.isEmpty(hasSelectedDep.getFirstDepId()))
                                {
                                    FirstDepTreeSetBean firstDepTreeSetBean = firstDepModelMap
                                            .get(hasSelectedDep.getFirstDepId());
                                    if (firstDepTreeSetBean != null && firstDepTreeSetBean.getSedDepListTreeSet() != null)
                                    {
                                        Iterator<SedDepListBean> sedDepListIterator = firstDepTreeSetBean
                                                .getSedDepListTreeSet()
                                                .iterator();
                                        while (sedDepListIterator.hasNext())
                                        {
                                            SedDepListBean sedDepListInMap = sedDepListIterator
                                                    .next();
                                            if (hasSelectedDep.getClsId()
                                                    .equals(sedDepListInMap
                                                            .getClsId()) &&
                                                    hasSelectedDep.getFirstDepId()
                                                            .equals(sedDepListInMap
                                                                    .getFirstDepId()))
                                            {
                                                //if sedDep has selected, remove it from original firstDep
                                                //just show depName and add to selectedFirstDepList
                                                selectedFirstDepList.add(sedDepListInMap);
                                                // Removing through the iterator avoids a
                                                // ConcurrentModificationException while walking the
                                                // set. break ends the scan at the first match.
                                                sedDepListIterator.remove();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The followed header is always the first row. Its flag is true only when
                        // at least one followed entry was matched.
                        if (selectedFirstDepList.size() > 0)
                        {
                            departmentChannels
                                    .add(new DepartmentChannel(1, 
                                            "", "我关注的科室", true, null));
                        } else
                        {
                            departmentChannels
                                    .add(new DepartmentChannel(1, "",
                                        "我关注的科室", false, null));
                        }
                        for (SedDepListBean sedDepListBean : selectedFirstDepList)
                        {
                            departmentChannels.add(
                                    new DepartmentChannel(-1, 
                                            sedDepListBean.getFirstDepId(),
                                            sedDepListBean.getClsName(), true, sedDepListBean));
                        }
                        // Set to true as soon as any sub-department row is emitted; it becomes the
                        // all-departments header's flag.
                        boolean isMoreChannel = false;
                        // Marks where the followed section ends, so the all-departments header can
                        // be inserted there after the first-level rows are appended.
                        int index = departmentChannels.size();
                        for (Map.Entry<String, FirstDepTreeSetBean> firstDepTreeSetBeanEntry : firstDepModelMap
                                .entrySet())
                        {
                            if (firstDepTreeSetBeanEntry.getValue()
                                    .getSedDepListTreeSet() != null)
                            {
                                boolean isHasChild = firstDepTreeSetBeanEntry.getValue()
                                        .getSedDepListTreeSet()
                                        .size() > 0;

                                // Each first-level row records whether any children are left after
                                // the followed ones were moved out. A parent whose children are
                                // all followed gets false.
                                departmentChannels
                                        .add(new DepartmentChannel(3
                                                , firstDepTreeSetBeanEntry.getValue().getFirstDepId()
                                                , firstDepTreeSetBeanEntry.getValue()
                                                .getFirstDepName()
                                                , isHasChild, null));

                                for (SedDepListBean sedDepListBean : firstDepTreeSetBeanEntry
                                        .getValue()
                                        .getSedDepListTreeSet())
                                {
                                    isMoreChannel = true;
                                    departmentChannels.add(
                                            new DepartmentChannel(
                                                    -2,
                                                    sedDepListBean.getFirstDepId()
                                                    , sedDepListBean.getClsName()
                                                    , true, sedDepListBean));
                                }
                            }
                        }

                        // Worked trace: two followed entries give [1, -1, -1] and index 3. Parent
                        // X with one remaining child and parent Y with none append [3, -2, 3].
                        // Inserting at 3 then yields [1, -1, -1, 2, 3, -2, 3], with isMoreChannel
                        // true.
                        departmentChannels
                                .add(index, new DepartmentChannel(2,
                                "", "全部科室", isMoreChannel, null));
                        return "";
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RequestCallback<String>()
            {
                @Override
                public void onFailure(Throwable e)
                {
                    // super.onFailure runs first for the shared error handling. The message is
                    // then sent to the view both as an error state and as a plain message.
                    super.onFailure(e);
                    view.showError(e.getMessage());
                    view.onMessage(e.getMessage());
                }

                @Override
                public void onSuccess(String data)
                {
                    view.hideLoading();
                    // The result counts as empty only when no first-level department had an id and
                    // no followed entry matched. In that case the empty placeholder is shown
                    // instead of a list made of headers only.
                    if (selectedFirstDepList.size() > 0 || firstDepModelMap.size() > 0)
                    {
                        view.onDepartmentsLoaded(departmentChannels);
                    } else
                    {
                        view.loadEmpty("", R.mipmap.img_no_article);
                    }

                }
            });
            subscriptions.add(disposable);
        } else
        {
            view.noNet();
        }
    }

    @Override
    public void submitForm(HashMap<String, Object> params, boolean isEdit)
    {
        // Sends follow edits under a cancelable progress binding. isEdit is not sent to the
        // server; it is only passed back to the view on success and on failure, so the view can
        // tell which action finished.
        Subscription disposable = ApiFactory.getHostApi().editClassFocus(params)
                .map(ResponseMapper::unwrap)
                .compose(RxProgress.bindCancelable())
                .subscribe(new RequestCallback<String>()
                {
                    @Override
                    public void onFailure(Throwable e)
                    {
                        super.onFailure(e);
                       view.onFocusError(e.getMessage(),isEdit);
                    }

                    @Override
                    public void onSuccess(String s)
                    {
                       view.onSubmitResult(s,isEdit);
                    }
                });
        subscriptions.add(disposable);
    }

    @Override
    public void detach()
    {
        // unsubscribe ends any pending loads and submits, and the composite then rejects later
        // additions.
        subscriptions.unsubscribe();
    }


}
