/*
 * Shows a bottom sheet that lists up to three saved dosages for one product code and hands the
 * chosen one to a subclass. initViews queries the current user's CommonDosage table, most recently
 * used first, and shows either the list or an empty tip. confirm reads the adapter's checked
 * entry, converts it to a Dosage and calls onDosageSelected, whose result decides whether the
 * dialog closes. The adapter field is set only when the query returns rows, and confirm depends on
 * that.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.CommonDosageAdapter;
import cn.ralvonia.hospital.database.entity.CommonDosage;
import cn.ralvonia.hospital.model.Dosage;

import com.jk.greendao.gen.CommonDosageDao;

import app.core.common.util.DensityUtils;
import app.core.common.util.ToastUtils;

import app.clinic.UserSession;
import app.database.DoctorDaoManager;

import lib.base.core.context.AppContextHolder;
import com.common.ui.widget.decoration.HospitalItemDecoration;

import java.util.List;

public abstract class CommonDosageDialog extends BaseDialog {
    @BindView(R.id.commonDiagnosisRV)
    public RecyclerView commonDiagnosisRV;
    @BindView(R.id.emptyView)
    public View emptyView;
    @BindView(com.ralvonia.live.R.id.tipTV)
    public TextView tipTV;
    private CommonDosageAdapter adapter;
    private String productCode;

    /**
     * Returning true closes the dialog after a pick; returning false keeps it open, so the
     * subclass can reject the choice.
     */
    public abstract Boolean onDosageSelected(Dosage dosage);

    public CommonDosageDialog(@NonNull Context context, String productCode) {
        super(context);
        this.productCode = productCode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_diagnosis;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Reads the signed-in user's database, filters by productCode and sorts by last use,
        // newest first. limit(3) keeps only the three most recent rows: for example, five saved
        // rows yield the newest three.
        List<CommonDosage> commonDosageList = DoctorDaoManager.getInstance(UserSession.getInstance().getUserId())
                .getSession().getCommonDosageDao().queryBuilder()
                .where(CommonDosageDao.Properties.ProductCode.eq(productCode))
                .orderDesc(CommonDosageDao.Properties.LastUseTimestamp)
                .limit(3).list();

        if (commonDosageList == null || commonDosageList.isEmpty()) {
            commonDiagnosisRV.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            tipTV.setText("尚未添加过该药品的用法用量");
        } else {
            // Clears each entry's checked flag so the list opens with nothing selected.
            for (CommonDosage commonDosage : commonDosageList) {
                commonDosage.setChecked(false);
            }

            commonDiagnosisRV.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            adapter = new CommonDosageAdapter();
            adapter.setItems(commonDosageList);
            commonDiagnosisRV.setAdapter(adapter);

            int leftRightMargin = DensityUtils.dp2px(context, 1.0F);
            HospitalItemDecoration itemDecoration = new HospitalItemDecoration(context, 0,
                    leftRightMargin, 0xe5e5e5);
            commonDiagnosisRV.addItemDecoration(itemDecoration);

            commonDiagnosisRV.setLayoutManager(new LinearLayoutManager(context));
        }

        setCancelable(true);
    }

    /**
     * Ignores the gravity argument: the window always spans the full width, wraps its content
     * height and sits at the bottom. If there is no window, nothing changes.
     */
    @Override
    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @OnClick(R.id.confirmTV)
    public void confirm() {
        // The adapter is created only when the query returns rows; without it there is nothing to
        // confirm, so the dialog just closes.
        if (null == adapter) {
            dismiss();
            return;
        }

        CommonDosage dosage = adapter.getCheckedDosage();
        // If the list has rows but none is selected, a toast asks for a choice and the dialog
        // stays open.
        if (null == dosage) {
            ToastUtils.showToast(AppContextHolder.getContext(), "请选择用法用量");
            return;
        }

        if (onDosageSelected(Dosage.valueOf(dosage))) {
            dismiss();
        }
    }

    @Override
    @OnClick(R.id.dismissIV)
    public void dismiss() {
        super.dismiss();
    }
}
