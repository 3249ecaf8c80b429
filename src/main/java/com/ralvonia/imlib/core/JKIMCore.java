/*
 * Keeps one TCP connection to the IM server for the logged-in user. It connects and reconnects on
 * timers, authenticates, and syncs missed messages over TCP or HTTP. It splits the incoming byte
 * stream into length-prefixed packets and routes each by its op code. Most socket work, packet
 * parsing and send bookkeeping is posted to a private handler thread, while parsed messages and
 * sync-end events go to the main looper for the receive listener. Outgoing chat messages are
 * tracked by client message id in sendingMessages until an ack, a timeout or a close settles them;
 * non-final failures are parked in failedMessages and sent again after the next connect.
 * setDataControl must run before connecting, and connectToService creates the timers that start()
 * and the reconnect logic rely on.
 */
package com.ralvonia.imlib.core;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonSyntaxException;
import com.ralvonia.imlib.control.IJKIMDataControl;
import com.ralvonia.imlib.core.listener.JKIMConnectionStatusListener;
import com.ralvonia.imlib.core.listener.JKIMISendMediaMessageCallback;
import com.ralvonia.imlib.core.listener.JKIMISendMessageCallback;
import com.ralvonia.imlib.core.listener.JKIMOnReceiveMessageListener;
import com.ralvonia.imlib.core.listener.JKIMOnSendMessageListener;
import com.ralvonia.imlib.core.listener.JKIMOnSendNotify;
import com.ralvonia.imlib.core.listener.JKIMResultCallback;
import com.ralvonia.imlib.core.listener.JKIMResultUploadCallback;
import com.ralvonia.imlib.core.message.content.JKIMMediaContent;
import com.ralvonia.imlib.core.message.system.JKIMAuthenticationToken;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessageParse;
import com.ralvonia.imlib.core.message.system.JKIMRoomMessage;
import com.ralvonia.imlib.http.JKIMApiClient;
import com.ralvonia.imlib.http.Pretreat;
import com.ralvonia.imlib.model.BaseResponse;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMConnectState;
import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imlib.model.JKIMHttpSyncMsgBean;
import com.ralvonia.imlib.model.JKIMMessageContentWrap;
import com.ralvonia.imlib.model.JKIMMessageReply;
import com.ralvonia.imlib.model.JKIMSendState;
import com.ralvonia.imlib.tcp.AsyncTCP;
import com.ralvonia.imlib.tcp.TCPConnectCallback;
import com.ralvonia.imlib.tcp.TCPReadCallback;
import com.ralvonia.imlib.utils.CommonUtil;
import com.ralvonia.imlib.utils.ConstantValues;
import com.ralvonia.imlib.utils.Hosts;
import com.ralvonia.imlib.utils.Logger;
import com.ralvonia.imlib.utils.MessageUtils;
import com.ralvonia.imlib.utils.SharedPreferencesUtils;

import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 自主实现的聊天服务实现，维持一个长连接，负责发送消息，接收消息，已经对收到的消息进行处理
 */
class JKIMCore {

    // 重连最大时间间隔，同时也是心跳周期
    private final static int MAX_RETRY_DELAY_MS = 1000 * 60;

    // 心跳超时时间
    private final static int PING_TIMEOUT_SECONDS = 3;

    // 处理消息
    private static final int MSG_SEND_TIMEOUT = -1;
    private static final int MSG_WRITE_PACKET = -2;
    private static final int MSG_CLOSE = -3;
    private static final int MSG_SYNC_END = -4;
    /**
     * MSG_DATA is used by both handlers with different payloads: raw socket bytes on ioHandler, a
     * parsed JKIMMessage on mainHandler.
     */
    private static final int MSG_DATA = -5;
    private static final int MSG_ROOM_MESSAGE = -6;

    private final String logTag = this.getClass().getSimpleName();

    /**
     * Handler on the private JKIMThread looper; packet parsing, closes, send timeouts and send
     * bookkeeping run here, so sendingMessages and failedMessages are mostly touched from this one
     * thread.
     */
    private Handler ioHandler;
    private HandlerThread ioThread;
    /**
     * Handler on the main looper; only receive-side listener callbacks (incoming messages, sync
     * end, room messages) are delivered through it.
     */
    private Handler mainHandler;

    private int appId;
    private String jwtToken;

    private JKIMConnectionStatusListener connectionListener;
    private JKIMOnReceiveMessageListener receiveListener;
    private JKIMOnSendNotify sendNotify;
    private JKIMOnSendMessageListener sendListener;
    private String deviceId;
    private JKIMMessageHandler messageHandler;
    private JKIMStatisticHandler statisticHandler;

    //tcp连接
    private AsyncTCP tcp;
    private String tcpHost;
    /**
     * The 8080 default is replaced in the constructor by the port that Hosts gives for the
     * client's event mode.
     */
    private int tcpPort = 8080;
    /**
     * Resolved address of tcpHost; it stays empty until the first successful lookup, and connect()
     * opens no socket while it is empty.
     */
    private String hostIp;
    /**
     * Seconds since the epoch of the last successful lookup; connect() starts a new lookup when
     * this is more than 300 seconds old.
     */
    private int hostResolveTime;
    //未解析完的数据
    private byte[] pendingBytes;
    /**
     * Both flags start true, so the first start() resumes the timers. stopped guards stop() and
     * start(), and suspended guards suspendTimers() and resumeTimers(), which makes repeated calls
     * of each harmless.
     */
    private boolean stopped = true;
    private boolean suspended = true;
    private boolean appInBackground = false;
    /**
     * True before connectToService and after a manual close, so no connect() runs then.
     */
    private boolean manualClose = true;
    //tcp连接失败次数
    private int connectFailCount = 0;
    //心跳定时器
    private JKIMTimer heartbeatTimer;
    //连接定时器
    private JKIMTimer connectTimer;
    //离线消息同步
    private long syncKey;
    //开始同步信息
    private boolean syncing;

    /**
     * writePacket and sendPing act only in CONNECTED; most changes to this field are followed by
     * notifyConnectStatus so the listener sees them.
     */
    private JKIMConnectState connectState = JKIMConnectState.STATE_UNCONNECTED;

    /**
     * -1 until connectToService supplies the user's mid; it tags statistics, auth and stored sync
     * keys, and decides whether a message came from this user.
     */
    private long userMid = -1;

    /**
     * 0 means no ping is outstanding; sendPing sets it to the send time in seconds, and received
     * data, a pong or a new connect attempt clears it.
     */
    private int lastPingTime;
    private int connectedAt;
    private String authCache;


