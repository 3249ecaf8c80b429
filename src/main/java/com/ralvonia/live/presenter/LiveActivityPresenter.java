/*
 * Runs the live-stream screen: it enters a chat room with the tokens carried by a LiveModel, turns
 * the room's status into a LiveStatus for the view, builds a player inside the view's container
 * and sends room messages on to an optional message view. It also sends chat text and likes, and
 * follow or unfollow requests. Player, room id, access token, liveStatus, viewerCount and
 * chatDisabled are shared by the room callbacks, refresh and startPlayerIfNeed. init must succeed
 * before refresh or startPlayerIfNeed have a player to act on. A login tears everything down and
 * goes through reconnect, which loads webinar info and then calls init again, and onUnSubscribe
 * ends the whole cycle.
 */
package com.ralvonia.live.presenter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.api.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.AccountSubscriberImpl;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.live.R;
import com.ralvonia.live.contract.LiveActivityContract;
import cn.ralvonia.hospital.live.broadcast.LiveBaseLimit;
import com.ralvonia.live.model.LiveCustomerMessage;
import com.ralvonia.live.model.LiveLikeMessage;
import cn.ralvonia.hospital.live.chat.LiveMessage;
import com.ralvonia.live.model.LiveModel;
import com.ralvonia.live.model.LiveStatus;
import com.ralvonia.live.svc.ApiClient;
import com.ralvonia.live.utils.LiveObservableUtils;
import com.vhall.business.data.UserInfoData;
import com.vhall.business.data.WebinarInfo;
import com.vhall.business.data.source.WebinarInfoDataSource;
import com.vhall.framework.VhallSDK;
import com.vhall.lss.play.VHLivePlayer;
import com.vhall.message.ConnectServer;
import com.vhall.player.Constants;
import com.vhall.player.VHPlayerListener;
import com.vhall.player.stream.play.impl.VHVideoPlayerView;

import java.util.Random;

import rx.subscriptions.CompositeSubscription;

import vhall.com.vss.CallBack;
import vhall.com.vss.data.MessageData;
import vhall.com.vss.data.ResponseRoomInfo;
import vhall.com.vss.data.ResponseUserStatus;
import vhall.com.vss.data.VssMessageChatData;
import vhall.com.vss.module.room.VssRoomManger;
import vhall.com.vss.module.room.callback.IVssCallBackLister;
import vhall.com.vss.module.room.callback.IVssMessageLister;

/**
 * One object serves both contracts, so the live view and a message view that attaches later share
 * the same room state and player.
 */
public class LiveActivityPresenter implements LiveActivityContract.Presenter, LiveActivityContract.MessagePresenter
{
    private LiveActivityContract.LiveView     liveView;
    /**
     * Null until room entry succeeds or reconnect's error branch sets it; reconnect checks for
     * null before pushing a state to the view.
     */
    private LiveStatus                        liveStatus;
    /**
     * Room id and access token come from the room-entry response and are reused by every
     * player.start call in init, refresh and startPlayerIfNeed.
     */
    private String                            roomId;
    private String                            paasAccessToken;
    private VHLivePlayer                      player;
    /**
     * Bound by bindMessageView and cleared by unbind, so every callback that touches it checks for
     * null first.
     */
    private @Nullable LiveActivityContract.MessageView messageView;
    /**
     * Online count taken from the latest Join or Leave message; the view is always shown this
     * number plus the model's fake count.
     */
    private int                               viewerCount;
    private LiveModel                         liveModel;
    /**
     * Kept so that a message view bound after the ban state arrived still gets the current
     * setting.
     */
    private boolean                           chatDisabled;
    /**
     * Holds the follow and unfollow requests so onUnSubscribe can cancel those still running.
     */
    private CompositeSubscription             subscriptions = new CompositeSubscription();
    /**
     * Set when the player is built while the view is not visible; startPlayerIfNeed performs the
     * deferred start and clears it.
     */
    private boolean                           pendingPlay   = false;
    /**
     * Set in onUnSubscribe. A room-entry callback that arrives later builds nothing.
     */
    private boolean                           unsubscribed  = false;

