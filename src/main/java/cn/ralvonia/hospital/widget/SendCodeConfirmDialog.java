/*
 * Bottom dialog that lets the user set two yes/no switches and saves both in one request. The
 * constructor flags preselect the two radio groups when initViews runs. On confirm, onClick checks
 * that both groups have a choice, turns each choice into a switch entry with value 1 or 0, and
 * checkDoctorSwitch posts them under the key switchList. A successful reply shows a toast and
 * dismisses the dialog; dismiss also clears the subscription, cancelling a request that is still
 * in flight.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorSwitchForReq;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.rx.RxProgress;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

import app.core.common.util.ToastUtils;
import app.clinic.request.api.ApiFactory;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class SendCodeConfirmDialog extends BaseDialog {

    @BindView(R.id.isNeedConfirmRB)
    public RadioGroup isNeedConfirmRB;
    @BindView(R.id.isCanAddDrugRB)
    public RadioGroup isCanAddDrugRB;

    /**
     * Created on the first submit and reused after that; dismiss clears it.
     */
    private CompositeSubscription subscription;
    /**
     * Read only when the views are set up; a saved choice is not written back here.
     */
    public boolean canAddDrug;//是否允许添加新代办商品
    private boolean needConfirm;//是否需要经过我确认后才能发送处方码给患者
    private int needConfirmSwitchType = 5;
    private int canAddDrugSwitchType = 14;


    public SendCodeConfirmDialog(@NonNull Context context, boolean needConfirm, boolean canAddDrug) {
        super(context);
        this.needConfirm = needConfirm;
        this.canAddDrug = canAddDrug;
    }

    private void init(boolean needConfirm, boolean canAddDrug) {
        // Example: needConfirm true and canAddDrug false check yesRB and noAddRB.
        isNeedConfirmRB.check(needConfirm ? R.id.yesRB : R.id.noRB);
        isCanAddDrugRB.check(canAddDrug ? R.id.yesAddRB : R.id.noAddRB);
    }

    private void checkDoctorSwitch(List<DoctorSwitchForReq> list) {
        if (subscription == null) {
            subscription = new CompositeSubscription();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("switchList", list);
        // Each response passes through ResponseMapper.map before the callback, and the
        // subscription is held in the composite so dismiss can cancel it.
        subscription.add(ApiFactory.getHostApi()
                .updateDoctorSwitch(params)
                .doOnNext(ResponseMapper::map)
                .compose(RxProgress.bindCancelable())
                .subscribe(new RequestCallback<BaseResponse<Void>>() {
                    @Override
                    public void onSuccess(BaseResponse<Void> data) {
                        ToastUtils.show(SendCodeConfirmDialog.this.context, "设置成功");
                        SendCodeConfirmDialog.this.dismiss();
                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_send_code_confirm;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setCancelable(true);
        setGravity(Gravity.BOTTOM);
        init(needConfirm, canAddDrug);
    }

    @Override
    public void dismiss() {
        // clear() unsubscribes every held request but leaves the composite usable, so a later
        // submit on the same instance can still add to it.
        super.dismiss();
        if (subscription != null) {
            subscription.clear();
        }
    }

    @OnClick({R.id.confirmTV, R.id.closeIV})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmTV:
                // getCheckedRadioButtonId returns -1 when a group has no checked button; because
                // the early return skips the tracking call at the end, the click is tracked here
                // as well.
                if (isNeedConfirmRB.getCheckedRadioButtonId() == -1 ||
                        isCanAddDrugRB.getCheckedRadioButtonId() == -1) {
                    ToastUtils.show(context, "请先完成勾选");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // Example: with yesRB and noAddRB checked, this builds entries (5, 1) and (14, 0),
                // sent in that order.
                List<DoctorSwitchForReq> list = new ArrayList<>();
//                添加诊断前是否需要确认后，才发送处方码给患者的开关选项，5代表确认开关
                DoctorSwitchForReq confirm = new DoctorSwitchForReq(needConfirmSwitchType,
                        isNeedConfirmRB.getCheckedRadioButtonId() == R.id.yesRB ? 1 : 0);
//                添加新代办商品，14代办商品开关
                DoctorSwitchForReq addDrug = new DoctorSwitchForReq(canAddDrugSwitchType,
                        isCanAddDrugRB.getCheckedRadioButtonId() == R.id.yesAddRB ? 1 : 0);
                list.add(confirm);
                list.add(addDrug);
                // The dialog is dismissed only from onSuccess, so it stays open while the request
                // is pending.
                checkDoctorSwitch(list);
                break;
            case R.id.closeIV:
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
