/*
 * A short-lived activity with an empty view that push notifications open through buildIntent or
 * start, passing the raw push string as an extra. On create, or on a new intent, it parses the
 * notice JSON into a Message. It wraps that Message, the raw extra and a jump flag in a
 * NoticePushInfo and posts it as a sticky EventBus event, then finishes. When the app is not in
 * the foreground or MainActivity is not in the stack, it also starts the launcher entry activity.
 * Because the event is sticky, a subscriber that registers after this activity closes still
 * receives it.
 */
package cn.ralvonia.hospital.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.activity.SplashActivity;
import cn.ralvonia.hospital.database.entity.Message;
import cn.ralvonia.hospital.model.PushMsgBean;
import cn.ralvonia.hospital.model.event.NoticePushInfo;

import com.alibaba.fastjson.JSON;

import app.shared.base.util.ActivityStack;

import lib.core.im.util.AppState;

import org.greenrobot.eventbus.EventBus;

public class PushHanderActivity extends Activity {

    private static final String TAG = PushHanderActivity.class.getSimpleName();
    private static final String EXTRA_PUSH_MSG = "pushMsg";
    /**
     * Entry activity used for the relaunch; if this is null, handlePushIntent returns without
     * posting anything.
     */
    private static Class launchActivityClass = SplashActivity.class;

    /**
     * 获取intent参数，发布推送信息，必要时启动应用入口页面
     * */
    private void handlePushIntent(Intent intent) {
        if (launchActivityClass == null) return;

        String pushMsg = null;
        if (intent != null)
            pushMsg = intent.getStringExtra(EXTRA_PUSH_MSG);

        NoticePushInfo noticePushInfo = new NoticePushInfo();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The notice JSON comes in the "ext" extra, or as the push extra start() was given. On
            // a parse failure the info is still posted, only without a message.
            String pushInfo = bundle.getString("ext", pushMsg);
            if (!TextUtils.isEmpty(pushInfo)) {
                try {
                    PushMsgBean pushMsgBean = JSON.parseObject(pushInfo, PushMsgBean.class);
                    if (pushMsgBean != null && pushMsgBean.getNoticeId() != null) {
                        Message message = new Message(pushMsgBean);
                        noticePushInfo.setMessage(message);
                    }
                    LogUtils.d(TAG, "收到消息->" + pushInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // shouldJump is set only when AppState counts at most one activity and MainActivity is
        // already in the stack.
        if (AppState.getActivityCount() <= 1 && ActivityStack.getInstance().hasActivity(MainActivity.class)) {
            noticePushInfo.setShouldJump(true);
        }
        noticePushInfo.setMsgExtra(pushMsg);
        // Posted before finishing and before any launch; sticky events stay available to
        // subscribers that register later.
        EventBus.getDefault().postSticky(noticePushInfo);
        // finish only schedules the close, so the launch below still runs.
        finish();

        // The MAIN/LAUNCHER intent with NEW_TASK and RESET_TASK_IF_NEEDED starts the entry
        // activity the way a launcher icon tap would.
        if (!AppState.isAppForeground() || !ActivityStack.getInstance().hasActivity(MainActivity.class)) {
            Intent intent2 = new Intent(Intent.ACTION_MAIN);
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(getPackageName(), launchActivityClass.getCanonicalName());
            intent2.setComponent(cn);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent2);
        }
    }

    /*
     * 创建Intent
     * @param context
     * @param pushMsg
     */
    public static Intent buildIntent(Context context, String pushMsg) {
        try {
            Intent intent = new Intent(context, PushHanderActivity.class);
            // NEW_TASK allows start to be called from a non-activity context such as the push
            // service.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_PUSH_MSG, pushMsg);
            return intent;
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return null;
        }
    }

    /**
     * 启动activity
     * @param context
     * @param msgExtra 自定义内容
     */
    public static void start(Context context, String msgExtra) {
        try {
            // Any exception from starting, including one caused by a null intent from buildIntent,
            // is only logged.
            context.startActivity(buildIntent(context, msgExtra));
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty view is the whole UI; the activity exists only to handle the intent and close.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View view = new View(this);
        setContentView(view);
        handlePushIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the latest push rather than the one that created the
        // activity.
        setIntent(intent);
        handlePushIntent(intent);
    }
}
