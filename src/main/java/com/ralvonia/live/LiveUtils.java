/*
 * Opens a live broadcast for a live id. gotoLive asks for confirmation when the device is not on
 * Wi-Fi and then hands off to enterLive. enterLive shows a progress dialog and fetches the live
 * info. Based on its status, it either reports that the live has ended, opens the replay screen,
 * or sets the Vhall viewer identity and calls initWatch, whose callback opens the live screen. The
 * progress dialog is turned off when the fetch completes and again in each initWatch callback.
 */
package com.ralvonia.live;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.NetUtils;
import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.api.utils.Utils;

import com.alibaba.fastjson.JSON;
import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.live.activity.LiveActivity;
import com.ralvonia.live.activity.ReLiveActivity;
import com.ralvonia.live.model.LiveModel;
import com.ralvonia.live.svc.ApiClient;
import com.ralvonia.live.utils.LiveObservableUtils;
import com.ralvonia.live.utils.LiveStatusUtils;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.vhall.business.data.UserInfoData;
import com.vhall.business.data.WebinarInfo;
import com.vhall.business.data.source.WebinarInfoDataSource;
import com.vhall.framework.VhallSDK;

import java.util.Random;

public class LiveUtils {

    public static final int LIST_TYPE_WAITING_START = 0;
    public static final int LIST_TYPE_LIVING = 1;
    public static final int LIST_TYPE_RELIVE = 3;

