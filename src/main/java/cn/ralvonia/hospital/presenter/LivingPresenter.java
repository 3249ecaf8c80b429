/*
 * Drives a live broadcast as a chain in which each step starts from the previous one's success
 * callback: init fetches a hospital token, marks the live as started on the server, loads webinar
 * info through the Vhall SDK, enters the VSS room, then starts or resumes the pusher. Shared
 * fields carry state across these asynchronous steps: param holds the room credentials, paasToken
 * the push token, roomEntered lets a later init skip straight to broadcasting, and living and
 * pushing track server and pusher state. Inner listeners log room connection changes and turn room
 * messages into chat items and an online count of fakeCount plus pv. Most failures along the chain
 * dismiss loading and report a network error.
 */
package cn.ralvonia.hospital.presenter;

import android.hardware.Camera;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.contract.LivingContract;
import cn.ralvonia.hospital.live.Param;
import cn.ralvonia.hospital.live.broadcast.LiveBaseLimit;
import cn.ralvonia.hospital.live.broadcast.LiveCustomerMessage;
import cn.ralvonia.hospital.live.broadcast.LiveLikeMessage;
import cn.ralvonia.hospital.live.broadcast.MyVHAudioCapture;
import cn.ralvonia.hospital.live.chat.LiveMessage;
import cn.ralvonia.hospital.live.chat.MessageChatData;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;
import cn.ralvonia.hospital.network.extra.RetryWithDelay;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.live.model.LiveModel;
import com.vhall.business.VhallSDK;
import com.vhall.business.data.WebinarInfo;
import com.vhall.business.data.source.WebinarInfoDataSource;
import com.vhall.lss.push.VHLivePusher;
import com.vhall.message.ConnectServer;
import com.vhall.player.Constants;
import com.vhall.player.VHPlayerListener;
import com.vhall.push.VHAudioCapture;
import com.vhall.push.VHLivePushConfig;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import vhall.com.vss.data.MessageData;
import vhall.com.vss.data.ResponseRoomInfo;
import vhall.com.vss.data.VssMessageChatData;
import vhall.com.vss.module.room.VssRoomManger;
import vhall.com.vss.module.room.callback.IVssCallBackLister;
import vhall.com.vss.module.room.callback.IVssMessageLister;

public class LivingPresenter implements LivingContract.Presenter {
    private LivingContract.View view;
    private String token;
    private Param param = new Param();
    /**
     * Created lazily by getOrCreatePusher and reused afterwards; onPause and onResume check it for
     * null because they may run before any pusher exists.
     */
    private VHLivePusher pusher;
    /**
     * Assigned together with the pusher in getOrCreatePusher, so it stays null until a pusher has
     * been created.
     */
    private VHAudioCapture audioCapture;
    /**
     * Set by the pusher listener, true on START and false on STOP; every stop call is guarded by
     * it.
     */
    private boolean pushing = false;//是否在推流状态
    /**
     * True once the server accepts status 1 in changeStatusAndInit, false after changeEndLiveState
     * succeeds; it decides whether the status call is repeated and whether token failures report a
     * network error.
     */
    private boolean living = false;
    /**
     * Every network call is added here so onUnSubscribe can cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private MyCallback callback;//房间监听接口
    private MyLister messageLister;//消息分发
    /**
     * Offset added to the real online count pv before display; set from the live detail and
     * replaced by roomInfoUpdate messages.
     */
    private int fakeCount = 0;
    /**
     * Latest online count taken from Join or Leave messages.
     */
    private int pv;

    public LivingPresenter(LivingContract.View view) {
        this.view = view;
    }

    @Override
    public boolean isLivingState() {
        return living;
    }

    @Override
    public void initPush() {
        getOrCreatePusher();
    }

    /**
     * Set after enterRoom succeeds and cleared when roomStartLive fails or the message listener
     * reports an error; while true, init skips the token, status and room steps.
     */
    private boolean roomEntered = false;

    @Override
    public void init(String liveId) {
        // Loading is dismissed by the pusher's START state or by a failure along the chain.
        view.showLoading("");
        if (roomEntered) {
            startBroadcast();
        } else {
            fetchToken(liveId);
        }
        // fetchToken only starts an asynchronous request, so living here still holds its value
        // from before this call.
        if (!living) {
            getLiveDetail(liveId);
        }
    }

