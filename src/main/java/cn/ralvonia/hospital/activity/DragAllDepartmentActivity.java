/*
 * Shows every department channel in a four-column grid, and lets the user reorder the channels by
 * dragging while in edit mode. The presenter loads the list and reports back through the
 * DepartmentContract.View callbacks, which hand the data to the adapter. The adapter's drag,
 * edit-mode and click callbacks return here; drags go on to the ItemTouchHelper and back into the
 * adapter. Pressing the button in edit mode submits the adapter's chosen channels through the
 * presenter. A focus event from EventBus with notice type 3 also submits them, and results are
 * posted back on EventBus as refresh and focus events. An article chosen on the article-list
 * screen is passed back to this screen's caller as the activity result.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.model.DepartmentChannel;
import cn.ralvonia.hospital.model.event.DepartmentChannelFocusEvent;
import cn.ralvonia.hospital.model.event.DepartmentChannelRefreshEvent;
import cn.ralvonia.hospital.widget.GuideDialog;

import com.ralvonia.imshell.net.entity.JKIMArticle;
import com.ralvonia.live.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.core.common.util.DensityUtils;
import app.hospital.presenter.DepartmentChannelPresenter;
import app.core.hospital.widget.SpacingItemDecoration;
import app.core.hospital.widget.drag.DragCallback;
import app.hospital.widget.drag.ItemDragListener;
import app.hospital.adapter.DepartmentChannelAdapter;
import app.contract.DepartmentContract;

import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * @description:科室全部栏目
 */
