/*
 * Chat screen between the logged-in user and one partner. onCreate reads the ids, builds the views
 * and then creates the presenter that loads history and relays send results and incoming messages.
 * All rows live in one list that is shared with the adapter, so every add is followed by an
 * adapter notification and a scroll to the end. A global layout listener compares visible window
 * heights to detect the soft keyboard, and typing a special command switches a debug mode that
 * sends a numbered message every 100 ms.
 */
package com.ralvonia.imkit.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.imkit.ImManager;
import com.ralvonia.imkit.R;
import com.ralvonia.imkit.adapter.MessageAdapter;
import com.ralvonia.imkit.contract.ChatContract;
import com.ralvonia.imkit.presenter.JKIMChatPresenter;
import com.ralvonia.imlib.core.message.plug.JKIMTextMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.utils.Logger;
import com.ralvonia.imlib.utils.SharedPreferencesUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * IM通用接入示例
 */
public class JKIMChatActivity extends FragmentActivity implements View.OnClickListener, ChatContract.IView {

    private static final String TAG = "ChatActivity";

    private String toUserId;
    private ImManager.App app;
    private JKIMChatPresenter presenter;
    /**
     * Own MID from shared preferences; the send-result handlers compare it with each message's
     * sender.
     */
    private long selfMid;
    private TextView titleTV;
    private TextView statusTV;
    private TextView selfMidTV;
    private RecyclerView messageRV;
    private EditText inputET;

