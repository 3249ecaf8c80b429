/*
 * Shows one free consultation question to a doctor and lets them occupy, answer, transfer out,
 * follow up on, or invite a rating for it, depending on the question's status. A presenter does
 * all loading and submitting. It calls back into the view methods, and each successful load or
 * update ends in showReplyDetail, which rebuilds every section from the latest detail. A countdown
 * timer runs while a question is occupied and unanswered, and on expiry it locks the answer form.
 * Keyboard changes, typing and reloads all scroll the content to the bottom through a delayed
 * runnable that onDestroy cancels along with the timer.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.PicAdapter;
import cn.ralvonia.hospital.model.ReplyDetail;
import cn.ralvonia.hospital.model.ReplyMsg;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.alibaba.fastjson.JSON;
import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.core.account.entity.Sex;
import com.ralvonia.imshell.ui.keyboard.widget.KeyBoardRelativeLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import cn.ralvonia.api.utils.DateUtils;
import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.hospital.adapter.ReplyAdapter;
import app.hospital.common.EventTracker;
import app.contract.ReplyDetailContract;
import app.hospital.clinic.decoration.SpaceItemDecoration;
import app.hospital.presenter.InquiryReplyPresenter;
import lib.base.core.context.AppContextHolder;
import lib.shared.im.ui.keyboard.listener.KeyboardChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class FreeQuestionDetailActivity extends BaseMVPActivity<InquiryReplyPresenter> implements ReplyDetailContract.ReplyDetailView {
    /**
     * Intent extra key under which startWithInquiryId stores the inquiry id that initViews reads
     * back.
     */
    private static final String EXTRA_INQUIRY_ID = "extra_inquiryid";

    @BindView(R.id.titleTV)
    public TextView titleTV;

    @BindView(R.id.nsv)
    public NestedScrollView nsv;

    @BindView(R.id.departmentNameTV)
    public TextView departmentNameTV;

    @BindView(R.id.sexTV)
    public TextView sexTV;

    @BindView(R.id.ageTV)
    public TextView ageTV;

    @BindView(R.id.askEndTipsTV)
    public TextView askEndTipsTV;

    @BindView(R.id.startTimeTV)
    public TextView startTimeTV;

    @BindView(R.id.inquiryCtxTV)
    public TextView inquiryCtxTV;

    @BindView(R.id.picTipTV)
    public View picTipTV;

    @BindView(R.id.picRV)
    public RecyclerView picRV;

    /**
     * Grid adapter for the question's images, created in initData with no items and filled by
     * showReplyDetail.
     */
    public PicAdapter picAdapter;

    @BindView(R.id.appriseLL)
    public View appriseLL;

    @BindView(R.id.starLL)
    public ViewGroup starLL;

    @BindView(R.id.inviteAppraiseLL)
    public View inviteAppraiseLL;

    @BindView(R.id.inviteAppraiseTV)
    public TextView inviteAppraiseTV;

    @BindView(R.id.inviteAppraiseIV)
    public ImageView inviteAppraiseIV;

    @BindView(R.id.dividerView)
    public View dividerView;

    @BindView(R.id.doctorNeedReplyLL)
    public View doctorNeedReplyLL;

    @BindView(R.id.doctorReplayLL)
    public View doctorReplayLL;

    @BindView(R.id.replayRV)
    public RecyclerView replayRV;

    /**
     * Shows the parsed dialogue messages for answered or expired questions; filled only by
     * showDialogue.
     */
    public ReplyAdapter replyAdapter;

    @BindView(R.id.replyAnalysisET)
    public EditText replyAnalysisET;

    @BindView(R.id.replyAnalysisCoutTV)
    public TextView replyAnalysisCoutTV;

    @BindView(R.id.replySuggestET)
    public EditText replySuggestET;

    @BindView(R.id.replySuggestCountTV)
    public TextView replySuggestCountTV;

    @BindView(R.id.bottomOperateLL)
    public View bottomOperateLL;

    @BindView(R.id.sendLL)
    public View sendLL;

    @BindView(R.id.sendTV)
    public TextView sendTV;

    @BindView(R.id.sendET)
    public TextView sendET;

    @BindView(R.id.operation1TV)
    public TextView operation1TV;

    @BindView(R.id.operation2TV)
    public TextView operation2TV;

    @BindView(R.id.keyboardLayout)
    public KeyBoardRelativeLayout keyboardLayout;

    @BindView(R.id.nextRL)
    public View nextRL;

    @BindView(R.id.nextTV)
    public TextView nextTV;

    @BindView(R.id.topRL)
    public View topRL;

    @BindView(R.id.tipsIconIV)
    public ImageView tipsIconIV;

    @BindView(R.id.tipTV)
    public TextView tipTV;

    @BindView(R.id.secondTipTV)
    public TextView secondTipTV;

    /**
     * Latest detail received from the presenter. It stays null until the first load succeeds, so
     * the operation buttons check it before reading the status.
     */
    private ReplyDetail replyDetail;

    /**
     * Occupation timer. Any running one is cancelled before a new one starts and again in
     * onDestroy, so that onTick and onFinish never update views after the page is gone.
     */
    public CountDownTimer countDownTimer;

    /**
     * Set to true only by the timer's onFinish and reset by startOccupyCountdown; the secondary
     * tip text reacts to clicks only while it is true.
     */
    public boolean isOvertime = false;

    /**
     * Inquiry id read from the launch intent; every presenter call on this page uses it.
     */
    private String inquiryId;

    public static void startWithInquiryId(String inQuiryId) {
        // The intent is built on the application context rather than an activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to accept it.
        Intent intent = new Intent(AppContextHolder.getContext(), FreeQuestionDetailActivity.class);
        intent.putExtra(EXTRA_INQUIRY_ID, inQuiryId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_free_question_details;
    }

    @Override
    public void initViews() {
        // Only captures the id here; the first load is started later by initData through
        // loadDetail.
        inquiryId = getIntent().getStringExtra(EXTRA_INQUIRY_ID);
    }

    @Override
    public void initData() {
        titleTV.setText("问题详情");

        // Three-column image grid with 15 spacing between cells; items arrive later with the
        // detail.
        picAdapter = new PicAdapter(null);
        picRV.setLayoutManager(new GridLayoutManager(activity, 3));
        picRV.addItemDecoration(new SpaceItemDecoration(15));
        picRV.setAdapter(picAdapter);

        replyAdapter = new ReplyAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        replayRV.setLayoutManager(layoutManager);
        replayRV.setAdapter(replyAdapter);

        // The progress view's retry action repeats the full load with the spinner shown.
        progressBarView.setRepeatLoadDataListener(() -> reloadData());

        loadDetail(true);

        // Guests cannot open the next-question entry: the label is hidden and the row disabled.
        // showReplyDetail later disables the row again for statuses 1, 2 and 6, but never enables
        // it.
        if (!UserSession.getInstance().isLoggedIn()) {
            nextTV.setVisibility(View.GONE);
            nextRL.setEnabled(false);
        }

        // Scrolls to the bottom whenever the soft keyboard opens or closes, so the input area at
        // the end of the page stays in view.
        keyboardLayout.getKeyBoardDriver().addKeyboardChangeListener(new KeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(@Nullable Boolean aBoolean, int i) {
                requestScrollToBottom(FreeQuestionDetailActivity.this);
            }
        });

        // The watcher is added by hand, unlike the annotation-bound counters, so onDestroy removes
        // it explicitly.
        sendET.addTextChangedListener(textWatcher);
    }

    /**
     * Scrolls to the bottom on every edit of the follow-up field, so the growing text is not
     * hidden behind the keyboard.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            requestScrollToBottom(FreeQuestionDetailActivity.this);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void showReplyText(String inquiryId) {
        // The toast always appears. The page only closes and returns to the question list when the
        // transferred id equals this page's id; with an empty or different id the page stays open.
        showToast("问题转出成功");
        if (TextUtils.isEmpty(this.inquiryId) || !this.inquiryId.equals(inquiryId)) {
            return;
        }

        BbsHomeActivity.start(0);
        finish();
    }

    @OnClick({R.id.backRL, R.id.secondTipTV, R.id.inviteAppraiseLL, R.id.operation1TV, R.id.operation2TV, R.id.sendTV, R.id.nextRL})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each path that returns early calls trackViewOnClick itself, because the return skips the
        // shared tracking call at the end of this method.
        switch (v.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.secondTipTV:
                // The secondary tip reads as a link to other questions only after the timer has
                // expired, so clicks before that do nothing.
                if (isOvertime) {
                    BbsHomeActivity.start(0);
                }
                break;
            case R.id.nextRL:
                BbsHomeActivity.start(0);
                finish();
                break;
            case R.id.operation1TV:
                if (replyDetail != null) {
                    // Statuses 1 and 6 show the browse and answer pair, and status 2 shows
                    // transfer-out and submit; the same button therefore has a different action
                    // per status, and other statuses leave it inert.
                    switch (replyDetail.getStatus()) {
                        case 1:
                            EventTracker.trackClick("other_questions_a", "查看其他问题");
                            BbsHomeActivity.start(0);
                            break;
                        case 2:
                            // 转出问题
                            EventTracker.trackClick("Transfer_out_problem_a", "转出问题");
                            // Transfer-out. The presenter's result comes back through
                            // showReplyText.
                            presenter.loadReply(inquiryId);
                            break;
                        case 6:
                            BbsHomeActivity.start(0);
                            finish();
                            break;
                    }
                }
                break;
            case R.id.operation2TV:
                if (replyDetail != null) {
                    switch (replyDetail.getStatus()) {
                        case 1:
                            EventTracker.trackClick("to_ask_a", "我要回答（占问题）");
                            // Answer button for an unoccupied question: it sends the inquiry id
                            // and the logged-in user's guid to the presenter.
                            presenter.deleteReply(inquiryId, appContext.getUserGuid());
                            break;
                        case 2:
                            // Both fields are trimmed before validation, so leading or trailing
                            // spaces do not count toward the minimums.
                            String replyAnalysis = replyAnalysisET.getText().toString().trim();
                            String replySuggest = replySuggestET.getText().toString().trim();
                            // The analysis is required and must be at least 20 characters after
                            // trimming. The suggestion may be empty, but if given it needs at
                            // least 10. These minimums match the counters fed by
                            // afterReplyAnalysisChanged and afterReplySuggestChanged.
                            if (TextUtils.isEmpty(replyAnalysis)) {
                                showToast("请输入病情分析");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (replyAnalysis.length() < 20) {
                                showToast("病情分析不少于20个字");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (!TextUtils.isEmpty(replySuggest) && replySuggest.length() < 10) {
                                showToast("指导意见不少于10个字");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }

                            // The submit uses the session's user guid, while the occupy paths use
                            // appContext's guid.
                            String doctorPCUserGuid = UserSession.getInstance().getUserGuid();

                            EventTracker.trackClick("Price_increase_answer_a", "提交回答");
                            // A successful submit is reported through showReplyEmpty, which closes
                            // the page.
                            presenter.updateReply(doctorPCUserGuid, inquiryId, replyAnalysis, replySuggest);
                            break;
                        case 6:
                            presenter.deleteReply(inquiryId, appContext.getUserGuid());
                            break;
                    }
                }
                break;
            case R.id.sendTV:
                // Follow-up replies need at least 5 characters after trimming, so "  abcd  " has
                // length 4 and is rejected.
                String s = sendET.getText().toString().trim();
                if (s.length() < 5) {
                    showToast("回答内容不能少于5个字");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                EventTracker.trackClick("Inquiry_reply_a", "追问的回复发送");
                // Sends the text with the doctor's avatar URL; on success onReplyUpdated clears
                // the field and redraws the thread.
                presenter.replyToComment(s, appContext.getUserInfo().getHeadImg(), inquiryId);
                break;
            case R.id.inviteAppraiseLL:
                // Asks for confirmation first. The presenter is called only after OK, with the
                // doctor's avatar URL and the inquiry id.
                ConfirmDialog dialog = new ConfirmDialog(activity, "确定邀请患者评价？") {
                    @Override
                    public void onOk(Dialog d) {
                        d.dismiss();
                        String doctorHeadImgUrl = appContext.getUserInfo().getHeadImg();
                        presenter.submitReply(doctorHeadImgUrl, inquiryId);
                    }
                };
                dialog.show();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first so that a pending onTick or onFinish cannot reach views
        // that are being torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Drops a scroll still waiting on the 50 ms delay, which would otherwise run after
        // destruction.
        if (nsv != null && scrollRunnable != null) {
            nsv.removeCallbacks(scrollRunnable);
        }
        sendET.removeTextChangedListener(textWatcher);
        super.onDestroy();
    }

    /**
     * Static helper used by the anonymous listeners; it only forwards to the instance's delayed
     * scroll.
     */
    private static void requestScrollToBottom(FreeQuestionDetailActivity t) {
        t.scheduleScrollToBottom();
    }

    @Override
    public void showReplyDetail(ReplyDetail replyDetail) {
        // Clears the loading or error state before any content is bound.
        progressBarView.loadSuccess();

        this.replyDetail = replyDetail;

        // The field is assigned first because startOccupyCountdown reads the countdown from the
        // field and the status from its argument, so both refer to the same detail.
        startOccupyCountdown(replyDetail);

        sexTV.setText(Sex.setBjValue(replyDetail.getSex()).getStringValue());
        ageTV.setText(replyDetail.getAgeStr());
        departmentNameTV.setText(replyDetail.getDepartmentName());
        startTimeTV.setText(DateUtils.format(replyDetail.getStartTime(), DateUtils.DEFAULT_PATTERN));
        inquiryCtxTV.setText(replyDetail.getInquiryCtx());

        List<String> pics = replyDetail.getQuestionImages();
        // Both the image heading and the grid are hidden when the list is null or empty.
        if (pics != null && pics.size() > 0) {
            picTipTV.setVisibility(View.VISIBLE);
            picRV.setVisibility(View.VISIBLE);
            picAdapter.setItems(pics);
        } else {
            picTipTV.setVisibility(View.GONE);
            picRV.setVisibility(View.GONE);
        }

        // No star rating means the patient has not rated yet, so the invite entry is enabled and
        // coloured as active; once rated it is greyed out and disabled.
        if (TextUtils.isEmpty(replyDetail.getStarNum())) {
            appriseLL.setVisibility(View.GONE);
            inviteAppraiseLL.setEnabled(true);
            inviteAppraiseIV.setImageResource(R.mipmap.icon_evaluation);
            inviteAppraiseTV.setTextColor(getResources().getColor(R.color.color_5aa5ff));
        } else {
            appriseLL.setVisibility(View.VISIBLE);

            Resources resources = getResources();
            // Exactly five star children are expected. A rating string of "3" fills indices 0 to 2
            // and leaves 3 and 4 empty.
            for (int i = 0; i < 5; i++) {
                ImageView iv = (ImageView) starLL.getChildAt(i);
                if (i < (TextUtils.isEmpty(replyDetail.getStarNum()) ? 0 : Integer.valueOf(replyDetail.getStarNum()))) {
                    iv.setImageDrawable(resources.getDrawable(R.mipmap.icon_star_fill));
                } else {
                    iv.setImageDrawable(resources.getDrawable(R.mipmap.icon_star_unfill));
                }
            }

            inviteAppraiseLL.setEnabled(false);
            inviteAppraiseIV.setImageResource(R.mipmap.icon_evaluation_grey);
            inviteAppraiseTV.setTextColor(getResources().getColor(R.color.color_cc));
        }

        // Every section and both operation buttons are reset before the status switch. The same
        // views are redrawn on each reload, and a state left by an earlier status or by the
        // timer's onFinish would otherwise persist.
        dividerView.setVisibility(View.GONE);

        doctorNeedReplyLL.setVisibility(View.GONE);
        doctorReplayLL.setVisibility(View.GONE);
        bottomOperateLL.setVisibility(View.GONE);
        sendLL.setVisibility(View.GONE);
        askEndTipsTV.setVisibility(View.GONE);

        operation1TV.setEnabled(true);
        operation2TV.setEnabled(true);
        operation1TV.setTextColor(ContextCompat.getColor(activity, R.color.color_5aa5ff));
        operation1TV.setBackgroundResource(R.drawable.selector_blue_cde3ff_light_corner_5);
        operation2TV.setTextColor(ContextCompat.getColor(activity, R.color.white));
        operation2TV.setBackgroundResource(R.drawable.selector_blue_enable_disable_press);

        // Statuses 1 and 6 are tracked as not yet occupied, 2 as occupied but unanswered, 3 and 4
        // as answered and not expired, and 5 as expired; any other value leaves every optional
        // section hidden.
        switch (replyDetail.getStatus()) {
            case 1:
            case 6:
                nextRL.setEnabled(false);
                EventTracker.trackPage("free_question_details_page_a", "还未占用");
                bottomOperateLL.setVisibility(View.VISIBLE);

                ((LinearLayout.LayoutParams) operation1TV.getLayoutParams()).weight = 1;
                ((LinearLayout.LayoutParams) operation2TV.getLayoutParams()).weight = 1;

                operation1TV.setText("查看其它问题");
                operation2TV.setText("我要回答");
                break;
            case 2:
                nextRL.setEnabled(false);
                EventTracker.trackPage("free_question_details_page_a", "已经占用-尚未回复");
                dividerView.setVisibility(View.VISIBLE);
                bottomOperateLL.setVisibility(View.VISIBLE);

                ((LinearLayout.LayoutParams) operation1TV.getLayoutParams()).weight = 1;
                ((LinearLayout.LayoutParams) operation2TV.getLayoutParams()).weight = 2;

                doctorNeedReplyLL.setVisibility(View.VISIBLE);

                // Turns the answer fields back on, because an earlier timer expiry may have made
                // them unfocusable and unclickable.
                replyAnalysisET.setFocusable(true);
                replySuggestET.setFocusable(true);
                replyAnalysisET.setClickable(true);
                replySuggestET.setClickable(true);

                operation1TV.setText("转出问题");
                operation2TV.setText("提交回答");
                break;
            case 3:
            case 4:
                nextTV.setText("去抢答");
                EventTracker.trackPage("free_question_details_page_a", "已经回复-未过期");
                dividerView.setVisibility(View.VISIBLE);

                doctorReplayLL.setVisibility(View.VISIBLE);

                // Only statuses 3 and 4 show the follow-up input; expired questions in status 5
                // show the end notice and the thread, read-only.
                sendLL.setVisibility(View.VISIBLE);

                showDialogue(replyDetail);
                break;
            case 5:
                EventTracker.trackPage("free_question_details_page_a", "问题已过期");
                nextTV.setText("去抢答");
                dividerView.setVisibility(View.VISIBLE);
                doctorReplayLL.setVisibility(View.VISIBLE);

                askEndTipsTV.setVisibility(View.VISIBLE);

                showDialogue(replyDetail);
                break;
        }

        // Posted on a delay so the scroll runs after the newly shown sections have been laid out.
        scheduleScrollToBottom();

    }

    /**
     * Most recently posted scroll task, kept so onDestroy can remove it from the scroll view's
     * queue.
     */
    private Runnable scrollRunnable;

    private void scrollToBottomKeepFocus() {
        View curFocus = getCurrentFocus();
        // fullScroll can move focus to a view near the bottom, so the previously focused field is
        // refocused to keep the user's typing position and keyboard.
        nsv.fullScroll(NestedScrollView.FOCUS_DOWN);
        if (curFocus != null) {
            curFocus.requestFocus();
        }
    }

    private void scrollToBottomAndShow() {
        nsv.fullScroll(NestedScrollView.FOCUS_DOWN);
        // Makes the content visible again after showDialogue hid it for the jump to the bottom.
        nsv.setAlpha(1.0f);
    }

    private void scheduleScrollToBottom() {
        // Nothing is scheduled before the view is bound.
        if (nsv == null) {
            return;
        }
        // Replaces the stored task on every call and posts it with a 50 ms delay.
        scrollRunnable = () -> FreeQuestionDetailActivity.this.scrollToBottomKeepFocus();
        nsv.postDelayed(scrollRunnable, 50);
    }

    private void showDialogue(ReplyDetail replyDetail) {
        // Each dialogue entry is a JSON string parsed into a ReplyMsg. An entry that fails to
        // parse is logged and skipped, so the thread shows the rest; a null or empty list gives an
        // empty thread.
        List<String> dialogues = replyDetail.getDialogueList();
        List<ReplyMsg> replyMsgs = new ArrayList<>();
        if (dialogues != null && dialogues.size() > 0) {
            for (String s : dialogues) {
                try {
                    replyMsgs.add(JSON.parseObject(s, ReplyMsg.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        replyAdapter.setData(replyDetail, replyMsgs);

        // 先隐藏，滚动到底部后再显示
        nsv.fullScroll(NestedScrollView.FOCUS_DOWN);
        // The scroll view is made transparent and the final scroll is posted, so the adapter's new
        // rows are laid out before the jump and the user never sees the page scroll down.
        nsv.setAlpha(0.0f);
        nsv.post(() -> scrollToBottomAndShow());

    }

    private void startOccupyCountdown(ReplyDetail ReplyDetail) {
        // A refresh replaces any running countdown, so only one timer ever updates the banner.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The banner stays hidden unless a countdown runs; the timer's first tick shows it.
        topRL.setVisibility(View.GONE);
        isOvertime = false;
        // A timer runs only for status 2 with a non-zero countdown in seconds.
        if (ReplyDetail.getStatus() == 2 && replyDetail.getReplyCountdown() != 0) {
            // The extra 500 ms keeps the first tick from rounding down a second. A countdown of
            // 3725 gives 3725500 ms, and the first tick shows 3725 seconds, that is 1 hour, 2
            // minutes and 5 seconds.
            countDownTimer = new CountDownTimer(replyDetail.getReplyCountdown() * 1000 + 500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits whole seconds into hours, minutes and seconds; zero hours or zero
                    // minutes are left out, so 3605 seconds shows as 1 hour and 5 seconds, and 42
                    // shows as 42 seconds.
                    long secondsTemp = millisUntilFinished / 1000;
                    long hours = secondsTemp / 3600;
                    long minute = (secondsTemp % 3600) / 60;
                    long second = secondsTemp % 60;

                    StringBuilder countdownTimeSB = new StringBuilder();
                    if (hours > 0) {
                        countdownTimeSB.append(hours + "时");
                    }
                    if (minute > 0) {
                        countdownTimeSB.append(minute + "分");
                    }
                    countdownTimeSB.append(second + "秒");
                    topRL.setBackgroundResource(R.color.color_fff9ef);
                    topRL.setVisibility(View.VISIBLE);
                    tipsIconIV.setImageResource(R.mipmap.icon_auto_continue_prescription_warn);
                    tipTV.setText("问题已被您占用，超时未回答将自动转出");
                    secondTipTV.setText(Html.fromHtml("剩余<font color='#F5A623'>" + countdownTimeSB.toString() + "</font>"));
                    // Clears the arrow icon that onFinish may have set on an earlier timer.
                    secondTipTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                @Override
                public void onFinish() {
                    // Expiry turns the tip into a link to other questions (see onClick) and
                    // disables the answer form and both buttons until the next showReplyDetail
                    // restores them.
                    isOvertime = true;
                    topRL.setBackgroundResource(R.color.color_FFF0F0);
                    topRL.setVisibility(View.VISIBLE);
                    tipsIconIV.setImageResource(R.mipmap.icon_msg_red);
                    tipTV.setText("该问题已超时转出，请回答其他问题");
                    secondTipTV.setText(Html.fromHtml("<font color='#5AA5FF'>查看其他问题</font>"));
                    secondTipTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.freemi_icon_more, 0);

                    replyAnalysisET.setFocusable(false);
                    replySuggestET.setFocusable(false);
                    replyAnalysisET.setClickable(false);
                    replySuggestET.setClickable(false);

                    operation1TV.setEnabled(false);
                    operation2TV.setEnabled(false);
                    operation1TV.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    operation1TV.setBackgroundResource(R.drawable.shape_solid_e6f2ff_5);
                    operation2TV.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    operation2TV.setBackgroundResource(R.drawable.shape_solid_e6f2ff_5);
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    public void showReplyError(Throwable err) {
        // A ResponseException is shown as a failed load and any other error as no network; both
        // leave the retry action available.
        if (err instanceof ResponseException) {
            progressBarView.loadFail();
        } else {
            progressBarView.noNet();
        }
    }

    private void loadDetail(boolean showLoading) {
        // Only the first load and retries show the spinner. The presenter receives the inverse
        // flag, so a silent refresh passes true.
        if (showLoading) {
            progressBarView.startLoading();
        }
        presenter.setReplyVisibility(!showLoading, inquiryId);
    }

    private void reloadData() {
        loadDetail(true);
    }

    @Override
    public void showReplyToast(String content) {
        // Reloads the detail silently without the spinner; the content argument is not used.
        presenter.setReplyVisibility(true, inquiryId);
    }

    @Override
    public void showReplyEmpty() {
        // Reached after a successful answer submission; the page closes instead of redrawing.
        showToast("提交回答成功");
        finish();
    }

    @OnTextChanged(value = R.id.replyAnalysisET, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterReplyAnalysisChanged(Editable s) {
        // The analysis counter turns to the warning colour below 20 characters.
        updateTextCount(s, replyAnalysisCoutTV, 20);
    }

    @OnTextChanged(value = R.id.replySuggestET, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterReplySuggestChanged(Editable s) {
        // The suggestion counter uses a 10-character minimum.
        updateTextCount(s, replySuggestCountTV, 10);
    }

    private void updateTextCount(Editable s, TextView countTV, int min) {
        // Counts the raw text, untrimmed, and shows it out of 500. With 12 characters and a
        // minimum of 20 it shows 12/500 in the first colour; at 20 or more it switches to the
        // second.
        int length;
        if (TextUtils.isEmpty(s)) {
            length = 0;
        } else {
            length = s.length();
        }
        if (length < min) {
            countTV.setText(Html.fromHtml("<font color='#E56767'>" + length + "</font>/500"));
        } else {
            countTV.setText(Html.fromHtml("<font color='#999999'>" + length + "</font>/500"));
        }
    }

    @Override
    public InquiryReplyPresenter createPresenter() {
        return new InquiryReplyPresenter(this);
    }

    @Override
    public void showReplyStatus(int status, String details) {
        // 20482000		未回答问题继续回答
        if (status == 20482000) {
            // The doctor already holds another unanswered question, whose id arrives in details.
            // OK opens that question and closes this page, and the transfer-out button sends that
            // id to loadReply, or an empty string when details is null.
            ConfirmDialog dialog = new ConfirmDialog(activity, "您当前还有未回答的问题，请先回答", "转出问题", "立即回答", false) {
                @Override
                public void onOk(Dialog d) {
                    d.dismiss();
                    startWithInquiryId(details.toString());
                    finish();
                }

                @Override
                public void onCancel(Dialog d) {
                    super.onCancel(d);
                    presenter.loadReply(details != null ? details.toString() : "");

                }
            };

            dialog.show();
        } else if (status == 20483000) {
            // 20483000		问题已被抢答,选择继续回答退出该页面
            ConfirmDialog dialog = new ConfirmDialog(activity, "该问题已被其他医生抢答，请回答其他问题哦", "取消", "查看其他问题", false) {
                @Override
                public void onOk(Dialog d) {
                    d.dismiss();
                    // Leaves for the question list and closes this page, since the question now
                    // belongs to another doctor.
                    startActivity(new Intent(context, BbsHomeActivity.class));
                    finish();
                }
            };

            dialog.show();
        }
    }

    @Override
    public void onReplyUpdated(ReplyDetail detail) {
        // Clears the follow-up field only after the presenter confirms the send, so a failed send
        // keeps the typed text.
        sendET.setText("");
        showReplyDetail(detail);
        scheduleScrollToBottom();

    }

    @Override
    public void onReplyDeleted(ReplyDetail detail) {
        // Reached after the invitation request succeeds; the redraw then shows the updated detail.
        ToastUtils.show(this, "邀请成功");
        showReplyDetail(detail);
        scheduleScrollToBottom();
    }
}