public class DragAllDepartmentActivity extends BaseMVPActivity<DepartmentChannelPresenter> implements DepartmentContract.View,
        ItemDragListener,
        DepartmentChannelAdapter.EditModeListener,
        DepartmentChannelAdapter.ItemClickListener {

    /**
     * Returns quietly on a null view. The animator must be an SimpleItemAnimator instance, otherwise the cast on
     * the last line throws ClassCastException.
     */
    public void disableAnimations(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Setting each duration to 0 makes that kind of item change appear at once instead of
        // animating.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public int getLayoutId2() {
        return cn.ralvonia.hospital.R.layout.activity_drag_all_department;
    }

    @Override
    public DepartmentChannelPresenter createPresenter() {
        return new DepartmentChannelPresenter(this);
    }

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(cn.ralvonia.hospital.R.id.recyclerView)
    public RecyclerView recyclerView;
    public DepartmentChannelAdapter departmentAdapter;
    /**
     * Starts as an empty list so the adapter can be built before any data arrives;
     * onDepartmentsLoaded later swaps in the loaded list.
     */
    public List<DepartmentChannel> channels = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;
    private boolean isFromIm;
    /**
     * Mirrors the label on nextTV: "编辑" when false and "完成" when true; onEditModeChanged is the
     * only place that sets both together.
     */
    private boolean editMode = false;//编辑模式

    @Override
    public void initData() {
        // Paired with the EventBus.getDefault().unregister(this) call in onDestroy.
        EventBus.getDefault().register(this);
        isFromIm = getIntent().getBooleanExtra("extra_is_from_im", false);
        titleTV.setText("全部科室");
        nextTV.setText("编辑");
        // The adapter must exist before any load result comes back, because onDepartmentsLoaded
        // calls replaceItems on it.
        initRecyclerView();
        loadDepartments();
    }

    @Override
    public void loadData() {
        loadDepartments();
    }

    private void loadDepartments() {
        presenter.loadDepartmentChannels();
    }

    /**
     * Both submit paths (the "完成" button and the focus event) send this same map, with the
     * adapter's collected beans under "clsList".
     */
    private HashMap<String, Object> buildChannelParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("clsList", departmentAdapter.collectEditFocusBeans());
        return params;
    }

    @Override
    public void onMessage(String str) {
        showToast(str);
    }

    @Override
    public void onDepartmentsLoaded(List<DepartmentChannel> channels) {
        // Keeping the field in step matters because onClick checks this list, not the adapter,
        // before allowing edit or submit.
        this.channels = channels;
        departmentAdapter.replaceItems(channels);
    }

    @Override
    public void onSubmitResult(String msg, boolean submitAfterFocus) {
        EventBus.getDefault().post(new DepartmentChannelRefreshEvent(true));
        if (submitAfterFocus) {
            EventBus.getDefault().post(new DepartmentChannelFocusEvent(1));
        } else {
            onEditModeChanged(!editMode);
            // Must come after onEditModeChanged, which has just updated the field that is passed
            // in here.
            departmentAdapter.setEditMode(editMode);
        }
    }

    @Override
    public void onFocusError(String msg, boolean submitAfterFocus) {
        showToast(msg);
        // A failed focus submit is answered with notice type 2, so the sender of the type 3 event
        // learns of the failure.
        EventBus.getDefault().post(new DepartmentChannelFocusEvent(2));
    }

    private void initRecyclerView() {
        departmentAdapter = new DepartmentChannelAdapter(this, channels);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        // Rows of type -1 or -2 take 1 of the 4 columns, so four of them share a row; every other
        // type takes all 4 columns and acts as a full-width row. For example, type 0 gives 4 and
        // type -2 gives 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 4;
                int type = departmentAdapter.getData().get(position).getItemType();
                spanSize = (type != -1 && type != -2) ? spanSize : 1;
                return spanSize;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(departmentAdapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dip2px(this, 10)));
        recyclerView.getItemAnimator().setMoveDuration(200L);
        //拖动
        DragCallback callback = new DragCallback(this);
        itemTouchHelper = new ItemTouchHelper(callback);
        departmentAdapter.setDragListener(this);
        departmentAdapter.setEditModeListener(this);
        departmentAdapter.setItemClickListener(this);
        // Attached last, after the adapter and its listeners are in place.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @OnClick({R.id.backRL, R.id.nextTV})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.nextTV:
                // With no channels loaded, the edit button does nothing. In edit mode it only
                // sends the submit; edit mode ends later, in onSubmitResult, and only if the
                // submit succeeds.
                if (channels != null && channels.size() > 0) {
                    if (editMode) {
                        presenter.submitForm(buildChannelParams(), false);
                    } else {
                        editMode = !editMode;
                        onEditModeChanged(editMode);
                        departmentAdapter.setEditMode(editMode);
                    }
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Clicks on a channel that is null or has no SedDepListBean are ignored, and so are item types
     * other than -1 and -2.
     */
    @Override
    public void onChannelClick(DepartmentChannel channel, int pos) {
        if (channel == null || channel.getSedDepListBean() == null) {
            return;
        }
        if (channel.getItemType() == -1) {
            // A -1 item closes the screen after telling listeners to refresh, passing the clicked
            // channel's clsId.
            EventBus.getDefault().post(new DepartmentChannelRefreshEvent(true, channel.getSedDepListBean().getClsId()));
            finish();
            return;
        }
        if (channel.getItemType() == -2) {
            // A -2 item opens its article list with request code 102; an article picked there
            // comes back through onActivityResult.
            SedDepArticleListActivity.start(this, channel.getSedDepListBean().getClsId(), channel.getSedDepListBean().getClsName(), isFromIm, false, pos, 102);
            return;
        }
    }

    @Override
    public void onEditModeChanged(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            nextTV.setText("完成");
        } else {
            nextTV.setText("编辑");
        }
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // onItemMoved and onItemMoving pass disableOver as false; only a drop passes true.
        moveItem(fromPosition, toPosition, false);
    }

    @Override
    public void onItemDropped(int fromPosition, int toPosition) {
        moveItem(fromPosition, toPosition, true);
    }

    @Override
    public void onItemMoving(int fromPosition, int toPosition) {
        moveItem(fromPosition, toPosition, false);
    }

    @Override
    public void onStartDrag(RecyclerHolder recyclerHolder) {
        // The adapter calls this when a drag handle is touched, and the touch helper then takes
        // over the drag.
        itemTouchHelper.startDrag(recyclerHolder);
    }

    private void moveItem(int startPosition, int endPosition, boolean disableOver) {
        departmentAdapter.moveItem(startPosition, endPosition, disableOver);
    }

    public static void start(Activity activity, boolean isFromIm, int requestCode) {
        Intent intent = new Intent(activity, DragAllDepartmentActivity.class);
        // The key must match the one read in initData. The caller gets any result in its own
        // onActivityResult under requestCode.
        intent.putExtra("extra_is_from_im", isFromIm);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDepartmentChannelFocusEvent(DepartmentChannelFocusEvent event) {
        // Only notice type 3 with a position above 0 is handled; position 0 and other types are
        // ignored. The item is moved into the edit area before the params are built, so the submit
        // includes it, and the true flag makes onSubmitResult post notice 1 instead of leaving
        // edit mode.
        if (event != null && 3 == event.getNoticeType()) {
            if (event.getPosition() > 0) {
                departmentAdapter.moveItemToEditArea(event.getPosition());
                presenter.submitForm(buildChannelParams(), true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the start of initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 102 with RESULT_OK and non-null data is handled. The article is passed on
        // under the same key and this screen closes; with null data it stays open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case 102:
                    if(data!=null){
                        JKIMArticle article = (JKIMArticle) data.getSerializableExtra("EXTRA_ARTICLE");
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_ARTICLE",article);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, including when the user returns from the article list, so any
        // once-only behaviour is up to GuideDialog and its "DragAllDepartment" key.
        showGuideDialog();
    }

    //引导图
    private void showGuideDialog() {
        GuideDialog dialog = new GuideDialog(this, "DragAllDepartment", titleTV);
        dialog.show();
        // Tapping the guide image closes the dialog and records the click with the analytics
        // helper.
        dialog.setImage(cn.ralvonia.hospital.R.drawable.guide_drag_all_department, v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
