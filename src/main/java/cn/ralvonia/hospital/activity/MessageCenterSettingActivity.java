/*
 * Shows and toggles a single push switch. initData first draws the status cached in appContext,
 * then asks the presenter to refresh it. showSwitches and showSwitchResult both overwrite
 * switchStatus, redraw the icon and write the value back to appContext. A tap on the icon only
 * sends the opposite status to the presenter; the icon changes when the result comes back through
 * showSwitchResult.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.PushMessageSwitchStatus;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.contract.PushSwitchContract;
import app.hospital.presenter.OrderListPresenter;

import java.util.List;

/**
 * 消息中心设置
 */
public class MessageCenterSettingActivity
        extends BaseMVPActivity<OrderListPresenter>
        implements PushSwitchContract.PushSwitchView
{
    @BindView(R.id.titleTV)
    public TextView titleTV;

    @BindView(R.id.messageSettingIV)
    public ImageView messageSettingIV;

    private int switchStatus = 0;   //push开关状态，1-开启，其余-关闭

    @Override
    public int getLayoutId2() {
        // Supplying the layout id also turns off the base class's progress bar flag.
        progressBarEnabled = false;
        return R.layout.activity_message_center_setting;
    }

    /**
     * 显示开关切换结果
     */
    @Override
    public void showSwitchResult(String userId, String userName) {
        // The new status arrives as text in the userName parameter, for example "1". parseInt
        // throws NumberFormatException for null or non-numeric text.
        switchStatus = Integer.parseInt(userName);
        refreshSwitchIcon();
        pushSwitchStatus(switchStatus);
    }

    @Override
    public void initData() {
        titleTV.setText("消息中心设置");

        switchStatus = appContext.getPushSwitchStatus();
        refreshSwitchIcon();

        presenter.refreshSwitches();
    }

    @Override
    public OrderListPresenter createPresenter() {
        return new OrderListPresenter(this);
    }

    /**
     * 显示消息中心状态列表
     *
     * @param switches switch列表
     */
    @Override
    public void showSwitches(List<PushMessageSwitchStatus> switches) {
        if (switches != null && switches.size() > 0) {
            // Only the first entry of the list is read, and any later entries are ignored.
            PushMessageSwitchStatus msgSwitch = switches.get(0);
            switchStatus = msgSwitch.getStatus();
        } else {
            // 默认关闭
            switchStatus = 0;
        }
        refreshSwitchIcon();
        // The value is written back to appContext so that the next initData starts from it.
        pushSwitchStatus(switchStatus);
    }

    /**
     * 刷新设置icon，根据switchStatus是不是1显示设置icon
     */
    private void refreshSwitchIcon() {
        if (switchStatus == 1) {
            messageSettingIV.setImageResource(R.mipmap.set_btn_open);
        } else {
            messageSettingIV.setImageResource(R.mipmap.set_btn_close);
        }
    }

    private void pushSwitchStatus(int switchStatus) {
        appContext.setPushSwitchStatus(switchStatus);
    }

    @OnClick({R.id.backRL, R.id.messageSettingIV})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backRL:
                finish();
                break;

            case R.id.messageSettingIV:
                // Toggles 1 to 0 and any other value to 1, so an unexpected 2 becomes 1. The value
                // is sent as a string such as "0", and the local state stays unchanged until the
                // result arrives.
                int newStatus = switchStatus == 1 ? 0 : 1;
                presenter.updateSwitch(newStatus + "");
                break;
        }
        // Tracking runs for every handled click, including the back click after finish().
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