    /**
     * The adapter holds this same list, so it must be notified of each change made here.
     */
    private ArrayList<JKIMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * Despite its name, this holds the last visible window height in pixels; it is 0 until the
     * first layout pass.
     */
    private int keyboardHeight;

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jkim_chat);

        // initData goes first because initViews and initPresenter use selfMid and toUserId. A
        // finish() inside initData does not stop the two later calls.
        initData();
        initViews();
        initPresenter();
    }

    private void initData() {
        selfMid = SharedPreferencesUtils.getInstance().getMid();
        toUserId = getIntent().getStringExtra("toUserId");

        // 拒认这里设计不优雅
        int ordinal = getIntent().getIntExtra("toUserApp", 1);
        // The caller must pass an ordinal within ImManager.App.values(); ordinal 1 is used when
        // the extra is missing.
        app = ImManager.App.values()[ordinal];

        if (selfMid <= 0) {
            Logger.e(TAG, "selfMid <= 0, please check if im is logged in");
            finish();
            return;
        }
        if (TextUtils.isEmpty(toUserId)) {
            Logger.e(TAG, "toUserId is empty");
            finish();
            return;
        }
    }

    private void initPresenter() {
        // Checked again because finish() in initData does not return from onCreate, and the
        // presenter needs a partner id.
        if (!TextUtils.isEmpty(toUserId)) {
            presenter = new JKIMChatPresenter(this, toUserId, app);
            presenter.getHistoryMsg();
        }
    }

    private void initViews() {
        titleTV = (TextView) findViewById(R.id.titleTV);
        statusTV = (TextView) findViewById(R.id.statusTV);
        selfMidTV = (TextView) findViewById(R.id.selfMidTV);
        inputET = (EditText) findViewById(R.id.inputET);
        messageRV = (RecyclerView) findViewById(R.id.messageRV);
        findViewById(R.id.sendBTN).setOnClickListener(this);
        findViewById(R.id.backIV).setOnClickListener(this);

        messageRV.setLayoutManager(new LinearLayoutManager(this));
        messageRV.setHasFixedSize(true);
        messageRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 30-pixel gap below every message row.
                outRect.bottom = 30;
            }
        });
        adapter = new MessageAdapter(this, messages, selfMid);
        messageRV.setAdapter(adapter);
        titleTV.setText("对方ID：" + toUserId);
        registerLayoutListener();
        statusTV.setText("连接状态：" + (ImManager.getInstance().isImConnect() ? "已连接" : "未连接"));
        selfMidTV.setText("我的MID：" + selfMid);
    }

    private void registerLayoutListener() {
        View decorView = getWindow().getDecorView();
        // Never removed, so it runs on every layout pass of the window.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> onLayoutChanged(decorView));
    }

    /**
     * A drop of more than 200 px is treated as the keyboard opening, and a rise of more than 200
     * px as it closing. For example, with 2000 stored, a 1200 frame stores 1200 and scrolls to the
     * last row. A later 2000 frame stores 2000 again, while a 1900 frame changes nothing.
     */
    private void onLayoutChanged(View decorView) {
        Rect visibleBounds = new Rect();
        decorView.getWindowVisibleDisplayFrame(visibleBounds);

        if (keyboardHeight == visibleBounds.height()) {
            return;
        }

        if (keyboardHeight == 0) {
            keyboardHeight = visibleBounds.height();
            return;
        }

        if (keyboardHeight - visibleBounds.height() > 200) {
            keyboardHeight = visibleBounds.height();

            // 键盘弹起时 消息列表滚动到底部
            if (adapter.getItemCount() - 1 >= 0) {
                messageRV.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
            return;
        }

        if (visibleBounds.height() - keyboardHeight > 200) {
            keyboardHeight = visibleBounds.height();
        }
    }

    /******************************************************************************************************************
     * UI监听事件
     ******************************************************************************************************************/
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.sendBTN) {
            // 发送消息 成功后在onSendMessageSuccess中收到回调 处理成功 失败状态
            String s = inputET.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                // The input is cleared before sending, so the text is not kept if the send fails.
                inputET.setText(null);

                // The command text is never sent. Entering it once starts auto-send after 100 ms,
                // and entering it again stops it and resets the counter so the next run starts at
                // "1_msg".
                if (TextUtils.equals(s, "自动模式")) {
                    if (!autoSending) {
                        autoSending = true;
                        handler.postDelayed(autoSendRunnable, 100);
                    } else {
                        autoSendCounter = 1;
                        // Once autoSending is false, the runnable returns without reposting, and
                        // its pending post is removed here.
                        autoSending = false;
                        handler.removeCallbacks(autoSendRunnable);
                    }

                } else {
                    sendText(s);
                }
            }

        } else if (v.getId() == R.id.backIV) {
            finish();
        }
        // Records every click, back included, after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void sendText(String s) {
        JKIMTextMessage message = new JKIMTextMessage();
        message.text = s;

        // The message is shown locally straight away; when the send result comes in,
        // onSendMessageSuccess or onSendMessageFail refreshes the row whose msgId matches.
        JKIMMessage sendMsg = JKIMMessage.obtain(-1, "", ConversationType.PRIVATE, message);
        presenter.sendMessage(sendMsg);

        appendMessage(sendMsg);
    }


    /******************************************************************************************************************
     * 自动发消息调试逻辑
     ******************************************************************************************************************/

    /**
     * 自动发消息调试 是否发送
     */
    boolean autoSending = false;
    /**
     * 自动发送计数器
     */
    private long autoSendCounter = 1;
    /**
     * 自动发消息runnable
     */
    private Runnable autoSendRunnable = new Runnable() {
        @Override
        public void run() {
            // Lets a run that was already queued when auto mode stopped end without sending.
            if (!autoSending) {
                return;
            }

            // The counter goes up on every send, giving "1_msg", "2_msg" and so on.
            sendText(autoSendCounter++ + "_msg");
            // Reposts itself, so messages keep going out every 100 ms until autoSending is
            // cleared.
            handler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending post on this handler, including the auto-send loop, so nothing runs
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        // Undoes the presenter's registrations with JKIMClient and ImManager. No presenter exists
        // when initData found no partner id.
        if (presenter != null) {
            presenter.onUnSubscribe();
        }
    }

    /******************************************************************************************************************
     * about messages
     ******************************************************************************************************************/
    private void appendMessage(JKIMMessage sendMsg) {
        // Shared by sendText; the new row is added at the end, the adapter is notified of it and
        // the list scrolls to it.
        messages.add(sendMsg);
        adapter.notifyItemInserted(messages.size() - 1);
        messageRV.scrollToPosition(messages.size() - 1);
    }

    @Override
    public void onGetHistoryMessage(List<JKIMMessage> messages) {
        if (messages != null) {
            // The size is taken before addAll so the notified range covers just the new rows: with
            // 3 rows and 5 history messages, notifyItemRangeInserted(3, 5). The parameter hides
            // the field, hence this.messages.
            int startIndex = this.messages.size();
            int count = messages.size();
            this.messages.addAll(messages);
            adapter.notifyItemRangeInserted(startIndex, count);

            // Skips the scroll when both the existing list and the history are empty.
            if (this.messages.size() > 0) {
                messageRV.scrollToPosition(this.messages.size() - 1);
            }
        }
    }

    @Override
    public void onReceiveMessage(JKIMMessage message) {
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        messageRV.scrollToPosition(messages.size() - 1);
    }

    @Override
    public void onSendMessageSuccess(JKIMMessage message) {
        // Only rows sent by this user can match. The first row whose msgId equals the callback
        // message's is redrawn, and nothing changes when none matches.
        for (int i = 0; i < messages.size(); i++) {
            JKIMMessage tmp = messages.get(i);
            if (tmp.getFromMid() == selfMid)
                if (message.getMsgId() == tmp.getMsgId()) {
                    adapter.notifyItemChanged(i);
                    break;
                }
        }
    }

    @Override
    public void onSendMessageFail(JKIMMessage message) {
        // Same lookup as the success case; the adapter redraws the row from the message's own
        // state.
        for (int i = 0; i < messages.size(); i++) {
            JKIMMessage tmp = messages.get(i);
            if (tmp.getFromMid() == selfMid)
                if (message.getMsgId() == tmp.getMsgId()) {
                    adapter.notifyItemChanged(i);
                    break;
                }
        }
    }
}