    /**
     * On login, and only once a model has been loaded, drops the current player and room listener
     * and re-enters through reconnect, which then picks the logged-in account's id and nickname
     * instead of a guest identity.
     */
    private AccountSubscriberImpl accountSubscriber=new AccountSubscriberImpl()
    {
        @Override
        public void login(UserInfo info)
        {
            if(liveModel != null)
            {
                // The view's player reference is cleared before release so the view no longer
                // refers to the player about to be released.
                liveView.setPlayer(null);
                if(player != null)
                    player.release();
                VssRoomManger.getInstance().setVssMessageLister(null, "service_all");
                VssRoomManger.leaveRoom();
                reconnect(liveModel);//重新初始化
            }
        }
    };

    /**
     * Registers for account events; onUnSubscribe removes the observer, so each presenter has to
     * be unsubscribed to stop reacting to logins.
     */
    public LiveActivityPresenter(LiveActivityContract.LiveView liveView)
    {
        this.liveView = liveView;
        AccountService.getInstance().addObserver(accountSubscriber);
    }

    /**
     * Pushes the current ban state and head count to a newly attached view. It reads
     * liveModel.getFakeCount(), so a model must already be set through init or setLiveModel; for
     * example 12 viewers with a fake count of 100 shows 112.
     */
    @Override
    public void bindMessageView(LiveActivityContract.MessageView messageView)
    {
        this.messageView = messageView;
        messageView.bindMessagePresenter(this);
        messageView.disableChat(chatDisabled);
        messageView.showPeopleCount(viewerCount + liveModel.getFakeCount());
    }

    /**
     * Stores the model without entering the room; useful when a message view needs the fake count
     * before init runs.
     */
    @Override
    public void setLiveModel(LiveModel liveModel)
    {
        this.liveModel = liveModel;
    }