    //当前正在发送的消息
    HashMap<Long, Pair<JKIMMessage, JKIMISendMessageCallback>> sendingMessages = new HashMap<>();
    //发送失败消息
    HashMap<Long, Pair<JKIMMessage, JKIMISendMessageCallback>> failedMessages = new HashMap<>();

    /**
     * The io thread starts at construction, but nothing connects until connectToService clears
     * manualClose, and setDataControl must have run first because connect and packet dispatch use
     * its handlers.
     */
    JKIMCore(int appId) {
        Logger.d(logTag, "JKIMCore init with mode:" + JKIMClient.getInstance().getEventMode());
        tcpHost = Hosts.get(JKIMClient.getInstance().getEventMode()).TCP_HOST;
        tcpPort = Hosts.get(JKIMClient.getInstance().getEventMode()).TCP_PORT;
        this.appId = appId;
        ioThread = new HandlerThread("JKIMThread");
        ioThread.start();
        // Send timeouts are split out so onTimeoutMessage can match its Pair payload against
        // sendingMessages; every other code goes to dispatchIoMessage.
        ioHandler = new Handler(ioThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_SEND_TIMEOUT) {
                    onTimeoutMessage(msg);
                } else {
                    dispatchIoMessage(msg);
                }
            }
        };
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dispatchMainMessage(msg);
            }
        };
    }

    /**
     * 超时消息，执行发送失败回调
     */
    private void onTimeoutMessage(Message msg) {
        // Acts only if the send it was armed for is still pending; an ack removes it first.
        // TIME_OUT is final, so the failure is reported and not retried.
        @SuppressWarnings("unchecked")
        Pair<JKIMMessage, JKIMISendMessageCallback> armed = (Pair<JKIMMessage, JKIMISendMessageCallback>) msg.obj;
        long clientMsgId = armed.first.getMsgId();
        Pair<JKIMMessage, JKIMISendMessageCallback> pair = sendingMessages.get(clientMsgId);
        if (pair == armed) {
            publishSendFailure(clientMsgId, pair, JKIMErrorCode.TIME_OUT, false);
            Logger.w(logTag, "handlerMessageTimeOut: " + pair.first.getContent());
            sendingMessages.remove(clientMsgId);
        }
    }

    /**
     * Runs on the main thread, so receive listeners are called there; the syncing flag passed to
     * onReceived is read at delivery time, not when the packet was parsed.
     */
    private void dispatchMainMessage(Message msg) {
        switch (msg.what) {
            case MSG_SYNC_END:
                if (receiveListener != null) {
                    receiveListener.onSyncEnd();
                }
                break;
            case MSG_DATA:
                //判断是系统消息还是普通消息
                if (msg.obj instanceof JKIMMessage) {
                    // Both branches end in receiveListener.onReceived(msg, syncing) with the same
                    // arguments; only the helper differs.
                    if (((JKIMMessage) msg.obj).getType() == ConversationType.SYSTEM) {
                        notifyReceivedOnMain((JKIMMessage) msg.obj);
                    } else
                        notifyReceived((JKIMMessage) msg.obj);
                }
                break;
            case MSG_ROOM_MESSAGE:
                notifyRoomMessage((JKIMRoomMessage) msg.obj);
                break;
        }
    }

    @SuppressLint("CheckResult")
    public void uploadStatistic() {

        // The same instant bounds both the query and the later delete, so statistics recorded
        // after this point survive a successful upload; on any error nothing is deleted and the
        // rows remain for a later call.
        Date now = new Date();
        statisticHandler.getAllStatisticNeedUpload(now)
                .subscribeOn(Schedulers.io())
                .flatMap(list -> {
                    Logger.d(logTag, "will upload list size:" + (list == null ? 0 : list.size()));
                    return JKIMApiClient.getIMUploadApi().uploadStatistics(list);
                })
                .map(Pretreat::pretreat)
                .subscribe(object -> {
                            Logger.d(logTag, "上传统计数据成功");
                            statisticHandler.deleteBefore(now);
                        }, throwable -> {
                            Logger.w(logTag, "未上传统计数据 " + throwable.getMessage());
                        }
                );
    }

    /**
     * Must run before connecting or sending, since connect, packet dispatch and every send path
     * use the two handlers made here; calling it again replaces both.
     */
    public void setDataControl(IJKIMDataControl dataControl) {
        messageHandler = new JKIMMessageHandler(dataControl);
        statisticHandler = new JKIMStatisticHandler(dataControl);
    }

    /**
     * Listeners are plain fields, so registering again replaces the previous one and null removes
     * it; every call site checks for null.
     */
    public void registerOnReceiveListener(JKIMOnReceiveMessageListener listener) {
        this.receiveListener = listener;
    }

    public void registerOnConnectListener(JKIMConnectionStatusListener listener) {
        this.connectionListener = listener;
    }

    public void registerOnSendListener(JKIMOnSendMessageListener listener) {
        this.sendListener = listener;
    }


    /**
     * Sent as part of the auth packet on each new connection.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 连接服务器
     *
     * @param jwtToken jwtToken
     */
    public void connectToService(String jwtToken, long mid) {
        // Token and mid are stored on the caller's thread, before the io-thread task below runs
        // start(); start() returns at once while the token is empty.
        this.jwtToken = jwtToken;
        this.userMid = mid;
        // The timers are created on the io thread before start(), because resumeTimers needs them;
        // the manual flag is cleared there too, so connect() runs again only once they exist.
        ioHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    // The connect tick calls connect(), which decides itself whether a socket may
                    // be opened; the heartbeat tick calls sendPing(), which does nothing unless
                    // connected with no ping outstanding.
                    connectTimer = new JKIMTimer() {
                        @Override
                        protected void onTick() {
                            connect();
                        }
                    };
                    heartbeatTimer = new JKIMTimer() {
                        @Override
                        protected void onTick() {
                            sendPing();
                        }
                    };
                    manualClose = false;
                    start();
                }
            }
        });
    }

    public void start() {
        // An empty token blocks the start entirely, so no timer is resumed and nothing connects.
        if (0 == jwtToken.length()) {
            return;
        }
        if (!stopped && connectState == JKIMConnectState.STATE_CONNECTED) {
            Logger.w(logTag, "already started");
            return;
        }
        Logger.i(logTag, "start im service");
        stopped = false;
        resumeTimers();
        if (appInBackground) {
            Logger.w(logTag, "start im service when app is background");
        }
    }

    /**
     * Acts only in the CONNECT_FAIL state, so every caller sets that state first. The delay grows
     * by one second per failure: 3 failures give 3000 ms, 60 give 60000 ms, and above 60 it stays
     * at MAX_RETRY_DELAY_MS, which is also 60000 ms.
     */
    private void scheduleReconnect() {
        if (connectState == JKIMConnectState.STATE_CONNECT_FAIL) {
            long startTime = (connectFailCount > 60) ?
                    SystemClock.uptimeMillis() + MAX_RETRY_DELAY_MS :
                    SystemClock.uptimeMillis() + connectFailCount * 1000;
            connectTimer.setTimer(startTime);
            connectTimer.resume();
            Logger.i(logTag, "start connect timer:" + connectFailCount);
        }
    }

    /**
     * connectState must be CONNECTED before sendAuth and sendSync, because writePacket refuses
     * every packet otherwise. With a stored sync key above 0, the sync runs over TCP from that
     * key; without one, it runs over HTTP from 0. Reading starts only after these packets are
     * written, with no bytes left over from an earlier connection, and parked sends go out last.
     */
    private void onConnected() {
        Logger.i(logTag, " connected");
        int connectedAt = currentTimeSeconds();
        // Resetting the count means the next failure retries after 1000 ms.
        connectFailCount = 0;
        connectState = JKIMConnectState.STATE_CONNECTED;
        notifyConnectStatus();
        sendAuth();
        // The key is read for the client's current mid, while saveSyncKey stores keys under
        // userMid.
        syncKey = SharedPreferencesUtils.getInstance().getSyncKey(JKIMClient.getInstance().getCurMid());
        if (syncKey > 0) {
            sendSync(syncKey);
        } else {
            httpSync();
        }
        this.connectedAt = connectedAt;
        authCache = "";
        pendingBytes = null;
        tcp.startRead();
        // Parked sends are re-posted to the io thread, so they go out after this method returns,
        // behind the auth and sync packets.
        resendPendingMessages();
        // A reconnect follows close(), which stopped the service and suspended both timers; the
        // heartbeat starts again here, every MAX_RETRY_DELAY_MS. The connect timer stays suspended.
        if (stopped) {
            stopped = false;
            suspended = false;
            heartbeatTimer.setTimer(SystemClock.uptimeMillis() + MAX_RETRY_DELAY_MS, MAX_RETRY_DELAY_MS);
            heartbeatTimer.resume();
        }
    }

    /**
     * 重新发送没有发送成功的消息
     */
    private void resendPendingMessages() {
        Logger.d(logTag, "resend: " + failedMessages.size());
        // Copy, then clear: sends that fail again are parked afresh by publishSendFailure, so the
        // map only holds sends that are waiting for the next connect.
        HashMap<Long, Pair<JKIMMessage, JKIMISendMessageCallback>> map = new HashMap<>(failedMessages);
        failedMessages.clear();
        for (Map.Entry<Long, Pair<JKIMMessage, JKIMISendMessageCallback>> entry : map.entrySet()) {
            // The pair is the obj of its old timeout Message, so this cancels that timeout;
            // sendChatMessage arms a new one with a new pair under the same client id, replacing
            // the old entry in sendingMessages.
            ioHandler.removeMessages(MSG_SEND_TIMEOUT, entry.getValue());
            Pair<JKIMMessage, JKIMISendMessageCallback> value = entry.getValue();
            sendOnIoThread(value.first, value.second);
        }
    }

    private void connect() {
        // Nothing connects before login or after a manual close, with no timers or stale
        // credentials. An existing connection object, still connecting or connected, blocks
        // further attempts.
        if (manualClose || tcp != null) {
            Logger.w(logTag, "opps....");
            return;
        }
        Logger.i(logTag, "host ip:" + hostIp);
        // Without an address this only starts a lookup and pushes the connect timer back by the
        // backoff, with no state change; a later connect() finds the address once the lookup has
        // stored it. Example: the third miss in a row sets the timer 3000 ms ahead.
        if (TextUtils.isEmpty(hostIp)) {
            Logger.e(logTag, "host ip:" + hostIp + " host:" + tcpHost);
            resolveHost();
            connectFailCount++;
            Logger.e(logTag, "host ip is't resolved");
            long startTime = (connectFailCount > 60) ?
                    SystemClock.uptimeMillis() + MAX_RETRY_DELAY_MS :
                    SystemClock.uptimeMillis() + connectFailCount * 1000;
            connectTimer.setTimer(startTime);
            return;
        }

        //host解析时间间隔300s
        if (currentTimeSeconds() - hostResolveTime > 60 * 5) {
            resolveHost();
        }

        // Cleared so the first heartbeat on the new connection is not blocked by a ping left over
        // from the old one.
        lastPingTime = 0;

        connectState = JKIMConnectState.STATE_CONNECTING;
        notifyConnectStatus();

        // The object is kept in tcp before connecting, so a second connect() during the handshake
        // sees it and returns.
        tcp = new AsyncTCP();
        Logger.i(logTag, "new tcp...");
        tcp.setConnectCallback(new TCPConnectCallback() {
            @Override
            public void onConnect(Object tcp, int err) {
                // A nonzero err is an asynchronous connect failure: the socket is torn down
                // without the manual flag, so pending sends are parked, and the backoff timer is
                // armed.
                if (err != 0) {
                    Logger.e(logTag, "connect err:" + err + " host:" + tcpHost + " hostIP:" + hostIp);
                    connectFailCount++;
                    connectState = JKIMConnectState.STATE_CONNECT_FAIL;
                    notifyConnectStatus();
                    close(false);
                    statisticHandler.increaseConnectFailedCount(userMid);
                    if (!manualClose) {
                        scheduleReconnect();
                    }
                } else {
                    //重连成功后 回调
                    if (connectState != JKIMConnectState.STATE_CONNECTED)
                        onConnected();
                }
            }
        });

        tcp.setReadCallback(new TCPReadCallback() {
            @Override
            public void onRead(Object tcp, byte[] data) {
                // Bytes are posted to ioHandler, so parseBuffer runs on the io thread in arrival
                // order.
                Message msg = Message.obtain(ioHandler, MSG_DATA, data);
                msg.sendToTarget();
            }
        });
        // The attempt is counted before its outcome is known; failures are counted separately on
        // both failure paths.
        statisticHandler.increaseConnectCount(userMid);
        Logger.i(logTag, "tcp connect to " + hostIp + ":" + tcpPort);
        boolean r = tcp.connect(hostIp, tcpPort);//建立TCP连接
        Logger.i(logTag, "tcp connect success?" + r);
        // tcp is cleared so the check above does not block the next attempt. start() resumes the
        // timers only if they were suspended.
        if (!r) {
            Logger.w(logTag, "tcp connect failed immediately");
            tcp = null;
            connectFailCount++;
            connectState = JKIMConnectState.STATE_CONNECT_FAIL;
            notifyConnectStatus();
            scheduleReconnect();
            start();
            statisticHandler.increaseConnectFailedCount(userMid);
        }
    }

    /**
     * 解析ip地址 启动线程
     */
    private void resolveHost() {
        // The DNS lookup runs in doInBackground off the calling thread, and onPostExecute stores
        // the result on the main thread, where AsyncTask delivers it.
        AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return lookupHost(params);
            }

            @Override
            protected void onPostExecute(String host) {
                onHostResolved(host);
            }

            protected String lookupHost(Void... voids) {
                return lookupAddress(tcpHost);
            }

            private String lookupAddress(String host) {
                //根据host 获得ip
                try {
                    InetAddress address = InetAddress.getByName(host);
                    Logger.i(logTag, "host name:" + address.getHostName() + " " + address.getHostAddress());
                    return address.getHostAddress();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                // A failed lookup returns an empty string, which onHostResolved ignores, so hostIp
                // and hostResolveTime keep their old values and the next connect() tries again.
                return "";
            }

            protected void onHostResolved(String ip) {
                if (ip.length() > 0) {
                    hostIp = ip;
                    hostResolveTime = currentTimeSeconds();
                }
            }
        };
        task.execute();
    }

    /**
     * MSG_CLOSE carries the manual flag boxed as a Boolean, as close() posts it; MSG_DATA carries
     * the raw bytes from the read callback.
     */
    private void dispatchIoMessage(Message msg) {
        switch (msg.what) {
            case MSG_WRITE_PACKET:
                writePacket((JKIMMessageParse) msg.obj);
                break;
            case MSG_CLOSE:
                close((Boolean) msg.obj);
                break;
            case MSG_DATA:
                handleRead(msg);
                break;
        }
    }

    private void handleRead(Message msg) {
        byte[] data = (byte[]) msg.obj;
        // An empty read is taken as the peer closing the stream; the state becomes CONNECT_FAIL
        // first because closeAndReconnect schedules a reconnect only in that state.
        if (data.length == 0) {
            //tcp 断开连接
            Logger.e(logTag, "tcp read eof");
            connectState = JKIMConnectState.STATE_CONNECT_FAIL;
            notifyConnectStatus();
            closeAndReconnect();
        } else {
            // Any received bytes show the link is alive, so the outstanding ping is cleared even
            // if no pong is among them.
            lastPingTime = 0;
            if (!parseBuffer(data)) {
                Logger.e(logTag, "handleData got unknown msg!!!");
            }
        }
    }

    /**
     * Appends the new bytes to the unparsed tail of earlier reads. Example: a 3-byte tail plus a
     * 10-byte read gives a 13-byte buffer with the tail first; with no tail, the read array itself
     * becomes the buffer.
     */
    private void appendToBuffer(byte[] data) {
        if (pendingBytes != null) {
            byte[] total = new byte[pendingBytes.length + data.length];
            System.arraycopy(pendingBytes, 0, total, 0, pendingBytes.length);
            System.arraycopy(data, 0, total, pendingBytes.length, data.length);

            pendingBytes = total;
        } else {
            pendingBytes = data;
        }
    }

    private boolean parseBuffer(byte[] data) {
        appendToBuffer(data);

        int dataOffset = 0;

        // 每个包以4字节长度开头
        while (pendingBytes.length >= dataOffset + 4) {
            int length = JKIMBytePacket.readInt32(pendingBytes, dataOffset);
            // The declared length covers its own 4-byte prefix, since buf below is copied from the
            // prefix onward, so a value under 4 is corrupt; the buffer is dropped and the
            // connection rebuilt, and returning here skips the trailing copy, which would fail on
            // the now null buffer.
            if (length < 4) {
                Logger.e(logTag, "invalid packet length:" + length);
                pendingBytes = null;
                connectState = JKIMConnectState.STATE_CONNECT_FAIL;
                notifyConnectStatus();
                closeAndReconnect();
                return false;
            }
            // An incomplete frame stops the loop until more bytes arrive. Example: with 10 bytes
            // buffered and a first length of 6, one frame is dispatched; the next length reads 8
            // but only 4 bytes remain, so those 4 are kept.
            if (pendingBytes.length - dataOffset < length) {
                break;
            }

            JKIMMessageParse message = new JKIMMessageParse();
            //解析接收到的字节
            byte[] buf = new byte[length];
            System.arraycopy(pendingBytes, dataOffset, buf, 0, length);

            if (!message.unpack(buf)) {
                Logger.e(logTag, "unpack message error");
            }

            dispatchPacket(message);

            //读下一个
            dataOffset += length;
        }
        //直接截断，把已经处理的数据去掉
        byte[] leftBytes = new byte[pendingBytes.length - dataOffset];
        System.arraycopy(pendingBytes, dataOffset, leftBytes, 0, leftBytes.length);
        pendingBytes = leftBytes;
        return true;
    }

    private void dispatchPacket(JKIMMessageParse message) {
        // While the message handler reports closed, every packet, auth results included, is
        // dropped unread.
        if (messageHandler.isClose()) {
            return;
        }
        if (message.op == 8L) {
            // 1.AUTH 登陆返回
            handleAuthStatus(message);
        } else if (message.op == 3L) {
            //2.PONG Ping返回
            handlePong(message);
        } else if (message.op == 20L) {
            //3.SYNC_BEGIN 开始同步
            onSyncStart();
        } else if (message.op == 21L) {
            //4.SYNC_END 同步结束
            onSyncEnd((long) message.body);
        } else if (message.op == 5L) {
            //5.Ack 消息发送 回执
            handleAck(message);
        } else if (message.op == 18L) {
            //6.Kickout 用户被踢出
            handleKickOut(message);
        } else if (message.op == 4L) {
            //7.消息接收
            Logger.d(logTag, "rec MSG_IM");
            handleImMessage(message);
        } else {
            Logger.w(logTag, "unknown message op:" + message.op);
        }
    }

    /**
     * Status 0 is success and nothing is done. Status 2 reports onFail(1) and status 1 reports
     * onFail(2) to a registered connection listener. Both then, listener or not, close with the
     * manual flag, which fails pending sends for good and closes the database, and clean the
     * client. Any other status is a failed connect: it sets the failure count to 2 and closes
     * without the manual flag, so pending sends are parked, and a reconnect follows in 2 s.
     */
    private void handleAuthStatus(JKIMMessageParse message) {
        Logger.d(logTag, "handleAuthStatus");
        Integer status = (Integer) message.body;
        if (status != 0) {
            Logger.e(logTag, "auth status error: status = " + status);
            if (status == 2) {
                if (connectionListener != null) {
                    connectionListener.onFail(1);
                }
                notifyConnectStatus();
                close(true);
                JKIMClient.getInstance().clean();
            } else if (status == 1) {
                if (connectionListener != null) {
                    connectionListener.onFail(2);
                }
                notifyConnectStatus();
                close(true);
                JKIMClient.getInstance().clean();
            } else {
                connectFailCount = 2;
                connectState = JKIMConnectState.STATE_CONNECT_FAIL;
                notifyConnectStatus();
                close(false);
                scheduleReconnect();
            }
        }
    }

    //服务器返回 心跳
    private void handlePong(JKIMMessageParse message) {
        // Logs the round trip in seconds since the ping; clearing lastPingTime disarms the pending
        // timeout check and lets the next heartbeat send a new ping.
        Logger.d(logTag, "handlePong\t" + (currentTimeSeconds() - lastPingTime));
        lastPingTime = 0;
    }

    //服务器返回 开始踢出用户
    private void handleKickOut(JKIMMessageParse message) {
        // Reported to the listener like an auth rejection with status 2, but the client is not
        // cleaned here; close(true) still fails pending sends for good and closes the database.
        Logger.d(logTag, "handleKickOut");
        if (connectionListener != null) {
            connectionListener.onFail(1);
        }
        notifyConnectStatus();
        close(true);
    }

    //服务器返回消息发送回执
    private void handleAck(JKIMMessageParse message) {
        Logger.d(logTag, "handleACK " + message.body);
        @SuppressWarnings("unchecked")
        BaseResponse<JKIMMessageReply> baseResponse = (BaseResponse<JKIMMessageReply>) message.body;
        if (baseResponse != null && baseResponse.getData() != null) {
            JKIMMessageReply ack = baseResponse.getData();
            // Acks are matched by the client message id that sendChatMessage put in
            // sendingMessages; an ack for an id that already timed out or was closed finds
            // nothing, and then the sync key is not advanced either.
            Pair<JKIMMessage, JKIMISendMessageCallback> pair = sendingMessages.get(ack.getClientMsgId());
            if (pair != null && pair.first != null) {
                sendingMessages.remove(ack.getClientMsgId());
                // removeMessages matches the Message obj by identity, so only this send's timeout
                // is cancelled.
                ioHandler.removeMessages(MSG_SEND_TIMEOUT, pair);
                JKIMMessage jkimMessage = pair.first;
                if (baseResponse.getCode() == 0) {
                    jkimMessage.setState(JKIMSendState.SENT);
                    // From here the message carries the server id, not the client id that keyed
                    // the maps.
                    jkimMessage.setMsgId(ack.getServerMsgId());
                    onSendSuccess(jkimMessage, pair.second);
                    if (messageHandler != null && !messageHandler.handleMessageACK(jkimMessage)) {
                        Logger.e(logTag, "handle message ack fail");
                    }
                } else {
                    //发送失败  ack异常
                    jkimMessage.setState(JKIMSendState.FAILED);
                    // ACK_ERROR is final in publishSendFailure, so a rejected message is not
                    // parked for resend.
                    publishSendFailure(jkimMessage.getMsgId(), pair, JKIMErrorCode.ACK_ERROR, false);
                }

                //维护消息版本号
                saveSyncKey(MessageUtils.serverTimestampToClient(ack.getRecvTime()));

            }
        }
    }

    //tcp连接成功后 接收服务器返回消息
    private void handleImMessage(JKIMMessageParse message) {
        Logger.d(logTag, "handleIMMessage");
        JKIMMessage iMMessage = (JKIMMessage) message.body;
        if (iMMessage == null) {
            return;
        }
        // A message whose sender is this user is stored as SENT and left out of the received
        // count.
        if (iMMessage.getFromMid() == userMid) {
            iMMessage.setState(JKIMSendState.SENT);
        } else {
            //接受消息数量+1
            iMMessage.setState(JKIMSendState.RECEIVED);
            statisticHandler.increaseRecvMsgCount(userMid);
        }
        // When the handler rejects the message, no ack is written and no listener hears of it.
        if (!messageHandler.handleRecvMessage(iMMessage, false)) {
            Logger.e(logTag, "handle im message fail");
            return;
        }
        //cmd=0 需要返回ack
        if (iMMessage.getCmd() != 1 && iMMessage.getCmd() == 0) {
            //同步最近接收时间
            saveSyncKey(iMMessage.getRecvTime());
            // op 200 acknowledges the message to the server with the message itself as body;
            // writePacket drops it with no retry if the socket is no longer connected.
            JKIMMessageParse ack = new JKIMMessageParse();
            ack.op = 200L;
            ack.body = iMMessage;
            writePacket(ack);
        }
        // Handed to the receive listener on the main thread through dispatchMainMessage.
        Message msg = Message.obtain(mainHandler, MSG_DATA, iMMessage);
        msg.sendToTarget();
    }

    //开始同步
    private void onSyncStart() {
        Logger.d(logTag, "同步开始");
        // The flag is passed as the second argument of onReceived, so listeners can tell messages
        // delivered during a sync.
        syncing = true;
    }

    //同步结束
    private void onSyncEnd(long syncKey) {
        Logger.d(logTag, "同步结束");
        syncing = false;
        //更新  同步
        if (syncKey > 0) {
            saveSyncKey(syncKey);
        }
        mainHandler.sendEmptyMessage(MSG_SYNC_END);
    }

    private void saveSyncKey(long syncKey) {
        // Keys only move forward, in memory and in the stored preference. Example: with 1000 held,
        // 900 is ignored and 1200 is stored under userMid.
        if (syncKey > this.syncKey) {
            this.syncKey = syncKey;
            SharedPreferencesUtils.getInstance().setSyncKey(userMid, this.syncKey);
        }
    }

    private void sendAuth() {
        // Written before reading starts; writePacket accepts it only because onConnected set
        // CONNECTED just before, and the result returns as an op 8 status handled by
        // handleAuthStatus. The mid is sent as text.
        JKIMAuthenticationToken auth = new JKIMAuthenticationToken();
        auth.setApp(appId);
        auth.setSdkVersion(1);
        auth.setVersion(CommonUtil.getVersionName(JKIMClient.getInstance().getContext()));
        auth.setPlatform("android");
        auth.setDeviceId(deviceId);
        auth.setMid(String.valueOf(userMid));
        auth.setJwtToken(jwtToken);
        auth.setAccepts(ConstantValues.ACCEPTS);
        JKIMMessageParse message = new JKIMMessageParse();
        message.op = 7L;
        message.body = auth;
        writePacket(message);
    }

    //发送同步
    private boolean sendSync(long syncKey) {
        Logger.i(logTag, "sendSync:" + syncKey);
        JKIMMessageParse msg = new JKIMMessageParse();
        msg.op = 19L;
        // The stored key is in client time and is converted to the server's form before sending;
        // onConnected ignores the returned write result.
        msg.body = MessageUtils.clientTimestampToServer(syncKey);
        return writePacket(msg);
    }

    @SuppressLint("CheckResult")
    private void httpSync() {
        Logger.d(logTag, "httpSync begin");
        // The sync is marked as running before the request, so messages delivered meanwhile carry
        // syncing true; the request passes 0 as its start for userMid.
        onSyncStart();
        JKIMApiClient.getIMApi().syncMsg(userMid, 0L)
                .map(Pretreat::pretreat)
                .subscribe(jkimHttpSyncMsgResp -> {
                    long syncKey = 0;
                    if (jkimHttpSyncMsgResp != null) {
                        if (jkimHttpSyncMsgResp.getMsgs() != null) {
                            Logger.d(logTag, "httpSync got message count " + jkimHttpSyncMsgResp.getMsgs().size());
                            for (JKIMHttpSyncMsgBean item : jkimHttpSyncMsgResp.getMsgs()) {
                                JKIMMessage message = new JKIMMessage();
                                message.setMsgId(item.getId());
                                message.setFromMid(item.getFromId());
                                message.setToMid(item.getToId());
                                // The type field is used as an index into ConversationType's
                                // constants, so a value outside their range throws.
                                message.setType(ConversationType.values()[item.getType()]);
                                message.setRecvTime(MessageUtils.serverTimestampToClient(item.getRecvTime()));

                                // 解析字符串
                                if (item.getMsgContent() != null) {
                                    JKIMMessageContentWrap messageContentWrap = null;
                                    try {
                                        messageContentWrap = JKIMMessageHolder.getInstance().getGson()
                                                .fromJson(item.getMsgContent(), JKIMMessageContentWrap.class);
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }
                                    if (messageContentWrap != null) {
                                        message.setContent(messageContentWrap.getContent());
                                        message.setContentObjTag(messageContentWrap.getContentObjTag());
                                        message.setTarget(messageContentWrap.getTarget());
                                    } else {
                                        Logger.e(logTag, "msg body parse error: \n" + item.getMsgContent());
                                    }
                                }
                                //根据消息的from 判断消息来源于自己还是别人
                                if (message.getFromMid() == userMid) {
                                    message.setState(JKIMSendState.SENT);
                                } else {
                                    message.setState(JKIMSendState.RECEIVED);
                                }
                                // Handled with the flag true, unlike the TCP path; the result is
                                // not checked, and unlike handleImMessage no ack is written and no
                                // listener is told per message.
                                messageHandler.handleRecvMessage(message, true);
                            }
                        }
                        // The response's sync time becomes the new key; onSyncEnd stores it only
                        // if it is positive and larger than the current key.
                        syncKey = MessageUtils.serverTimestampToClient(jkimHttpSyncMsgResp.getSynctime());
                    }
                    onSyncEnd(syncKey);
                }, throwable -> {
                    Logger.e(logTag, "http sync error " + throwable.getMessage());
                    // On error the flag is cleared but no SYNC_END is posted, so the receive
                    // listener's onSyncEnd is not called.
                    syncing = false;
                });
    }

    /**
     * All send paths funnel through here, so send bookkeeping runs on the io thread; GROUP and
     * PRIVATE go to sendChatMessage, and a type with no case here reaches neither the callback nor
     * the listeners.
     */
    private void sendOnIoThread(final JKIMMessage message,
                                final JKIMISendMessageCallback callback) {
        ioHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (message.getType()) {
                    case GROUP:
                        sendChatMessage(message, callback);
                        break;
                    case PRIVATE:
                        sendChatMessage(message, callback);
                        break;
                    case CUSTOMER_SUPER:
                        canSendDirectly(message, callback);
                        break;
                }
            }
        });
    }

    private boolean canSendDirectly(JKIMMessage message, JKIMISendMessageCallback callback) {
        return true;
    }


    private void sendChatMessage(JKIMMessage message, JKIMISendMessageCallback callback) {
        // A message addressed to this user is stored locally and reported as sent at once, with no
        // packet, no timeout and no ack.
        if (message.getToMid() == userMid) {
            messageHandler.handleSendSelfMessage(message);
            onSendSuccess(message, callback);
            return;
        }
        JKIMMessageParse messageParse = new JKIMMessageParse();
        JKIMMessage m = message;
        if (messageHandler.handleSendMessage(m)) {
            messageParse.body = m;
            messageParse.clientMsgId = message.getMsgId();
            switch (message.getType()) {
                case GROUP:
                    messageParse.op = 4L;
                    break;
                case PRIVATE:
                    messageParse.op = 4L;
                    break;
            }

            Logger.d(logTag, "sendChatMessage: " + message.getState());
            // The state goes to SENDING and listeners hear of it before the write, so they see the
            // attempt even when the write fails.
            onSendStart(m, callback);
            boolean result = writePacket(messageParse);
            Logger.d(logTag, "sendChatMessage: " + result);

            // The timeout is armed and the entry stored whether or not the write succeeded.
            // Example: if a failed write is parked and no reconnect resends it before
            // getSendMsgTimeOut elapses, onTimeoutMessage still finds this pair and fails it for
            // good with TIME_OUT.
            Pair<JKIMMessage, JKIMISendMessageCallback> pair = new Pair<>(m, callback);

            Message msg = new Message();
            msg.what = MSG_SEND_TIMEOUT;
            msg.obj = pair;
            ioHandler.sendMessageDelayed(msg, JKIMClient.getInstance().getSendMsgTimeOut());
            sendingMessages.put(messageParse.clientMsgId, pair);
            // A successful write is followed by a ping, so a dead link shows up within about
            // PING_TIMEOUT_SECONDS instead of at the next heartbeat; sendPing skips it if a ping
            // is already outstanding.
            if (result) {
                // 发送成功 发送心跳
                sendPing();
            } else {
                // 发送失败
                publishSendFailure(messageParse.clientMsgId, pair, JKIMErrorCode.SEND_ERROR, false);
            }
        } else {
            // A message the handler refuses only produces this log line; the callback and
            // listeners are not called.
            Logger.e(logTag, "messageHandler can not handle this message " + message);
        }
    }



    /**
     * Returns false when there is no socket or the state is not CONNECTED, when pack yields null,
     * or when the packed size is 4112 bytes or more; true means the bytes were handed to the
     * socket, not that the server got them.
     */
    private boolean writePacket(JKIMMessageParse message) {
        Logger.d(logTag, "writeMessage " + message);
        if (tcp == null || connectState != JKIMConnectState.STATE_CONNECTED) {
            return false;
        }

        byte[] content = message.pack();
        if (content == null) {
            return false;
        }
        if (content.length >= 4112) {
            Logger.e(logTag, "message length oversize");
            return false;
        }

        tcp.writeData(content);

        return true;
    }

    /**
     * Same teardown as close(), but it is always posted to the io thread, even from that thread,
     * and is followed by onSuccess(true) on the client's UI handler; a null callback is allowed.
     */
    public void closeAsy(boolean manual, final JKIMResultCallback<Boolean> callback) {
        ioHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (JKIMCore.this) {
                    manualClose = manual;
                    if (manual && messageHandler != null) {
                        messageHandler.closeDB();
                    }
                    stop();
                    failPendingSends(manual);
                    if (tcp != null) {
                        Logger.w(logTag, "close connect");
                        tcp.close();
                        tcp = null;
                    }
                    JKIMClient.getInstance().getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Every caller sets CONNECT_FAIL first, since scheduleReconnect acts only in that state. Off
     * the io thread, close only posts MSG_CLOSE, so the reconnect timer is armed before the socket
     * is actually closed.
     */
    private void closeAndReconnect() {
        close(false);
        scheduleReconnect();
    }


    /**
     * On the io thread the teardown runs inline; elsewhere it is posted as MSG_CLOSE and
     * dispatchIoMessage calls back in on the io thread. Clearing tcp lets connect() open a new
     * socket. Non-manual closes clear manualClose, leave connectState as the caller set it and
     * park pending sends; manual ones block connect(), fail pending sends for good and close the
     * database.
     */
    public void close(boolean manual) {
        synchronized (this) {
            if (Looper.myLooper() == ioHandler.getLooper()) {
                synchronized (this) {
                    manualClose = manual;
                    stop();
                    failPendingSends(manual);
                    if (tcp != null) {
                        Logger.w(logTag, "close connect");
                        tcp.close();
                        tcp = null;
                    }
                    if (manual && messageHandler != null) {
                        messageHandler.closeDB();
                    }
                }
            } else {
                Message msg = Message.obtain(ioHandler, MSG_CLOSE, manual);
                msg.sendToTarget();
            }
        }
    }

    /**
     * With manual false, IM_NOT_CONNECT is not final, so each send moves to failedMessages for the
     * next connect; with manual true each fails for good. Clearing the map also disarms the old
     * timeouts, because onTimeoutMessage acts only while its pair is still stored.
     */
    private void failPendingSends(boolean manual) {
        // 遍历副本，publishSendFailure 会从 sendingMessages 中移除
        for (Map.Entry<Long, Pair<JKIMMessage, JKIMISendMessageCallback>> entry : new HashMap<>(sendingMessages).entrySet()) {
            publishSendFailure(entry.getKey(), entry.getValue(), JKIMErrorCode.IM_NOT_CONNECT, manual);
        }
        sendingMessages.clear();
    }

    /**
     * Suspending the timers halts both reconnect attempts and heartbeats until start() or
     * onConnected resumes them.
     */
    public void stop() {
        if (stopped) {
            Logger.w(logTag, "already stopped");
            return;
        }
        Logger.e(logTag, "stop im service");
        stopped = true;
        suspendTimers();
    }

    private void suspendTimers() {
        if (suspended) {
            Logger.w(logTag, "already suspended");
            return;
        }
        heartbeatTimer.suspend();
        connectTimer.suspend();
        suspended = true;
        Logger.w(logTag, "suspend im service");
    }

    private void resumeTimers() {
        if (!suspended) {
            return;
        }
        Logger.i(logTag, "resume im service");
        suspended = false;
        // Both timers fire now: a connect attempt at once and a heartbeat at once, which then
        // repeats every MAX_RETRY_DELAY_MS.
        connectTimer.setTimer(SystemClock.uptimeMillis());
        connectTimer.resume();
        Logger.i(logTag, "will heartbeat at " + SystemClock.uptimeMillis());
        heartbeatTimer.setTimer(SystemClock.uptimeMillis(), MAX_RETRY_DELAY_MS);
        heartbeatTimer.resume();
    }

    /**
     * The connect timer is suspended directly as well, since stop() inside close returns early
     * when already stopped, and off the io thread close is only posted. manualClose ends false, so
     * a network change or a later connect() can reconnect.
     */
    public void disconnect() {
        close(false);
        connectTimer.suspend();
    }

    public void sendJKIMMessage(final JKIMMessage jkimMessage, final JKIMISendMessageCallback sendCallback) {
        if (jkimMessage == null) {
            return;
        }
        // The message is stamped here: sender, a fresh random client id that keys all later
        // bookkeeping, SENDING state, and client and create times from one clock reading.
        jkimMessage.setFromMid(userMid);
        jkimMessage.setMsgId(generateClientMsgId());
        jkimMessage.setState(JKIMSendState.SENDING);
        long time = System.currentTimeMillis();
        jkimMessage.setClientTime(time);
        jkimMessage.setCreateTime(time);

        // Media is stored and uploaded first, and only a successful upload sends the packet,
        // through the same io-thread path as text, where handleSendMessage is called again.
        if (jkimMessage.getMessageContent() instanceof JKIMMediaContent) {
            onMediaSendPrepare(jkimMessage, sendCallback);
            messageHandler.handleSendMessage(jkimMessage);
            onMediaSendStart(jkimMessage, sendCallback);
            messageHandler.uploadMediaContent(jkimMessage, new JKIMResultUploadCallback<JKIMMessage>() {
                @Override
                public void onSuccess(JKIMMessage message) {
                    Logger.i(logTag, "onSuccess upload " + ((JKIMMediaContent) message.getMessageContent()).getUrl());
                    sendOnIoThread(jkimMessage, sendCallback);
                }

                @Override
                public void onError(JKIMErrorCode code, JKIMMessage message) {
                    // Upload failures follow the send-failure rule: only TIME_OUT or ACK_ERROR are
                    // final, and any other code parks the message in failedMessages for resend
                    // after the next connect.
                    publishSendFailure(jkimMessage.getMsgId(),
                            new Pair<JKIMMessage, JKIMISendMessageCallback>(message, sendCallback),
                            code, false);
                }

                @Override
                public void onProgress(int progress, JKIMMessage message) {
                    if (sendNotify != null) {
                        sendNotify.onSendNotify(message);
                    }
                    if (sendCallback instanceof JKIMISendMediaMessageCallback) {
                        ((JKIMISendMediaMessageCallback) sendCallback).onProgress(message, progress);
                    }
                }
            });
        } else {
            sendOnIoThread(jkimMessage, sendCallback);
        }
        // The send is counted on submission, before any outcome, on both paths.
        statisticHandler.increaseSendMsgCount(userMid);
    }

    private void onMediaSendPrepare(JKIMMessage message, JKIMISendMessageCallback callback) {

    }

    private void onMediaSendStart(JKIMMessage message, JKIMISendMessageCallback callback) {

    }

    /**
     * A failure is final when the close was manual or the code is TIME_OUT or ACK_ERROR: the
     * message is marked FAILED, stored as such, reported to both listeners and the callback,
     * removed from both maps and counted. Otherwise the pair is only parked in failedMessages
     * under the same client id, with no callback, for resendPendingMessages. Example: SEND_ERROR
     * from an unconnected write is parked; a later TIME_OUT for that id fails it for good.
     */
    private void publishSendFailure(long messageMsgId,
                                    Pair<JKIMMessage, JKIMISendMessageCallback> pair,
                                    JKIMErrorCode code,
                                    boolean manual) {
        Logger.w(logTag, "publishMessageFailure: " + messageMsgId + " content:" + pair.first.getContent());
        if (manual ||
                code == JKIMErrorCode.TIME_OUT ||
                code == JKIMErrorCode.ACK_ERROR) {
            pair.first.setState(JKIMSendState.FAILED);
            if (messageHandler != null) {
                messageHandler.handleMessageFailure(pair.first);
            }
            if (sendListener != null) {
                sendListener.onSend(pair.first);
            }
            if (sendNotify != null) {
                sendNotify.onSendNotify(pair.first);
            }
            if (pair.second != null) {
                pair.second.onError(pair.first, code);
            }
            failedMessages.remove(messageMsgId);
            sendingMessages.remove(messageMsgId);
            statisticHandler.increaseSendMsgFailedCount(userMid);
        } else {

            failedMessages.put(messageMsgId, pair);
        }
    }

    /**
     * Reports to the send listener, then the callback, then the notify hook, on whichever thread
     * called it.
     */
    private void onSendSuccess(JKIMMessage message, JKIMISendMessageCallback callback) {
        Logger.d(logTag, "msg success. " + message);
        if (sendListener != null) {
            sendListener.onSend(message);
        }
        if (callback != null) {
            callback.onSuccess(message);
        }
        if (sendNotify != null) {
            sendNotify.onSendNotify(message);
        }
    }

    private void onSendStart(JKIMMessage message, JKIMISendMessageCallback callback) {
        message.setState(JKIMSendState.SENDING);
        if (sendListener != null) {
            sendListener.onSend(message);
        }
        if (sendNotify != null) {
            sendNotify.onSendNotify(message);
        }
    }

    private void notifyReceived(JKIMMessage msg) {
        if (receiveListener != null) {
            receiveListener.onReceived(msg, syncing);
        }
    }

    private void notifyReceivedOnMain(JKIMMessage msg) {
        if (receiveListener != null) {
            receiveListener.onReceived(msg, syncing);
        }
    }

    private void notifyRoomMessage(JKIMRoomMessage msg) {
        if (receiveListener != null) {
            receiveListener.onReceivedRoomMsg(msg);
        }
    }

    /**
     * Passes the current value of connectState to the listener on the calling thread; callers
     * change the state before calling.
     */
    private void notifyConnectStatus() {
        if (connectionListener != null) {
            connectionListener.onConnectStatusChange(connectState);
        }
    }

    //获取当前（秒）
    private int currentTimeSeconds() {
        // Whole seconds since the epoch, used for ping timing and lookup age; the division
        // truncates, so 100.9 s reads as 100.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * 发送心跳
     */
    private void sendPing() {
        // At most one ping is outstanding: a nonzero lastPingTime blocks another until data, a
        // pong or a new connect attempt clears it.
        if (connectState == JKIMConnectState.STATE_CONNECTED && lastPingTime == 0) {
            Logger.i(logTag, "send ping");
            JKIMMessageParse ping = new JKIMMessageParse();
            ping.op = 2L;
            writePacket(ping);
            lastPingTime = currentTimeSeconds();
            // 3秒后检测心跳是否超时
            JKIMTimer timer = new JKIMTimer() {
                @Override
                protected void onTick() {
                    int t =  currentTimeSeconds();
                    // 接收到数据 清空心跳
                    if (lastPingTime > 0 && (t - lastPingTime >= PING_TIMEOUT_SECONDS)) {
                        Logger.w(logTag, "ping timeout");
                        statisticHandler.increaseConnectBreakCount(userMid);
                        connectState = JKIMConnectState.STATE_CONNECT_FAIL;
                        closeAndReconnect();
                    }
                }
            };
            timer.setTimer(SystemClock.uptimeMillis() + PING_TIMEOUT_SECONDS * 1000 + 100);
            timer.resume();
        }
    }

    /**
     * The low 64 bits of a random UUID, which may be negative; it keys sendingMessages and
     * failedMessages until an ack replaces the message's id with the server's.
     */
    private long generateClientMsgId() {
        UUID uuid = UUID.randomUUID();
        return uuid.getLeastSignificantBits();
    }


    public JKIMConnectState getConnectState() {
        return this.connectState;
    }

    /**
     * Registers a new receiver on the given context on each call; each connectivity broadcast then
     * calls connect() whenever some network is up and the state is not CONNECTED.
     */
    public void listenerNetworkState(Context context) {
        NetWorkStateReceiver netWorkStateReceiver = new NetWorkStateReceiver();
        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 注册广播
        context.registerReceiver(netWorkStateReceiver, intentFilter);
    }

    /**
     * connect() itself refuses before login, after a manual close or while a socket object exists,
     * so a broadcast during a connect attempt does nothing.
     */
    class NetWorkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return;
            }
            boolean hasActiveNetwork;
            // Before Lollipop only the Wi-Fi and mobile networks are checked; later versions scan
            // every network and stop at the first connected one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                hasActiveNetwork = wifiInfo.isConnected() || mobileInfo.isConnected();
                if (hasActiveNetwork) {
                    Logger.d(logTag, "网络连接变化，当前网络已连接");
                    if (connectState != JKIMConnectState.STATE_CONNECTED) {
                        connect();
                    }
                } else {
                    Logger.d(logTag, "网络连接变化，当前网络已断开");
                }
            } else {
                hasActiveNetwork = false;
                Network[] networks = manager.getAllNetworks();
                if (networks != null) {
                    for (Network network : networks) {
                        NetworkInfo networkInfo = manager.getNetworkInfo(network);
                        if (networkInfo.isConnected()) {
                            hasActiveNetwork = true;
                            break;
                        }
                    }
                }

                if (hasActiveNetwork) {
                    Logger.d(logTag, "网络连接变化，当前网络已连接");
                    if (connectState != JKIMConnectState.STATE_CONNECTED) {
                        connect();
                    }
                } else {
                    Logger.d(logTag, "网络连接变化，当前网络已断开");
                }
            }
        }
    }
}
