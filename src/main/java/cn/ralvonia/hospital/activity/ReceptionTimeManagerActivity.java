/*
 * Shows a reception-time table fetched through DoctorApi and saves the slots the user ticks. When
 * the view is ready it requests the data, or shows the no-network state. A successful load builds
 * a header row of time ranges at receptionLL index 0 and a grid of check boxes at index 1, while
 * one label per row goes into the separate leftTitleLL column. Each check box carries its slot
 * code as its tag; save() sends the tags of the checked boxes and closes the screen once the save
 * succeeds. As the RequestListener for both requests, the activity tells them apart by
 * ApiEndpoint.
 */
package cn.ralvonia.hospital.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ReceptionTime;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.DensityUtils;
import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;

import java.util.LinkedList;
import java.util.List;

public class ReceptionTimeManagerActivity extends BaseActivity implements RequestListener {

    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.leftTitleLL)
    public LinearLayout leftTitleLL;
    @BindView(R.id.receptionLL)
    public LinearLayout receptionLL;

    @Override
    public int getLayoutResId() {
        // Enables the base class's progress view, which initData, fetchReceptionTime and the
        // request callbacks all drive.
        progressBarEnabled = true;
        return R.layout.activity_reception_time_manager_layout;
    }

    @Override
    public void onViewReady() {
        fetchReceptionTime();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        nextTV.setText(R.string.ip_save);
        titleTV.setText(R.string.reception_time);
        // A retry from the progress view fetches again through the same path as the first load.
        progressBarView.setRepeatLoadDataListener(() -> reloadData());
    }

    @Override
    @OnClick(com.ralvonia.live.R.id.backRL)
    public void finish() {
        super.finish();
    }

    @OnClick(com.ralvonia.live.R.id.nextRL)
    public void save() {
        // receptionLL gets its two children only after a successful fetch, so a save before the
        // table exists is ignored instead of sending an empty selection.
        if (receptionLL.getChildCount() < 2) {
            return;
        }
        // The dialog is dismissed in both the success and the error branch of the
        // SAVE_ASK_MANAGER_INFO_CORE callback.
        ShowProgressDialog.show(this, null, null, false, false);
        // Only the third argument, the checked codes, is filled; the other arguments are passed as
        // null.
        DoctorApi.saveAskManagerInfo(null, null, getCheckedCodes(), null, this);
    }

    /**
     * Walks the grid at receptionLL index 1 row by row and left to right, so codes come out in the
     * order of the ReceptionTime codes list, filtered to checked boxes. Index 0 is the header row
     * and is skipped. Every row child must be a CheckBox with an Integer tag, as buildCheckBoxGrid
     * creates them.
     */
    private List<Integer> getCheckedCodes() {
        List<Integer> codes = new LinkedList<>();
        if (receptionLL.getChildCount() > 1) {
            ViewGroup contentLl = (ViewGroup) receptionLL.getChildAt(1);
            for (int i = 0; i < contentLl.getChildCount(); i++) {
                ViewGroup rowLl = (ViewGroup) contentLl.getChildAt(i);
                for (int j = 0; j < rowLl.getChildCount(); j++) {
                    CheckBox checkBox = (CheckBox) rowLl.getChildAt(j);
                    if (checkBox.isChecked()) {
                        Integer code = (Integer) checkBox.getTag();
                        codes.add(code);
                    }
                }
            }
        }
        LogUtils.d(codes);
        return codes;
    }

    private void fetchReceptionTime() {
        // Without a connection no request is made, and the progress view shows its no-network
        // state, from which a retry calls back in here.
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressBarView.startLoading();
            DoctorApi.getReceptionTime(this);
        } else {
            progressBarView.noNet();
        }
    }

    @Override
    public void onSuccess(Object o, Object tag, ApiEndpoint apiPath) {
        // Responses from any other endpoint are ignored.
        switch (apiPath) {
            case RECEPTION_TIME_CORE:
                showReceptionTime((ReceptionTime) o);
                progressBarView.loadSuccess();
                break;
            case SAVE_ASK_MANAGER_INFO_CORE:
                ShowProgressDialog.dismiss();
                finish();
                break;
        }
    }

    @Override
    public void onError(ApiException e, Object tag, ApiEndpoint apiPath) {
        switch (apiPath) {
            case RECEPTION_TIME_CORE:
                // A failed load leaves the table unbuilt, so save() stays a no-op until a retry
                // succeeds.
                progressBarView.loadFail(e.getMessage());
                break;
            case SAVE_ASK_MANAGER_INFO_CORE:
                ToastUtils.show(this, e.getMessage());
                ShowProgressDialog.dismiss();
                break;
        }
    }

    private void showReceptionTime(ReceptionTime receptionTime) {
        List<ReceptionTime.TitleBean> titleBeans = receptionTime.getTitleCol();
        List<ReceptionTime.CodesBean> codesBeans = receptionTime.getCodes();
        // colCount counts the left label column plus one column per time range. The cap at 6 only
        // affects sizing; the header and grid still receive titleBeans.size() columns. Example: a
        // 1080 px screen at 3x density with 4 ranges gives colCount 5, cellWidth (1080 - 60) / 5 =
        // 204, itemWidth 204 - 15 = 189, and itemHeight 204 * 40 / 56 = 145.7, truncated to 145.
        int colCount = titleBeans.size() + 1;
        if (colCount > 6) {
            colCount = 6;
        }
        int cellWidth = (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 20)) / colCount;
        int itemWidth = cellWidth - DensityUtils.dp2px(this, 5);
        // the height keeps the 40:56 ratio of the full cell width
        int itemHeight = (int) (cellWidth * 40 / 56.0F);
        //1、构建标题
        LinearLayout titleLayout = buildTitleRow(titleBeans, titleBeans.size(), itemWidth);
        // buildTitleRow must run before buildCheckBoxGrid: it adds the corner cell to leftTitleLL,
        // and the row labels appended by the grid must follow that cell.
        receptionLL.addView(titleLayout);
        //2、构建内容
        LinearLayout contentLayout = buildCheckBoxGrid(codesBeans, titleBeans.size(), itemWidth, itemHeight);
        receptionLL.addView(contentLayout);
    }

    /**
     * Builds one horizontal row with one header cell per time range, each itemWidth wide; the last
     * cell gets the right-top background. It also puts a blank corner cell into leftTitleLL with
     * zero height and weight 1, so it takes whatever height the left column has left after the row
     * labels.
     */
    private LinearLayout buildTitleRow(List<ReceptionTime.TitleBean> titleBeans, int colCount, int itemWidth) {
        LinearLayout titleLayout = new LinearLayout(this);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        //1.1 添加左上角格子
        View cornerView = new View(this);
        cornerView.setBackgroundResource(R.drawable.bg_reception_time_table_left_top);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(itemWidth
          , LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
          , LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams cornerParams = new LinearLayout.LayoutParams(itemWidth, 0, 1);
        leftTitleLL.addView(cornerView, cornerParams);
        int itemPadding = DensityUtils.dp2px(this , 2);
        //1.2 添加上方时间段格子
        for (int colIndex = 0; colIndex < colCount; colIndex++) {
            ReceptionTime.TitleBean titleBean = titleBeans.get(colIndex);
            LinearLayout itemLayout = new LinearLayout(this);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setGravity(Gravity.CENTER);
            TextView textView = new TextView(this);
            textView.setText(titleBean.getTimeScopeStrNew());
            textView.setTextColor(0xffffffff);
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            itemLayout.addView(textView, textParams);
            if (colIndex != colCount - 1) {
                itemLayout.setBackgroundResource(R.drawable.bg_reception_time_table_top);
            } else {
                itemLayout.setBackgroundResource(R.drawable.bg_reception_time_table_right_top);
            }
            itemLayout.setPadding(0, itemPadding, 0, itemPadding);
            titleLayout.addView(itemLayout, titleParams);
        }
        return titleLayout;
    }

    /**
     * Lays the codes out row-major, colCount per row: with colCount 4, codes 0 to 3 form row 0 and
     * code 4 starts row 1. colCount must be positive whenever there are codes, and
     * R.array.left_title needs an entry for every row started.
     */
    private LinearLayout buildCheckBoxGrid(List<ReceptionTime.CodesBean> codesBeans, int colCount, int cbWidth, int cbHeight) {
        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(cbWidth, cbHeight);
        int lastRowIndex = -1;
        LinearLayout rowLayout = null;
        for (int i = 0; i < codesBeans.size(); i++) {
            int rowIndex = i / colCount;
            if (rowIndex != lastRowIndex) {
                lastRowIndex = rowIndex;
                rowLayout = new LinearLayout(this);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                // The row label uses the same width and height as a check box, so each label lines
                // up with its row in the neighbouring column.
                leftTitleLL.addView(createTimeCell(getResources().getStringArray(R.array.left_title)[rowIndex]), contentParams);
                contentLayout.addView(rowLayout);
            }
            ReceptionTime.CodesBean codesBean = codesBeans.get(i);
            AppCompatCheckBox childView = new AppCompatCheckBox(this);
            childView.setChecked(codesBean.isChecked());
            // getCheckedCodes reads this tag back and sends it when the user saves.
            childView.setTag(codesBean.getCode());
            // Only the very last code gets the corner background, so the corner style lands at the
            // bottom-right only when the last row is full.
            if (i != codesBeans.size() - 1) {
                childView.setBackgroundResource(R.drawable.background_reception_time_check);
            } else {
                childView.setBackgroundResource(R.drawable.background_reception_time_check_corner);
            }
            childView.setButtonDrawable(R.drawable.drawable_null);
            rowLayout.addView(childView, contentParams);
        }
        return contentLayout;
    }

    private TextView createTimeCell(String text) {
        TextView textView = new TextView(this);
        textView.setTextSize(14);
        textView.setTextColor(0xff1a1a1a);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        // The label equal to the sunday string gets the bottom-left background, so that entry is
        // expected to close the label column.
        if (getString(R.string.sunday).equals(text)) {
            textView.setBackgroundResource(R.drawable.bg_reception_time_table_left_bottom);
        } else {
            textView.setBackgroundResource(R.drawable.bg_reception_time_table_left);
        }
        return textView;
    }

    private void reloadData() {
        fetchReceptionTime();
    }
}