    /**
     * Enters the room asynchronously; everything else (status, listeners, player) is set up inside
     * the success callback, so nothing here is ready when init returns.
     */
    @Override
    public void init(LiveModel model)
    {
        this.liveModel = model;
        liveView.startOnlyOnce();
        VssRoomManger.getInstance().enterRoom(model.getVssToken(), model.getVssRoomId(), new CallBack<ResponseRoomInfo>() {

            @Override
            public void onSuccess(ResponseRoomInfo response) {
                // The screen may have been torn down while entry was in flight; returning keeps a
                // late callback from registering listeners or building a player.
                if (unsubscribed)
                    return;
                // Status 2 maps to before-live, 1 to living, and any other value, for example 0 or
                // 3, to ended.
                if (model.getVhStatus() == 2) {
                    /**
                     * 直播未开始
                     */
                    liveStatus=LiveStatus.LIVE_BEFORE;
                }else if (model.getVhStatus() == 1){
                    liveStatus=LiveStatus.LIVING;
                }else {
                    liveStatus=LiveStatus.LIVE_END;
                }
                liveView.adapterState(liveStatus);
                liveView.loadSuccess();
                roomId = response.getRoom_id();
                paasAccessToken = response.getPaas_access_token();
                ResponseUserStatus status = response.getUserStatus();
                // Ban state changes only when the user status carries a non-empty is_banned; chat
                // is then disabled if the user or the whole room is banned, for example is_banned
                // "0" with all_banned "1" gives disabled.
                if (status != null && !TextUtils.isEmpty(status.getIs_banned()))
                {
                    chatDisabled = "1".equals(status.getIs_banned()) || "1".equals(response.getAttributes().getAll_banned());
                    if (messageView != null)
                        messageView.disableChat(chatDisabled);
                }
                // Registered under the "service_all" key; the login handler and onUnSubscribe
                // clear the listener with the same key.
                VssRoomManger.getInstance().setVssMessageLister(new IVssMessageLister() {
                    @Override
                    public void onMessage(MessageData response) {
                        LogUtils.d("状态监控:   "+JSON.toJSONString(response));
                        if (response ==null || TextUtils.isEmpty(response.getType())){
                            return;
                        }
                        switch (response.getType()) {
                            case "Join":        //成员进入房间
                                LogUtils.d("状态监控:   加入直播间");
                                // The pv value replaces the count rather than adding to it, so
                                // Join and Leave both just resync the displayed total.
                                viewerCount = response.getImMessageInfo().getPv();
                                if (messageView != null) {
                                    messageView.showPeopleCount(viewerCount + model.getFakeCount());
                                }
                                break;
                            case "Leave":       //有成员离开房间
                                LogUtils.d("状态监控:   离开直播间");
                                viewerCount = response.getImMessageInfo().getPv();
                                if (messageView != null)
                                    messageView.showPeopleCount(viewerCount + model.getFakeCount());
                                break;
                            case "service_im":      //聊天消息
                                //过滤掉自己的消息
                                if (TextUtils.equals(response.getImMessageInfo().getSender_id(), "join_" + model.getJoinId()))
                                {
                                    return;
                                }
                                VssMessageChatData vssMessage = (VssMessageChatData) response.getT();
                                if (vssMessage != null && messageView != null)
                                    messageView.receiveMessage(LiveMessage.valueOf(vssMessage));
                                break;
                            case "service_custom":  //自定义消息
                                // Custom messages carry JSON in their text content; its type field
                                // picks one of the branches below, and an unknown type does
                                // nothing.
                                VssMessageChatData chatData = (VssMessageChatData) response.getT();
                                LiveCustomerMessage customerMessage = JSON.parseObject(chatData.getText_content(), LiveCustomerMessage.class);
                                // The broadcast has ended: the view switches to the ended state,
                                // and the player is stopped if it is still playing.
                                if ("live_break_up".equals(customerMessage.getType()))
                                {   //直播结束
                                    liveStatus=LiveStatus.LIVE_END;
                                    liveView.adapterState(liveStatus);
                                    if(player != null && player.isPlaying())
                                        player.stop();
                                }
                                else if ("like".equals(customerMessage.getType()) && messageView != null)
                                {
                                    LiveLikeMessage data = customerMessage.parseData(LiveLikeMessage.class);
                                    LiveMessage liveMessage = new LiveMessage(data.getNickName(), data.getContent());
                                    liveMessage.setType(1);
                                    messageView.receiveMessage(liveMessage);
                                    // The like text is always shown, but the animation is skipped
                                    // when the sender id matches the logged-in account or this
                                    // model's join id, the id sendHeart uses for guests; a guest
                                    // with join id 7 who likes gets the text but no animation.
                                    if((!AccountService.getInstance().isLogin()
                                            || !TextUtils.equals(data.getUserId(), AccountService.getInstance().getUserInfo().getUserid()))
                                            && !TextUtils.equals(data.getUserId(), model.getJoinId()))
                                    {   //只对他人的点赞播放动画
                                        messageView.playLikeAnim(data.getCount());
                                    }
                                }
                                else if ("roomInfoUpdate".equals(customerMessage.getType()) && messageView != null)
                                {
                                    LiveBaseLimit limit = customerMessage.parseData(LiveBaseLimit.class);
                                    // The room's base limit replaces the model's fake count, so
                                    // later Join and Leave updates add viewers to the new base.
                                    model.setFakeCount(limit.getBaseLimit());
                                    messageView.showPeopleCount(limit.getBaseLimit() + viewerCount);
                                }
                                else if("live_start".equals(customerMessage.getType()) && messageView != null)
                                {
                                    LogUtils.d("状态监控:   开始推流");
                                    liveStatus=LiveStatus.LIVING;
                                    liveView.adapterState(liveStatus);
                                    messageView.showRefresh(false);
                                    refresh();
                                }
                                break;
                            // Being removed from the room only switches the view state; the player
                            // is left as it is.
                            case "room_kickout":       //被踢出房间
                                LogUtils.d("状态监控:   被踢");
                                liveStatus=LiveStatus.LIVE_DISABLE;
                                liveView.adapterState(liveStatus);
                                break;
                            // Both the room-wide and the per-user forms disable chat for this
                            // viewer and show the same toast.
                            case "disable_all":
                            case "disable":         //禁言
                                ToastUtil.showShort(ContextManager.getContext(),"您已被禁言");
                                chatDisabled = true;
                                if (messageView != null)
                                    messageView.disableChat(true);
                                break;
                            // Both permit forms re-enable chat and update the remembered flag for
                            // views bound later.
                            case "permit_all":      //解禁全部
                            case "permit":          //解禁
                                ToastUtil.showShort(ContextManager.getContext(),"您已被取消禁言");
                                chatDisabled = false;
                                if (messageView != null)
                                    messageView.disableChat(false);
                                break;
                            case "live_start":      //开始直播
                                // Already playing means the stream is running, so nothing is
                                // reset; otherwise refresh resumes or restarts playback.
                                if(player != null && player.isPlaying())
                                {
                                    return;
                                }
                                LogUtils.d("状态监控:   开始推流");
                                liveStatus=LiveStatus.LIVING;
                                liveView.adapterState(liveStatus);
                                if(messageView != null)
                                    messageView.showRefresh(false);
                                refresh();
                                break;
                            case "live_over":       //结束直播
                                // Pausing rather than stopping leaves the player in a state
                                // refresh can try to resume.
                                if(player == null || !player.isPlaying())
                                {
                                    return;
                                }
                                player.pause();
                                LogUtils.d("状态监控:   停止推流");
                                break;
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogUtils.e(s);
                    }
                }, "service_all");
                // Connection state changes are logged only; recovery is left to the player's error
                // callback and the refresh button.
                VssRoomManger.getInstance().setVssCallBackLister(new IVssCallBackLister() {
                    @Override
                    public void onStateChanged(ConnectServer.State state, int i) {
                        switch (state){
                            case STATE_CONNECTIONG:
                                //正在建立连接
                                LogUtils.d("状态监控:   建立连接中   i=" + i);
                                break;
                            case STATE_CONNECTED:
                                //连接成功
                                LogUtils.d("状态监控:   连接成功   i=" + i);
                                break;
                            case STATE_DISCONNECT:
                                //断开连接
                                LogUtils.d("状态监控:   断开连接   i=" + i);
                                break;
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogUtils.d("状态监控:   i=" + i + "   IVssCallBackLister#error:" + s);
                    }

                });
                // Without a container no player is built, player stays null and refresh and the
                // player callbacks that check for null do nothing.
                ViewGroup liveContainer = liveView.getLiveContainer();
                if (liveContainer != null) {
                    // Clearing the container first keeps one video view when init runs again after
                    // a reconnect.
                    liveContainer.removeAllViews();
                    VHVideoPlayerView vHVideoPlayerView = new VHVideoPlayerView(liveContainer.getContext());
                    liveContainer.addView(vHVideoPlayerView);
                    VHLivePlayer.Builder builder = new VHLivePlayer.Builder().videoPlayer(vHVideoPlayerView).listener(new VHPlayerListener() {
                        @Override
                        public void onStateChanged(Constants.State state) {
                            switch (state) {
                                case START:
                                    LogUtils.d("状态监控:   player start");
                                    // The player starting also reports load success, so the
                                    // loading screen clears once video is playing.
                                    liveView.loadSuccess();
                                    break;
                                case BUFFER:
                                    LogUtils.d("状态监控:   player buffer");
                                    break;
                                case STOP:
                                    LogUtils.d("状态监控:   player stop");
                                    break;
                            }
                        }

                        @Override
                        public void onEvent(int i, String s) {
                            switch (i) {
                                /**
                                 * 视频窗口大小发生变化
                                 */
                                case -265:
                                    LogUtils.d("状态监控:   视频大小变化  "+s);
                                    break;
                                // Mirrors the room's live_start handling: mark living, hide
                                // refresh, then refresh unless already playing.
                                case -272:
                                    LogUtils.d("状态监控:   开始推  " + s);
                                    liveStatus=LiveStatus.LIVING;
                                    liveView.adapterState(liveStatus);
                                    if(messageView != null)
                                        messageView.showRefresh(false);
                                    if(player.isPlaying())
                                    {
                                        return;
                                    }
                                    refresh();
                                    break;
                                // Mirrors the room's live_over handling: pause only if playing.
                                case -273:
                                    LogUtils.d("状态监控:   停止推流  " + s);
                                    if(!player.isPlaying())
                                    {
                                        return;
                                    }
                                    player.pause();
                                    break;
                                case -261:
                                    LogUtils.d("状态监控:   支持的分辨率  " + s);
                                    break;
                                case -262:
                                    LogUtils.d("状态监控:   下载速率  " + s);
                                    try {
                                        // The event text is parsed as an integer; above 200 the
                                        // refresh button is hidden, so "350" hides it, "150"
                                        // leaves it, and text that does not parse is caught and
                                        // printed.
                                        if (Integer.parseInt(s) > 200) {
                                            if (messageView != null) {
                                                //连上之后，隐藏刷新按钮
                                                messageView.showRefresh(false);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case -260:
                                    LogUtils.d("状态监控:   切换分辨率  " + s);
                                    break;
                            }
                        }

                        @Override
                        public void onError(int i, int i1, String s) {
                            //连接的错误码
                            if(i == -1) {
                                LogUtils.d("状态监控:   连接错误  " + s + "   innerCode=" + i1);
                            } else {
                                LogUtils.d("状态监控:   其他错误  " + s + "   innerCode=" + i1);
                            }
                            if(player == null)
                            {
                                return;
                            }
                            // Errors before the stream starts or after it ends are only logged;
                            // the refresh prompt appears only while the status is living.
                            if(liveStatus == LiveStatus.LIVING && messageView != null)
                            {   //直播状态中的错误才需要重新连接
                                messageView.showRefresh(true);
                                ToastUtil.showShort(ContextManager.getContext(),"连接已断开, 请刷新重连");
                            }
                        }
                    });
                    // Aspect-fill drawing and "same" DPI are applied before any start so the first
                    // frame uses them.
                    player = builder.build();
                    player.setDrawMode(com.vhall.business.common.Constants.DrawMode.kVHallDrawModeAspectFill.getValue());
                    player.setDPI("same");
                    // Starting while the view is hidden would play in the background, so the start
                    // is deferred and pendingPlay records it for startPlayerIfNeed.
                    if(liveView.visible())
                        player.start(roomId, paasAccessToken);
                    else
                        pendingPlay = true;
                    // The view receives the player even when its start was deferred.
                    liveView.setPlayer(player);
                }
            }

            // Entry failure shows the error screen; no listeners or player are created, so player
            // stays as it was.
            @Override
            public void onError(int i, String s) {
                LogUtils.e(s);
                LogUtils.d("状态监控:   " + "enterRoom#error:" + s);
                liveView.error("加入直播间失败","", R.mipmap.ui_img_progress_error);
            }
        });
    }

    /**
     * Picks a viewer identity, registers it with the SDK, loads webinar info, and on success maps
     * the status the same way init does before calling init to re-enter the room.
     */
    public void reconnect(LiveModel liveModel){
        this.liveModel=liveModel;
        String userId;
        String nickName;
        if (AccountService.getInstance().isLogin())
        {
            userId = AccountService.getInstance().getUserInfo().getUserid();//用户ID
            nickName = AccountService.getInstance().getUserInfo().getNickname();//用户昵称
        }
        else
        {
            // Guests use the device IMEI in upper case when it is available; otherwise a random
            // integer seeded with the current time, which may be negative, becomes the id.
            String imei = Utils.getIMEI(ContextManager.getContext());
            userId = new Random(System.currentTimeMillis()).nextInt() + "";//随机用户ID
            nickName = "访客";
            if (!TextUtils.isEmpty(imei))
                userId = imei.toUpperCase();
        }
        //设置观看端用户参数
        UserInfoData user = new UserInfoData(userId, nickName, "", "2", "1", "1", "0");
        VhallSDK.getInstance().setUserInfo(user.toJsonString());
        com.vhall.business.VhallSDK.initWatch(liveModel.getLiveId(), userId, nickName, "", 1, new WebinarInfoDataSource.LoadWebinarInfoCallback() {
            @Override
            public void onWebinarInfoLoaded(String s, WebinarInfo webinarInfo) {
                // The loaded info is stored on the model that init then reads its status and
                // tokens from.
                LiveActivityPresenter.this.liveModel.setVhData(webinarInfo);
                if (webinarInfo.status == 2){
                    /**
                     * 直播未开始
                     */
                    liveStatus=LiveStatus.LIVE_BEFORE;
                }else if (webinarInfo.status == 1){
                    liveStatus=LiveStatus.LIVING;
                }else {
                    liveStatus=LiveStatus.LIVE_END;
                }
                liveView.adapterState(liveStatus);
                init(LiveActivityPresenter.this.liveModel);
            }

            @Override
            public void onError(int i, String s) {
                LogUtils.e(s);
                // 10046 and 10047 map to ended and disabled; any other code shows the error screen
                // and leaves liveStatus as it was, so a state from an earlier entry is pushed
                // again below if one exists.
                switch (i){
                    case 10046:
                        liveStatus=LiveStatus.LIVE_END;
                        break;
                    case 10047:
                        liveStatus=LiveStatus.LIVE_DISABLE;
                        break;
                    default:
                        liveView.error("初始化直播间失败","", R.mipmap.ui_img_progress_error);
                        break;
                }
                if(liveStatus!=null){
                    liveView.adapterState(liveStatus);
                    liveView.loadSuccess();
                }
            }
        });
    }

    @Override
    public void onUnSubscribe()
    {
        // The flag is set first so a room-entry callback still in flight returns before building
        // anything.
        unsubscribed = true;
        if (player != null)
            player.release();
        subscriptions.unsubscribe();
        // Leaving the room and clearing the "service_all" listener stops room messages; removing
        // the account observer stops a later login from calling reconnect.
        VssRoomManger.leaveRoom();
        VssRoomManger.getInstance().setVssMessageLister(null, "service_all");
        AccountService.getInstance().deleteObserver(accountSubscriber);
    }

    @Override
    public void sendMessage(final String message)
    {
        VssRoomManger.getInstance().sendMsg(message, "", new CallBack<ResponseRoomInfo>() {
            @Override
            public void onSuccess(ResponseRoomInfo response) {
                LogUtils.d("send message success  " + message);
            }

            @Override
            public void onError(int i, String s) {
                LogUtils.e(s);
            }
        });
    }

    @Override
    public void sendHeart(int nowLike)
    {
        // Zero or negative like counts send nothing.
        if (nowLike <= 0)
            return;
        LiveLikeMessage data = new LiveLikeMessage();
        if (AccountService.getInstance().isLogin())
        {
            data.setNickName(AccountService.getInstance().getUserInfo().getNickname());
            data.setUserId(AccountService.getInstance().getUserInfo().getUserid());
        }
        else
        {
            // Guests send a nickname built from the join id and use the join id as user id, which
            // the receiving side compares to skip its own animation.
            data.setNickName("访客" + liveModel.getJoinId());
            data.setUserId(liveModel.getJoinId());
        }
        // For 3 likes the content reads "为主播点了3个赞" and the count is 3.
        data.setContent("为主播点了" + nowLike + "个赞");
        data.setCount(nowLike);
        LiveCustomerMessage customerMessage = new LiveCustomerMessage();
        customerMessage.setType("like");
        customerMessage.setDataObject(data);
        // Sent as a "service_custom" message in the same JSON shape the service_custom branch of
        // the room listener parses.
        VssRoomManger.getInstance().sendMsg(JSON.toJSONString(customerMessage), "service_custom", new CallBack<ResponseRoomInfo>() {

            @Override
            public void onError(int i, String s) {
                LogUtils.e(s);
            }

            @Override
            public void onSuccess(ResponseRoomInfo response) {

            }
        });
    }

    @Override
    public void refresh()
    {
        // No player exists before room entry succeeds or when the view had no container.
        if(player == null)
        {
            return;
        }
        // Resuming is preferred. A fresh start happens only when the model's status is 1 (living)
        // or the room has since switched to LIVING.
        if(player.resumeAble())
        {
            player.resume();
        }
        else
        {
            if(liveModel.getVhStatus() == 1 || liveStatus == LiveStatus.LIVING)
            {   //正在直播状态，重新开始播放
                player.start(roomId, paasAccessToken);
            }
        }
    }

    @Override
    public void unbind()
    {
        this.messageView = null;
    }

    @Override
    public void followDoctor(String doctorId)
    {
        // Runs the login flow first and sends the request with the user it returns, so a follow
        // always carries a logged-in user id.
        KernelLoginUtils.startLoginForResult(userInfo -> followDoctorRequest(doctorId, userInfo));
    }

    /**
     * The request goes through Pretreat::check in doOnNext before onNext; a failure there or in
     * the call reaches onError, and the view is told false.
     */
    private void followDoctorRequest(String doctorId, UserInfo userInfo)
    {
        LiveObservableUtils.registerUser();
        // Adding to the composite lets onUnSubscribe cancel the request if the screen closes
        // first.
        subscriptions.add(ApiClient.getLiveApi()
                .followDoctor(doctorId, userInfo.getUserid(), "2")
                .doOnNext(Pretreat::check)
                .subscribe(new cn.ralvonia.hospital.network.extra.CallBack<BaseResponse<Void>>()
                {
                    @Override
                    public void onNext(BaseResponse response)
                    {
                        if (messageView != null)
                            messageView.onFollowDoctor(true);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        if(messageView != null)
                            messageView.onFollowDoctor(false);
                    }
                }));
    }

    @Override
    public boolean startPlayerIfNeed()
    {
        if(pendingPlay)
        {
            player.start(roomId, paasAccessToken);
            pendingPlay = false;
            return true;
        }
        return false;
    }

    @Override
    public void unFollowDoctor(String doctorId)
    {
        KernelLoginUtils.startLoginForResult(userInfo -> unFollowDoctorRequest(doctorId, userInfo));
    }

    /**
     * Mirrors followDoctorRequest without the registerUser call; the view gets true on success and
     * false on any error, and the request is added to the composite so it can be cancelled.
     */
    private void unFollowDoctorRequest(String doctorId, UserInfo userInfo)
    {
        subscriptions.add(ApiClient.getLiveApi()
                .unFollowDoctor(doctorId, userInfo.getUserid())
                .doOnNext(Pretreat::check)
                .subscribe(new cn.ralvonia.hospital.network.extra.CallBack<BaseResponse<Void>>()
                {
                    @Override
                    public void onNext(BaseResponse response)
                    {
                        if (messageView != null)
                            messageView.onUnFollowDoctor(true);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        if (messageView != null)
                            messageView.onUnFollowDoctor(false);
                    }
                }));
    }
}
