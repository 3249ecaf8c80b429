/*
 * Decides which live-streaming screen to open for a live id, then opens it. fetchAndOpen loads the
 * live details behind a progress dialog and branches on the status. An ended live shows a toast
 * and runs the caller's callback. A replay opens ReLiveActivity when a playback URL exists. An
 * ongoing live first sends hospital-group users with an unfilled survey to a survey web page;
 * everyone else goes through initWatch. initWatch registers the user with the webinar SDK, either
 * the logged-in account or a device-based guest, and opens LiveActivity from its callback.
 * checkTrafficAndStart puts a confirmation dialog in front of the same flow when not on Wi-Fi.
 */
package app.live2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import cn.ralvonia.api.utils.LogUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.ralvonia.core.account.AccountService;
import lib.base.core.context.AppContextHolder;
import com.app.live.api.LiveRepository;
import live.api.LiveUrls;
import com.app.live.helper.LiveLoadingHelper;
import com.ralvonia.live.utils.LiveStatusUtils;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;
import com.ralvonia.live.LiveSdk;
import com.ralvonia.live.activity.LiveActivity;
import com.ralvonia.live.activity.ReLiveActivity;
import com.ralvonia.live.fragment.LiveListFragment;
import com.ralvonia.live.model.LiveModel;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.vhall.business.data.UserInfoData;
import com.vhall.business.data.WebinarInfo;
import com.vhall.business.data.source.WebinarInfoDataSource;
import com.vhall.framework.VhallSDK;

import common.device.info.helper.AppInitHelper;
import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;

import androidx.annotation.NonNull;

import java.util.Random;

/**
 * 【启动直播页面】统一入口
 */

public class LiveNavigator {

    public static final int LAUNCH_MODE_LIVE = 0;

    public static final int LAUNCH_MODE_REPLAY = 1;

    public static final int LAUNCH_MODE_SURVEY = 3;

    /**
     * Intent extra key under which launchLive and launchReplay both pass the caller's page tag.
     */
    public static final String EXTRA_FROM_TYPE_PAGE = "from_type_page";


    /**
     * 获取直播详情后按直播状态打开对应页面
     */
    public static void startLive(Activity activity, String liveId, Runnable runnableIfLiveEnded, String fromTypePage) {

        //【先获取直播的详情数据】
        // 然后根据直播的状态打开回放或直播
        fetchAndOpen(activity, liveId, runnableIfLiveEnded, fromTypePage);

    }

    /**
     * 启动回放中的直播
     */
    public static void startReplay(Context context, LiveModel liveModel, String fromTypePage) {
        launchReplay(context, liveModel, fromTypePage);
    }

    /**
     * 在医院APP中启动调查问卷页面
     */
    public static void startSurvey(LiveModel liveModel) {
        // Unlike the other entry points, this one takes no Context: the survey page opens through
        // ARouter rather than from a caller activity.
        openSurveyWebView(liveModel);
    }

    /**
     * 启动直播
     */
    public static void startWebinar(Context context, LiveModel liveModel, WebinarInfo webinarInfo, String fromTypePage) {
        launchLive(context, liveModel, webinarInfo, fromTypePage);
    }