    /**
     * Push token taken from the room info in enterVssRoom; startBroadcast passes it to
     * pusher.start.
     */
    private String paasToken;
    /**
     * 首先获取JKToken
     *
     * @param liveId 直播ID
     */
    private void fetchToken(String liveId) {
        // Exceptions thrown inside Pretreat::pretreat reach onError below just like network
        // failures.
        Subscription subscription = ExtraApiClient.getHospitalApi().obtainToken()
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<String>() {
                    @Override
                    public void onNext(String s) {
                        // An empty token stops the chain; netError is shown only when a live is
                        // already running, otherwise loading just closes.
                        if (!TextUtils.isEmpty(s)) {
                            token = s;
                            changeStatusAndInit(liveId, s);
                        } else {
                            view.dismissLoading();
                            if (living)
                                view.netError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoading();
                        if (living)
                            view.netError();
                    }
                });
        subscriptions.add(subscription);
    }

    private void changeStatusAndInit(String liveId, String s) {
        // Status 1 is posted only on the first start; when living is already true the server call
        // is skipped and the broadcast is initialised directly.
        if (!living) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("liveId", liveId);
            map.put("status", 1);
            // Pretreat::check runs in doOnNext, so an exception it throws goes to onError and
            // living stays false.
            subscriptions.add(ExtraApiClient.getHospitalApi().changeStatus(map)
                    .doOnNext(Pretreat::check)
                    .subscribe(new CallBack<BaseResponse<Object>>() {
                        @Override
                        public void onNext(BaseResponse<Object> objectBaseResponse) {
                            living = true;
                            view.setLivingUI();
                            initBroadcast(liveId, s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            view.dismissLoading();
                            if (living)
                                view.netError();
                        }
                    }));
        } else {
            initBroadcast(liveId, s);
        }
    }

