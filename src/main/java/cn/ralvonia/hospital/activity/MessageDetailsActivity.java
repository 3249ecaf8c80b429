/*
 * Displays a single message whose id and type are passed through the launching intent. start packs
 * both extras, and initData reads them, closes the screen if no id is present, and asks the
 * presenter to mark the message read. The presenter's showMessage callback fills in the title,
 * effective time and content. onRepeatLoad issues the same request again.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.adapter.MessageListAdapter;
import cn.ralvonia.hospital.database.entity.Message;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import cn.ralvonia.api.utils.DateUtils;
import app.contract.MessageDetailContract;
import app.hospital.presenter.MessagePresenter;

public class MessageDetailsActivity
        extends BaseMVPActivity<MessagePresenter>
        implements MessageDetailContract.MessageDetailView
{
    private long msgId;
    private int  msgType;

    @BindView(R.id.titleTV)
    public TextView titleTV;

    @BindView(cn.ralvonia.hospital.R.id.messageTitleTV)
    public TextView messageTitleTV;
    @BindView(cn.ralvonia.hospital.R.id.effectiveTimeTV)
    public TextView effectiveTimeTV;
    @BindView(R.id.contentTV)
    public TextView contentTV;

    private static final String EXTRA_MSG_TYPE = "extra_msgType";
    private static final String EXTRA_MSG_ID   = "extra_msgId";


    //启动
    public static void start(Context context, long msgId, int msgType) {
        Intent intent = new Intent(context, MessageDetailsActivity.class);
        intent.putExtra(EXTRA_MSG_ID, msgId);
        intent.putExtra(EXTRA_MSG_TYPE, msgType);
        // Starting an activity from a non-Activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK. Activities launch in the caller's task without it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onRepeatLoad() {
        loadDetail(true);
    }

    private void loadDetail(boolean b) {
        // Every load, both the first one and a retry, goes through markMessageRead with true and
        // the stored id and type. The boolean parameter has no effect here.
        presenter.markMessageRead(true, msgId, msgType);
    }

    @Override
    public void initData() {
        titleTV.setText("详情");
        // -1 marks a missing id extra, and the type falls back to 2 when its extra is absent.
        msgId = getIntent().getLongExtra(EXTRA_MSG_ID, -1);
        msgType = getIntent().getIntExtra(EXTRA_MSG_TYPE, 2);
        // Finishing and returning here means no request is made with id -1. A real id of -1 would
        // be treated the same way.
        if (msgId == -1) {
            finish();
            return;
        }
        loadDetail(true);
    }

    @Override
    public MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @OnClick({com.ralvonia.live.R.id.backRL})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case com.ralvonia.live.R.id.backRL:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getLayoutId2() {
        return cn.ralvonia.hospital.R.layout.activity_message_details;
    }

    @Override
    public void showMessage(Message message) {
        messageTitleTV.setText(message.getTitle());
        // The list adapter's DATE_FORMAT is reused so the detail screen shows the same time format
        // as the list.
        effectiveTimeTV.setText(DateUtils.format(message.getEffectiveTime(), MessageListAdapter.DATE_FORMAT));
        contentTV.setText(message.getContent());
    }
}