    /**
     * 检查流量并启动直播
     */
    public static void checkTrafficAndStart(@NonNull Activity activity, @NonNull String liveId, Runnable runnableIfLiveEnded, String fromTypePage) {
        // On Wi-Fi the flow starts at once; otherwise nothing is fetched until the user taps the
        // continue button.
        if (NetworkUtils.isWifiConnected(activity)) {
            //【已连接wifi】则直接启动直播
            fetchAndOpen(activity, liveId, runnableIfLiveEnded, fromTypePage);
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage("将用流量播放，可能产生资费")
                    .setCancelable(true)
                    //【继续播放按钮】
                    .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // startLive calls the same fetchAndOpen as the Wi-Fi branch, so both
                            // paths behave the same once the user confirms.
                            startLive(activity, liveId, runnableIfLiveEnded, fromTypePage);
                        }
                    })
                    //【停止播放按钮】
                    .setNegativeButton("停止播放", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    private static void launchLive(Context context, @NonNull LiveModel liveModel, @NonNull WebinarInfo webinarInfo, String fromTypePage) {
        // The intent is built on the application context but started with the caller's context;
        // FLAG_ACTIVITY_NEW_TASK lets it start even when that context is not an Activity.
        Intent intent = new Intent(AppContextHolder.getContext(), LiveActivity.class);
        liveModel.setVhData(webinarInfo); //设置直播数据
        intent.putExtra("LIVE_MODEL", liveModel);
        intent.putExtra(EXTRA_FROM_TYPE_PAGE, fromTypePage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void launchReplay(Context context, @NonNull LiveModel liveModel, String fromTypePage) {
        // The replay screen gets the same "LIVE_MODEL" and page-tag extras as the live screen, but
        // no webinar info.
        Intent intent = new Intent(AppContextHolder.getContext(), ReLiveActivity.class);
        intent.putExtra("LIVE_MODEL", liveModel);
        intent.putExtra(EXTRA_FROM_TYPE_PAGE, fromTypePage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开【调查问卷页面】
     *
     * @param model 直播对象
     */
    private static void openSurveyWebView(LiveModel model) {
        //【获取调查问卷的 url】
        String url = LiveUrls.liveFormUrl
                + "surveyRequired=" + model.getSurveyRequired()
                + "&surveyCode=" + model.getSurveyCode()
                + "&roomId=" + model.getVssRoomId();

        // url is liveFormUrl followed directly by the parameters, so liveFormUrl must end where a
        // query may continue, e.g. with "?". The route path and extra keys must match the
        // receiving page.
        ARouter.getInstance().build("/hospital/WebView")
                .withString("extra_url", url)
                .withBoolean("extra_web_title", true)
                .withSerializable(LiveListFragment.KEY_LIVE_MODEL, model)
                .navigation();
    }


    /**
     * Shortcut to initWatch that leaves the caller's activity open.
     */
    public static void watchLive(Activity activity, LiveModel liveData, String fromTypePage) {
        initWatch(activity, liveData, false, fromTypePage);
    }

    /**
     * 【观看直播之前进行的初始化接口】
     */
    public static void initWatch(Activity activity, LiveModel liveModel, boolean needFinish, String fromTypePage) {

        String userId;
        String nickName;

        //【1.判断用户是否已经登录】
        if (AccountService.getInstance().isLoggedIn()) {
            //如果用户登录过,将使用当前的用户信息进入房间
            userId = AccountService.getInstance().getUserInfo().getUserid(); //用户已经登录了
            nickName = AccountService.getInstance().getUserInfo().getNickname();
        } else {
            //根据设备信息生成一个用户id
            String userDeviceId = AppInitHelper.getInstance(AppContextHolder.getContext()).getDeviceId();
            // This number is drawn on every call but used only when the device id is empty. It is
            // seeded with the current time, so such a guest gets a different id each time.
            int userDeviceIdHashCode = new Random(System.currentTimeMillis()).nextInt();//设备id为空时使用的随机数
            if (TextUtils.isEmpty(userDeviceId)) {
                userId = String.valueOf(userDeviceIdHashCode);
            } else {
                // A device id of "ab12", for example, becomes the guest id "AB12".
                userId = userDeviceId.toUpperCase();
            }
            // Every guest enters with the same nickname.
            nickName = "访客";
        }

        // 【设置用户信息】: 以 json 字符串的形式传递给 VhallSDK
        UserInfoData data = new UserInfoData(
                userId,//用户id
                nickName, //用户昵称
                "",
                "2",
                "1",
                "1",
                "0");
        // Logs the whole user record as JSON, including the user id.
        LogUtils.d("UserInfoData" + JSON.toJSONString(data));
        VhallSDK.getInstance().setUserInfo(data.toJsonString());

        //【初始化直播】
        //将直播状态传过去: LiveSdk定义的直播状态 转换成 VhallSDK定义的直播状态
        int status = LiveStatusUtils.getVHStatus(liveModel.getLiveStatus());

        LogUtils.d("initWatch: liveId=" + liveModel.getLiveId() + ", userId=" + userId + ", userName=" + nickName + ", userPassword=" + "" + ", vhStatus=" + status);
        //调用 VhallSDK 初始化直播
        com.vhall.business.VhallSDK.initWatch(liveModel.getLiveId(), userId, nickName, "", status,
                new WebinarInfoDataSource.LoadWebinarInfoCallback() {
                    @Override
                    public void onWebinarInfoLoaded(String s, WebinarInfo webinarInfo) {
                        // Only statuses 0 and 1 open LiveActivity here; for any other status the
                        // callback just closes the progress dialog and, if asked, finishes the
                        // activity.
                        if (liveModel.getLiveStatus() == 0 ||
                                liveModel.getLiveStatus() == 1) {
                            // The loading overlay is closed only on this branch, just before the
                            // screen opens.
                            LiveLoadingHelper.close();
                            startWebinar(activity, liveModel, webinarInfo, fromTypePage);
                        }
                        ShowProgressDialog.dismissProgress();  //去掉进度

                        finishIfNeeded();
                    }

                    // Both callback paths call this, so with needFinish set the calling activity
                    // is closed whether loading succeeded or failed.
                    private void finishIfNeeded() {
                        if (needFinish) {
                            activity.finish();
                        }
                    }


                    @Override
                    public void onError(int i, String s) {

                        ShowProgressDialog.dismissProgress(); //去掉进度

                        LogUtils.e("initWatch error, errorCode:" + i + " errorMsg:" + s);
                        // Two error codes get their own toast and open nothing. Any other code
                        // still opens LiveActivity, with a new WebinarInfo whose status is set to
                        // 3.
                        switch (i) {
                            case 10047:
                                ToastUtils.show(AppContextHolder.getContext(), "您已被禁止加入直播间");
                                break;
                            case 10048:
                                ToastUtils.show(AppContextHolder.getContext(), "活动现场太火爆，已超过人数上限");
                                break;
                            default:
                                // 设置 WebinarInfo 的直播状态
                                WebinarInfo webinarInfo = new WebinarInfo();
                                webinarInfo.status = 3;

                                startWebinar(activity, liveModel, webinarInfo, fromTypePage);
                                break;
                        }

                        finishIfNeeded();
                    }
                });
    }

    private static void fetchAndOpen(Activity activity, String liveId, Runnable runnableIfLiveEnded, String fromTypePage) {

        // The dialog opened here is dismissed in onFinish, and initWatch's callbacks also dismiss
        // it.
        ShowProgressDialog.showProgress(activity, null, null);

        //【获取直播信息】
        LiveRepository.getInstance().getLiveInfo(liveId).map(ResponseMapper::unwrap).subscribe(new RequestCallback<LiveModel>() {
            @Override
            public void onFinish() {
                ShowProgressDialog.dismissProgress();//去掉进度
            }

            @Override
            public void onSuccess(LiveModel liveModel) {
                //直播已经结束
                if (liveModel.getLiveStatus() == 2) {
                    // The caller's callback may be null; when given, it runs before the toast, and
                    // only for status 2.
                    if (runnableIfLiveEnded != null) {
                        runnableIfLiveEnded.run();
                    }
                    ToastUtils.show(AppContextHolder.getContext(), "直播已结束");
                } else {
                    //直播处于回放状态
                    if (liveModel.getLiveStatus() == 3) {
                        // A replay without a playback URL opens nothing and asks the user to try
                        // again later.
                        if (!TextUtils.isEmpty(liveModel.getPlaybackUrl())) {
                            LiveLoadingHelper.close();
                            startReplay(activity, liveModel, fromTypePage);
                        } else {
                            LogUtils.e("直播处于回放状态，但没有回放视频地址");
                            ToastUtils.show(AppContextHolder.getContext(), "播放地址为空，请稍候再试。");
                        }

                        //直播正在进行中
                    } else {
                        //【是医院APP && 未填过调查问卷】
                        // 医院端需要先填调查问卷
                        if (AppGroup.HOSPITAL.getValue().equals(LiveSdk.getInstance().getGroup())
                                && liveModel.needSurvey()
                                && !SurveyStateStore.getInstance().isFilled(liveModel.getSurveyCode())) {
                            // The survey opens only when the SDK group equals the hospital value,
                            // the live needs a survey, and SurveyStateStore has no true flag for
                            // its survey code. If any of the three fails, the live opens directly.
                            startSurvey(liveModel); //启动调查问卷
                        } else {
                            // needFinish is passed as false, so the caller's activity stays open
                            // behind the live screen.
                            watchLive(activity, liveModel, fromTypePage);
                        }
                    }
                }
            }
        });
    }

}