    @Override
    public void getLiveDetail(String liveId) {
        // Retried through RetryWithDelay(3, 5000); onError is not overridden here, so a final
        // failure goes to CallBack's handler and fakeCount keeps its previous value.
        subscriptions.add(ExtraApiClient.getHospitalApi().liveDetail(liveId)
                .retryWhen(new RetryWithDelay(3, 5000))
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<LiveModel>() {
                    @Override
                    public void onNext(LiveModel liveModel) {
                        // A null model leaves fakeCount unchanged, so the display offset stays 0
                        // until it is set.
                        if (liveModel != null)
                            fakeCount = liveModel.getFakeCount();
                    }
                }));
    }

    @Override
    public void initBroadcast(final String webinarId, final String token) {
        VhallSDK.initBroadcast(webinarId, token, new WebinarInfoDataSource.LoadWebinarInfoCallback() {
            @Override
            public void onWebinarInfoLoaded(String webinar_id, WebinarInfo webinarInfo) {
                // Both the VSS token and the room id are required to enter the room; missing
                // either ends the chain with a network error.
                if (!TextUtils.isEmpty(webinarInfo.vss_token) && !TextUtils.isEmpty(webinarInfo.vss_room_id)) {
                    param.vssToken = webinarInfo.vss_token;
                    param.vssRoomId = webinarInfo.vss_room_id;
                    param.join_id = webinarInfo.join_id;
                    param.webinar_id = webinarInfo.webinar_id;
                    // Orientation is fixed at 1 here, but getOrCreatePusher reads it only when
                    // first building the pusher, so a pusher created earlier through initPush
                    // keeps the value Param had then.
                    param.screenOri = 1;
                    enterVssRoom();
                } else {
                    view.dismissLoading();
                    view.netError();
                }
            }

            @Override
            public void onError(int eventCode, String msg) {
                LogUtils.e("initBroadcast errorCode=" + eventCode + ":" + msg);
                view.dismissLoading();
                view.netError();
            }
        });
    }

    /**
     * 结束直播后调用
     *
     * @param liveId 直播ID
     */
    @Override
    public void changeEndLiveState(String liveId, int status) {
        // Posts the given status; only on success is living cleared and the broadcast stopped,
        // while a failure leaves living and the pusher untouched.
        HashMap<String, Object> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("status", status);
        subscriptions.add(ExtraApiClient.getHospitalApi().changeStatus(map)
                .doOnNext(Pretreat::check)
                .subscribe(new CallBack<BaseResponse<Object>>() {
                    @Override
                    public void onNext(BaseResponse<Object> objectBaseResponse) {
                        living = false;
                        stopBroadcast();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    private void enterVssRoom() {
        // Runs only after initBroadcast has filled param.vssToken and param.vssRoomId.
        VssRoomManger.getInstance().enterRoom(param.vssToken, param.vssRoomId, new vhall.com.vss.CallBack<ResponseRoomInfo>() {
            @Override
            public void onSuccess(ResponseRoomInfo roomInfo) {
                LogUtils.i("房间信息：" + new Gson().toJson(roomInfo));
                // paasToken and roomEntered must be set before startBroadcast, which pushes with
                // this token.
                paasToken = roomInfo.getPaas_access_token();
                roomEntered = true;
                startBroadcast();
                // Listeners are created once and reused on later room entries, but are registered
                // with the room manager on each entry.
                if (callback == null) {
                    callback = new MyCallback();
                }
                VssRoomManger.getInstance().setVssCallBackLister(callback);//房间服务器连接监听
                if (messageLister == null) {
                    messageLister = new MyLister();
                }
                VssRoomManger.getInstance().setVssMessageLister(messageLister, "service_all");//聊天消息监听
            }

            @Override
            public void onError(int eventCode, String msg) {
                LogUtils.e("enterRoom eventCode=" + eventCode + ":" + msg);
                view.dismissLoading();
                view.netError();
            }
        });
    }

    @Override
    public void startBroadcast() {
        // A resumable pusher is resumed; otherwise a new stream starts with the VSS room id and
        // paasToken.
        if (getOrCreatePusher().resumeAble()) {
            getOrCreatePusher().resume();
        } else {
            getOrCreatePusher().start(param.vssRoomId, paasToken);
        }
        // The room is told the live has started after the pusher call; a failure clears
        // roomEntered so the next init repeats the token and room steps.
        VssRoomManger.getInstance().roomStartLive(new vhall.com.vss.CallBack<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(int eventCode, String msg) {
                roomEntered = false;
                LogUtils.e("roomStartLive eventCode=" + eventCode + ":" + msg);
                view.dismissLoading();
                view.netError();
            }
        });
    }

    @Override
    public void stopBroadcast() {
        // stop is called only while pushing, and destroyBroadcast then ends the room live, leaves
        // the room and tells the view the live has ended either way.
        if (pushing)
            getOrCreatePusher().stop();
        destroyBroadcast();

    }

    @Override
    public void onstartBtnClick() {
        startBroadcast();
    }

    /**
     * Returns -1 when the device has at most one camera or the view has no camera view; otherwise
     * returns the camera view's switchCamera result, which changeCamera reads as a camera id.
     */
    private int switchCamera() {
        int i = Camera.getNumberOfCameras(); //获取摄像头个数
        if (i <= 1) {
            LogUtils.e("device has only one camera...");
            return -1;
        } else {
            if (view.getCameraView() != null)
                return view.getCameraView().switchCamera();
            else
                return -1;
        }
    }

    @Override
    public void setFrontCamera() {
        // Without a camera view nothing is done; otherwise each front-facing camera found is
        // opened and released at once.
        if (view.getCameraView() == null)
            return;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                Camera.open(i).release();
            }
        }
    }

    @Override
    public void changeCamera() {
        int id = switchCamera();
        // A negative id means no switch happened, so no camera info is read.
        if (id < 0)
            return;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        int dir = info.facing;
    }

    @Override
    public void changeAudio() {
        // audioCapture is assigned only in getOrCreatePusher, so a pusher must exist before this
        // runs; the view receives the new enabled state.
        boolean isEnable = audioCapture.isEnable();
        audioCapture.setEnable(!isEnable);
        view.setAudioBtnImage(!isEnable);
    }

    @Override
    public void destroyBroadcast() {
        VssRoomManger.getInstance().roomEndLive(new vhall.com.vss.CallBack<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(int eventCode, String msg) {

            }
        });
        VssRoomManger.leaveRoom();
        view.liveEnd();
    }

    @Override
    public void onPause() {
        // Pauses only an active stream; before any pusher is created this does nothing.
        if (pushing && pusher != null) {
            pusher.pause();
        }
    }

    @Override
    public void onResume() {
        // Resumes only a pusher that reports resumeAble and then re-announces the room live;
        // unlike startBroadcast, a failure here is only logged and roomEntered is kept.
        if (pusher != null && pusher.resumeAble()) {
            pusher.resume();
            VssRoomManger.getInstance().roomStartLive(new vhall.com.vss.CallBack<String>() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onError(int eventCode, String msg) {
                    LogUtils.e("roomStartLive eventCode=" + eventCode + ":" + msg);
                }
            });
        }
    }

    /**
     * 销毁推流
     */
    @Override
    public void onDestory() {
        // Unlike destroyBroadcast, this stops the pusher and leaves the room without ending the
        // room live or calling view.liveEnd.
        if (pushing)
            getOrCreatePusher().stop();
        VssRoomManger.leaveRoom();
    }

    /**
     * 初始化直播设置
     *
     * @return pusher
     */
    private VHLivePusher getOrCreatePusher() {
        // The audio capture, config and pusher are built once from the current param values and
        // the view's camera view.
        if (pusher == null) {
            audioCapture = new MyVHAudioCapture();

            VHLivePushConfig config = new VHLivePushConfig(param.pixel_type);
            config.screenOri = param.screenOri;
            config.videoFrameRate = param.videoFrameRate;
            config.videoBitrate = param.videoBitrate;
            pusher = new VHLivePusher(view.getCameraView(), audioCapture, config);

            pusher.setListener(new VHPlayerListener() {
                @Override
                public void onStateChanged(Constants.State state) {
                    // START is the only state that tells the view the live began and closes
                    // loading; STOP clears pushing so later stop calls are skipped.
                    switch (state) {
                        case IDLE:
                            LogUtils.i("VH--IDLE空闲中");
                            break;
                        case PAUSE:
                            LogUtils.i("VH--PAUSE不可见");
                            break;
                        case START:
                            view.showMsg("连接成功!");
                            pushing = true;
                            view.liveStart();
                            view.dismissLoading();
                            break;
                        case BUFFER:
                            LogUtils.i("VH--BUFFER缓冲");
                            break;
                        case STOP:
                            view.showMsg("停止直播!");
                            pushing = false;
                            break;
                        case END:
                            LogUtils.i("VH--end结束");
                            break;
                        default:
                            LogUtils.i("VH--未知状态");
                            break;
                    }
                }

                @Override
                public void onEvent(int event, String message) {
                    // Only events 6 and 5 produce a message to the user; -275 and any other event
                    // are ignored.
                    switch (event) {
                        case 6:
                            view.showMsg("网络通畅!");
                            break;
                        case 5:
                            view.showMsg("网络环境差!");
                            break;
                        case -275:
                            break;
                    }
                }

                @Override
                public void onError(int code, int extra, String message) {
                    // Code 20105 also logs the reason; every error reports a network error to the
                    // view.
                    if (code == 20105) {
                        LogUtils.e("broadcast error, reason:" + message);
                    }
                    view.netError();
                }
            });
        }
        // Runs on every call, not only on creation, so noise cancelling is switched off each time
        // the pusher is fetched.
        pusher.openNoiseCancelling(false);
        return pusher;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    /**
     * Only logs room server connection states and errors, with pos included in each state line.
     */
    class MyCallback implements IVssCallBackLister {
        @Override
        public void onStateChanged(ConnectServer.State state, int pos) {
            switch (state) {
                case STATE_CONNECTED:
                    LogUtils.i("VH--MyCallbac ConnectServer  " + pos + "连接成功");
                    break;
                case STATE_CONNECTIONG:
                    LogUtils.i("VH--MyCallbac ConnectServer  " + pos + "连接中");
                    break;
                case STATE_DISCONNECT:
                    LogUtils.i("VH--MyCallbac ConnectServer  " + pos + "连接失败");
                    break;
            }
        }

        @Override
        public void onError(int code, String msg) {
            LogUtils.i("VH--MyCallbac onError  " + msg);
        }
    }

    class MyLister implements IVssMessageLister {
        @Override
        public void onMessage(MessageData messageData) {
            // Messages without a type are dropped before the switch.
            if (messageData == null || TextUtils.isEmpty(messageData.getType())) {
                return;
            }
            switch (messageData.getType()) {
                case "Join"://im加入聊天
                    // T is cast to JSONObject for Join; the URL-decoded user info is parsed inside
                    // a try, so a bad context only prints a stack trace.
                    JSONObject valueT = (JSONObject) messageData.getT();
                    MessageChatData data = new MessageChatData();
                    data.event = "online";
                    data.setTime(valueT.optString("time"));
                    try {
                        JSONObject joJson = new JSONObject(URLDecoder.decode(messageData.getImMessageInfo().getContext()));
                        data.setRoleName(joJson.optString("role_name"));
                        data.setAvatar(joJson.optString("avatar"));
                        data.setNickname(joJson.optString("nick_name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The shown count is fakeCount plus pv; for example, a fakeCount of 100 and a
                    // pv of 7 display 107.
                    pv = messageData.getImMessageInfo().getPv();
                    view.onLineChangePV(fakeCount+pv);
                    break;
                case "Leave"://im退出聊天
                    JSONObject valueT1 = (JSONObject) messageData.getT();
                    MessageChatData data1 = new MessageChatData();
                    data1.setTime(valueT1.optString("time"));
                    // The name from T is set first and then overwritten by nick_name if the
                    // context parses.
                    data1.setNickname(valueT1.optString("name"));
                    data1.event = "offline";
                    try {
                        JSONObject joJson = new JSONObject(URLDecoder.decode(messageData.getImMessageInfo().getContext()));
                        data1.setRoleName(joJson.optString("role_name"));
                        data1.setAvatar(joJson.optString("avatar"));
                        data1.setNickname(joJson.optString("nick_name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pv = messageData.getImMessageInfo().getPv();
                    view.onLineChangePV(fakeCount +pv);
                    break;
                case "service_im"://直播消息监听im聊天消息。
                    LogUtils.i("直播消息监听：im聊天消息");
                    // Chat messages are forwarded only when T is non-null.
                    VssMessageChatData data2 = (VssMessageChatData) messageData.getT();
                    if (data2 != null) {
                        view.notifyDataChangedChat(LiveMessage.valueOf(data2));
                    }
                    break;
                case "service_custom":
                    VssMessageChatData data3 = (VssMessageChatData) messageData.getT();
                    // text_content is parsed with fastjson; only the like and roomInfoUpdate types
                    // are handled, and other types are ignored.
                    LiveCustomerMessage liveMessage = JSON.parseObject(data3.getText_content(), LiveCustomerMessage.class);
                    if ("like".equals(liveMessage.getType())){
                        LogUtils.i("直播消息监听：点赞消息");
                        LiveLikeMessage customerMessage = liveMessage.parseData(LiveLikeMessage.class);
                        LiveMessage itemLiveMessage = new LiveMessage(customerMessage.getNickName(), customerMessage.getContent());
                        itemLiveMessage.setType(1);
                        view.notifyDataChangedChat(itemLiveMessage);
                    }else if ("roomInfoUpdate".equals(liveMessage.getType())){
                        LogUtils.i("直播消息监听：灌水消息");
                        LiveBaseLimit customerMessage = liveMessage.parseData(LiveBaseLimit.class);
                        // Replaces fakeCount rather than adding to it and reuses the last pv, so a
                        // base limit of 50 with a pv of 7 displays 57.
                        fakeCount=customerMessage.getBaseLimit();
                        view.onLineChangePV( fakeCount +pv);

                    }
                    break;
            }
        }

        @Override
        public void onError(int code, String msg) {
            // Clearing roomEntered makes the next init go through token, status and room entry
            // again.
            roomEntered = false;
            LogUtils.e(msg);
        }
    }
}