    /**
     * On Wi-Fi it enters at once. Otherwise a cancelable dialog warns that playback will use
     * mobile data and may cost money, and only the positive button enters. onFinish is passed
     * through unchanged and is run only when the live turns out to have ended.
     */
    public static void gotoLive(@NonNull final Activity activity,
                                @NonNull final String liveId,
                                final Runnable onFinish) {
        if (NetUtils.isWifi(activity)) {
            enterLive(activity, liveId, onFinish);
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage("将用流量播放，可能产生资费")
                    .setCancelable(true)
                    .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            enterLive(activity, liveId, onFinish);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setNegativeButton("停止播放", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining only closes the dialog: nothing is fetched and onFinish is
                            // not run.
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .show();
        }
    }

    private static void enterLive(final Activity activity, String liveId, final Runnable onFinish) {
        //显示进度条
        ShowProgressDialog.showProgressOn(activity, null, null);
        // Each response goes through Pretreat.pretreat before it reaches onNext as a LiveModel.
        ApiClient.getLiveApi()
                .getLiveInfo(liveId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<LiveModel>() {
                    @Override
                    public void onNext(final LiveModel liveModel) {
                        // Status 2 is the ended case. The caller's onFinish runs if one was given,
                        // a toast says the live has ended, and no screen opens.
                        if (liveModel.getLiveStatus() == 2) {
                            if(onFinish != null){
                                onFinish.run();
                            }

                            ToastUtil.showShort(ContextManager.getContext(), "直播已结束");
                        } else if (liveModel.getLiveStatus() == 3) {//直播已经回放
                            // A replay needs a playback URL. Without one, the case is logged, a
                            // toast asks the user to try again later, and nothing opens.
                            if (!TextUtils.isEmpty(liveModel.getPlaybackUrl())) {
                                LiveObservableUtils.registerUser();
                                startReLiveActivity(activity, liveModel);
                            } else {
                                LogUtils.e("直播处于回放状态，但没有回放视频地址");
                                ToastUtil.showShort(ContextManager.getContext(), "播放地址为空，请稍候再试。");
                            }
                        } else {
                            String userId;
                            String userName;
                            // A logged-in user watches under their account id and nickname. A
                            // guest gets the upper-cased IMEI as id, so "abc123" becomes "ABC123".
                            // If there is no IMEI, the id is a time-seeded random int, which may
                            // be negative. The guest's name is 访客 (visitor). The random number is
                            // drawn in both guest cases but used only when the IMEI is empty.
                            if (AccountService.getInstance().isLogin()) {
                                userId = AccountService.getInstance().getUserInfo().getUserid();
                                userName = AccountService.getInstance().getUserInfo().getNickname();
                            } else {
                                String theImei = Utils.getIMEI(ContextManager.getContext());
                                int random = new Random(System.currentTimeMillis()).nextInt();
                                if (TextUtils.isEmpty(theImei)) {
                                    userId = String.valueOf(random);
                                } else {
                                    userId = theImei.toUpperCase();
                                }
                                userName = "访客";
                            }

                            // The identity is serialized to JSON and set on VhallSDK before
                            // initWatch is called.
                            UserInfoData userInfoData = new UserInfoData(userId, userName,"","2","1","1","0");
                            LogUtils.d("UserInfoData" + JSON.toJSONString(userInfoData));
                            VhallSDK.getInstance().setUserInfo(userInfoData.toJsonString());

                            //当liveStatus=0, 完全没有开播过
                            //当liveStatus=1, 直播中
                            int status = LiveStatusUtils.getVHStatus(liveModel.getLiveStatus());
                            // LiveStatusUtils turns the server status into the SDK status code
                            // passed to initWatch. The log shows an empty password because the
                            // call also passes one.
                            LogUtils.d("initWatch: liveId=" + liveModel.getLiveId() + ", userId=" + userId + ", userName=" + userName + ", userPassword=, vhStatus=" + status);
                            // Only the callback decides whether the live screen opens. Both of its
                            // methods turn the progress dialog off.
                            com.vhall.business.VhallSDK.initWatch(liveModel.getLiveId(), userId, userName, "", status, new WebinarInfoDataSource.LoadWebinarInfoCallback() {
                                @Override
                                public void onWebinarInfoLoaded(String imageUrl, WebinarInfo webinarInfo) {
                                    // Only statuses 0 and 1 open the live screen here. Any other
                                    // status reaching this branch, such as 4, only hides the
                                    // progress dialog.
                                    if (liveModel.getLiveStatus() == 0 || liveModel.getLiveStatus() == 1) {
                                        LiveObservableUtils.registerUser();
                                        startLiveActivity(activity, liveModel, webinarInfo);
                                    }
                                    ShowProgressDialog.showProgressOff();
                                }

                                @Override
                                public void onError(int errorCode, String message) {
                                    ShowProgressDialog.showProgressOff();
                                    LogUtils.e(message);
                                    switch (errorCode) {
                                        // Error 10046 still opens the live screen, using a fresh
                                        // WebinarInfo whose status is set to 3 instead of one
                                        // loaded from the SDK.
                                        case 10046: {
                                            WebinarInfo info = new WebinarInfo();
                                            info.status = 3;
                                            startLiveActivity(activity, liveModel, info);
                                        }
                                        break;
                                        case 10047: {
                                            // 10047 tells the user they are banned from the room,
                                            // 10048 that the room is over its capacity, and any
                                            // other code that starting the room failed.
                                            ToastUtil.showShort(ContextManager.getContext(), "您已被禁止加入直播间");
                                        }
                                        break;
                                        case 10048: {
                                            ToastUtil.showShort(ContextManager.getContext(), "活动现场太火爆，已超过人数上限");
                                        }
                                        break;
                                        default:
                                            ToastUtil.showShort(ContextManager.getContext(), "初始化直播间失败");
                                            break;
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Turns the progress dialog off once the fetch stream completes. This is
                        // the only place it is hidden for the ended and replay paths.
                        ShowProgressDialog.showProgressOff();
                    }
                });
    }

    /**
     * The webinar info is stored on the model before the model goes into the intent under
     * LIVE_MODEL, so the live screen gets both in one extra. The intent is built on the
     * application context but started from the given context. NEW_TASK lets the start work even
     * when that context is not an Activity.
     */
    private static void startLiveActivity(Context context, @NonNull LiveModel liveModel, @NonNull WebinarInfo webinarInfo) {

        Intent intent = new Intent(ContextManager.getContext(), LiveActivity.class);
        liveModel.setVhData(webinarInfo);
        intent.putExtra("LIVE_MODEL", liveModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Launches the replay screen the same way startLiveActivity does, but attaches no webinar
     * info.
     */
    private static void startReLiveActivity(Context context, @NonNull LiveModel liveModel) {
        Intent intent = new Intent(ContextManager.getContext(), ReLiveActivity.class);
        intent.putExtra("LIVE_MODEL", liveModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
