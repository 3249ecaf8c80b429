/*
 * Sits between the app, which names people by user id plus app-type system, and the imlib client
 * and database, which work by numeric mid. Calls that name a user first resolve the mid through
 * UserRepository (midOf, or withMid, which can query for it), then call JKIMClient or
 * JKIMMessageDB, and map mids back to user ids with fillUsers and fillTarget on the way out. In
 * init the one shared instance registers itself with JKIMClient for receive, connection,
 * conversation, interceptor and notify events, and passes them on to the listeners the app has
 * set. init must run before the other calls, and setDebugMode before init if the client is to get
 * the flag.
 */
package com.app.lib.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.JKIMClient;
import com.ralvonia.imlib.core.listener.JKIMConnectionStatusListener;
import com.ralvonia.imlib.core.listener.JKIMISendMessageCallback;
import com.ralvonia.imlib.core.listener.JKIMMessageInterceptor;
import com.ralvonia.imlib.core.listener.JKIMOnConversationListener;
import com.ralvonia.imlib.core.listener.JKIMOnMessageNotifyListener;
import com.ralvonia.imlib.core.listener.JKIMOnReceiveMessageListener;
import com.ralvonia.imlib.core.listener.JKIMResultCallback;
import com.ralvonia.imlib.core.message.content.JKIMMediaContent;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.plug.JKIMRecallMessage;
import com.ralvonia.imlib.core.message.system.JKIMConversation;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.core.message.system.JKIMRoomMessage;
import com.ralvonia.imlib.core.message.system.JKIMUser;
import com.ralvonia.imlib.db.JKIMMessageDB;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMConnectState;
import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imlib.model.JKIMSendState;
import com.ralvonia.imlib.model.JKIMUserInfo;
import com.ralvonia.imlib.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.im.lib.core.callback.ReceiveMessageListener;
import app.im.lib.core.callback.ResultCallback;
import app.im.sdk.client.UserRepository;
import app.im.sdk.client.listener.CacheCleaner;
import app.im.sdk.client.listener.CacheFlusher;
import app.im.sdk.client.listener.ConversationFilter;
import app.im.sdk.client.listener.ConversationListener;
import app.im.sdk.client.listener.IMCallback;
import app.im.sdk.client.listener.ImConnectListener;
import app.im.sdk.client.listener.MessageContentResolver;
import app.im.sdk.client.listener.MessageEventListener;
import app.im.sdk.client.listener.SendCallback;
import app.im.sdk.client.listener.SyncStateListener;
import app.im.sdk.data.ConversationHelper;
import app.im.sdk.net.config.ImSdkConfig;
import app.im.sdk.util.ImEnv;
import app.im.sdk.util.LoginCache;

/**
 * IM 会话层: 业务方以 userId + 所属系统 (app 类型) 收发消息、管理会话; 下面是以 mid 工作的 imlib (JKIMClient
 * 与其数据库). userId 与 mid 的对应由 UserRepository 维护. imlib 的事件在主线程交给登记的各个监听.
 */
public class IMUserSession implements JKIMOnReceiveMessageListener, JKIMConnectionStatusListener,
	JKIMOnConversationListener, JKIMMessageInterceptor, JKIMOnMessageNotifyListener {

	private static final String TAG = "IMUserSession";
	/**
	 * The one shared instance; get and getInstance both return it, so the listeners registered in
	 * init and every setter act on the same object.
	 */
	private static final IMUserSession INSTANCE = new IMUserSession();

	/**
	 * Posts work to the main thread: send acks, logout results, conversation changes and
	 * getHistoryMessages results reach their listeners through it.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Mids added by startListenUser and removed by stopListenUser; logout empties it. Wrapped with
	 * synchronizedSet because callers may add and remove from more than one thread.
	 */
	private final Set<Long> listenedUsers = Collections.synchronizedSet(new HashSet<>());
	// Screens that follow the connection and the message events (chat pages).
	private final List<ImConnectListener> connectListeners = new CopyOnWriteArrayList<>();
	/**
	 * Chat pages that get received, sent, deleted and recalled messages. CopyOnWriteArrayList
	 * walks a snapshot, so a listener may remove itself while it is being notified without a
	 * ConcurrentModificationException.
	 */
	private final List<ReceiveMessageListener> receiveListeners = new CopyOnWriteArrayList<>();

	private Context context;
	private ImEnv.Env env;
	/**
	 * The system of the signed-in user: stamped on outgoing messages, compared in isSelf and bound
	 * with the user id in loginSdk.
	 */
	private int appCode;
	/**
	 * Read only inside init, where it is passed to the client, so a later setDebugMode changes
	 * only Logger.
	 */
	private boolean debugMode;
	/**
	 * True from the first message that arrives with fromSync until onSyncEnd or onFail. While it
	 * is set, a conversation status change does not flush the caches; onSyncEnd flushes them once
	 * at the end.
	 */
	private boolean syncing;

	private MessageEventListener messageListener;
	private SyncStateListener statusListener;
	private ConversationListener conversationListener;
	/**
	 * Set together with conversationListener by setConversationListener, so in practice both
	 * fields hold the same object or are both null.
	 */
	private ConversationFilter conversationFilter;
	private ImConnectListener userStatusListener;
	private ImConnectListener roomListener;
	private CacheCleaner logoutListener;
	private CacheFlusher cacheListener;
	private MessageContentResolver uploadListener;

	public static IMUserSession get() {
		return INSTANCE;
	}

	public static IMUserSession getInstance() {
		return INSTANCE;
	}

	public static void registerMessageType(Class<? extends JKIMMessageContent> messageClass) {
		JKIMClient.registerMessageType(messageClass);
	}

	/**
	 * appCode is this app's own type code: it is the system of the messages this user sends.
	 */
	public void init(Context context, ImEnv.Env env, int appCode, ImSdkConfig.Callback callback) {
		// Keeps the application context rather than the given one, so an Activity passed in is not
		// held by this long-lived singleton.
		this.context = context.getApplicationContext();
		this.env = env;
		this.appCode = appCode;
		JKIMClient client = JKIMClient.getInstance();
		// debugMode is read here, so a setDebugMode call after init does not reach the client.
		client.init(this.context, env.hosts, debugMode, appCode, null);
		// These registrations route every imlib event to the overrides further down in this class.
		// Calling init twice would register this instance again.
		client.registerOnReceiveListener(this);
		client.registerOnConnectListener(this);
		client.registerOnConversationListener(this);
		client.addMessageInterceptor(this);
		client.registerOnMessageNotifyListener(this);
		if (callback != null) {
			// init does not check how client.init went; the callback is always told true.
			callback.onInitialized(true);
		}
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
		Logger.debugLog(debugMode);
	}

	public void setTimeout(int timeoutMillis) {
		JKIMClient.getInstance().setSendMsgTimeOut(timeoutMillis);
	}

	public void addConnectListener(ImConnectListener listener) {
		connectListeners.add(listener);
	}

	public void removeConnectListener(ImConnectListener listener) {
		connectListeners.remove(listener);
	}

	public void addMessageListener(ReceiveMessageListener listener) {
		receiveListeners.add(listener);
	}

	public void removeMessageListener(ReceiveMessageListener listener) {
		receiveListeners.remove(listener);
	}

	public void setMessageListener(MessageEventListener listener) {
		this.messageListener = listener;
	}

	public void setStatusListener(SyncStateListener listener) {
		this.statusListener = listener;
	}

	/** The listener also decides which conversations are muted and filters the conversation list. */
	public <T extends ConversationListener & ConversationFilter> void setConversationListener(T listener) {
		this.conversationListener = listener;
		this.conversationFilter = listener;
	}

	public void setUserStatusListener(ImConnectListener listener) {
		this.userStatusListener = listener;
	}

	public void setRoomListener(ImConnectListener listener) {
		this.roomListener = listener;
	}

	public void setLogoutListener(CacheCleaner listener) {
		this.logoutListener = listener;
	}

	public void setCacheListener(CacheFlusher listener) {
		this.cacheListener = listener;
	}

	public void setUploadListener(MessageContentResolver listener) {
		this.uploadListener = listener;
	}

	public Handler getMainHandler() {
		return mainHandler;
	}

	public JKIMConnectState getConnectState() {
		// Before init there is no client to ask, so this reports unconnected rather than calling
		// JKIMClient.getInstance().
		if (!JKIMClient.isInit()) {
			return JKIMConnectState.STATE_UNCONNECTED;
		}
		return JKIMClient.getInstance().getConnectState();
	}

	/** Reconnects with the stored credentials. */
	public void connect() {
		JKIMClient.getInstance().connect();
	}

	public void reconnect() {
		connect();
	}

	/** Opens the message database of mid and connects with the token. Sync starts with the connection. */
	public void loginSdk(Context context, long mid, String token, String deviceId) {
		LoginCache cache = LoginCache.getInstance();
		// Binds the cached user id, under this app's appCode, to the new mid before connecting, so
		// fillUsers can turn messages that arrive during the first sync back into user ids.
		// appCode is set by init, so init must come first.
		if (cache != null && cache.getUserId() != null) {
			UserRepository.instance().bindUser(cache.getUserId(), appCode, mid);
		}
		JKIMClient.getInstance().connectWithToken(context, mid, token, deviceId);
	}

	/** The callback receives the mid that was logged out. */
	public void logout(final IMCallback<Long> callback) {
		// The mid is read before loginOut and clean run, so the callback gets the user that was
		// signed in even if those calls change what getCurMid returns.
		final long mid = JKIMClient.getInstance().getCurMid();
		if (logoutListener != null) {
			// The app's caches are cleared and the listened users dropped at once, before the
			// server answers; they stay cleared even if loginOut fails.
			logoutListener.clearCaches();
		}
		listenedUsers.clear();
		JKIMClient.getInstance().loginOut(new JKIMResultCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean result) {
				// clean runs only after the server accepted the logout. Both results are posted to
				// the main thread; imlib delivers them on a thread of its own.
				JKIMClient.getInstance().clean();
				if (callback != null) {
					mainHandler.post(() -> callback.onSuccess(mid));
				}
			}

			@Override
			public void onError(JKIMErrorCode code) {
				if (callback != null) {
					mainHandler.post(() -> callback.onFailure(code));
				}
			}
		});
	}

	public void onBackground() {
		JKIMClient.getInstance().uploadStatistic();
	}

	/** Coming back reconnects when the connection was lost meanwhile. */
	public void onForeground() {
		JKIMConnectState state = getConnectState();
		// Only a state that is neither connected nor connecting starts a connect, so returning to
		// the foreground while a connect is already under way does not start a second one.
		if (state != JKIMConnectState.STATE_CONNECTED && state != JKIMConnectState.STATE_CONNECTING) {
			connect();
		}
	}

	public String getCurrentUid() {
		LoginCache cache = LoginCache.getInstance();
		return cache == null ? null : cache.getUserId();
	}

	public String getUserId() {
		return getCurrentUid();
	}

	public String getCurrentUserId() {
		return getCurrentUid();
	}

	public String getSelfUid() {
		return getCurrentUid();
	}

	public int getCurrentUserSystem() {
		return appCode;
	}

	public int getUserSystem() {
		return appCode;
	}

	public int getCurrentSystem() {
		return appCode;
	}

	public long getMid() {
		return JKIMClient.getInstance().getCurMid();
	}

	public JKIMUserInfo getCurrentUser() {
		// Built on every call from the cached user id and appCode; nickname and avatar are always
		// null here.
		return new JKIMUserInfo(getCurrentUid(), null, null, appCode);
	}

	public boolean isSelf(String userId, int system) {
		// Both the id and the system must match: the same user id under another app type is a
		// different person.
		return userId != null && userId.equals(getCurrentUid()) && system == appCode;
	}

	/** True for the IM id (mid) of the signed-in user; 0 and below are no one's. */
	public boolean isSelf(long mid) {
		// The mid > 0 test keeps a 0 mid from matching while no one is signed in and getMid also
		// returns 0.
		return mid > 0 && mid == getMid();
	}

	// ---------------------------------------------------------------- conversations

	/** The stored conversation with this counterpart, or null (also when the counterpart's mid is unknown). */
	public JKIMConversation getConversation(ConversationType type, String targetId, int targetSystem, String target) {
		// Uses only the mid already cached in UserRepository and never queries for it, so a
		// counterpart not yet bound yields null even if a conversation with them is stored.
		long mid = UserRepository.instance().midOf(targetId, targetSystem);
		if (mid <= 0 || type == null) {
			return null;
		}
		JKIMConversation conversation = JKIMMessageDB.getInstance()
			.getConversationSync(type, mid, TextUtils.isEmpty(target) ? "" : target);
		return fillTarget(conversation);
	}

	/** The counterpart's user id and system of a conversation stored by mid, when they are known. */
	private JKIMConversation fillTarget(JKIMConversation conversation) {
		// Only a conversation whose target id is empty is filled; one already carrying an id keeps
		// it. With no binding for its toMid it is returned unchanged.
		if (conversation != null && TextUtils.isEmpty(conversation.getTargetId())) {
			Pair<String, Integer> user = UserRepository.instance().userOf(conversation.getToMid());
			if (user != null) {
				conversation.setTargetId(user.first);
				conversation.setTargetSystem(user.second);
			}
		}
		return conversation;
	}

	/** All stored conversations, passed through the conversation filter. */
	public void queryAllConversations(final IMCallback<List<JKIMConversation>> callback) {
		JKIMClient.getInstance().getAllConversion(new JKIMResultCallback<List<JKIMConversation>>() {
			@Override
			public void onSuccess(List<JKIMConversation> result) {
				// Keyed by conversation id in arrival order; if imlib returns two conversations
				// with one id, the later object replaces the earlier but keeps the first position.
				LinkedHashMap<String, JKIMConversation> byId = new LinkedHashMap<>();
				if (result != null) {
					for (JKIMConversation conversation : result) {
						if (conversation != null) {
							byId.put(conversation.getId(), fillTarget(conversation));
						}
					}
				}
				// Without a filter every conversation is kept. The filter returns a HashMap, which
				// has no order, so it is used only to test membership, and the order is taken from
				// byId.
				HashMap<String, JKIMConversation> kept = conversationFilter != null ? conversationFilter.filterConversations(byId) : byId;
				List<JKIMConversation> conversations = new ArrayList<>();
				if (kept != null) {
					// Example: byId holds A, B, C in that order and the filter keeps C and A; the
					// result is A, C. A null from the filter gives an empty list.
					for (JKIMConversation conversation : byId.values()) {
						if (kept.containsKey(conversation.getId())) {
							conversations.add(conversation);
						}
					}
				}
				// callback is used without a null check, so this method needs a non-null callback.
				callback.onSuccess(conversations);
			}

			@Override
			public void onError(JKIMErrorCode code) {
				callback.onFailure(code);
			}
		});
	}

	/** Stores the conversation; its counterpart's mid is looked up first when not known. */
	public void saveConversation(final JKIMConversation conversation, final IMCallback<JKIMConversation> callback) {
		withMid(conversation.getTargetId(), conversation.getTargetSystem(), mid -> {
			// The mid must be set before the id is built, since buildConversationId works from the
			// conversation that now carries it.
			conversation.setToMid(mid);
			conversation.setId(ConversationHelper.buildConversationId(conversation));
			JKIMMessageDB.getInstance().createConversation(conversation, new JKIMResultCallback<JKIMConversation>() {
				@Override
				public void onSuccess(JKIMConversation saved) {
					fillTarget(saved);
					if (conversationListener != null) {
						// The conversation listener is told about every successful save before the
						// caller's callback runs, and the caller gets the stored object with its
						// target filled in.
						conversationListener.onConversationChanged(saved);
					}
					if (callback != null) {
						callback.onSuccess(saved);
					}
				}

				@Override
				public void onError(JKIMErrorCode code) {
					if (callback != null) {
						callback.onFailure(code);
					}
				}
			});
		}, callback);
	}

	public void updateConversation(JKIMConversation conversation) {
		saveConversation(conversation, null);
	}

	/** Moves the conversation to another target: the old entry is removed and the new one stored. */
	public void updateConversationTarget(final JKIMConversation conversation, String target,
		final IMCallback<JKIMConversation> callback) {
		// The old entry can be removed only when its type and mid are known; otherwise the
		// conversation is just saved under the new target.
		if (conversation.getConversationType() != null && conversation.getToMid() > 0) {
			// Removed synchronously by type, mid and the old target (empty taken as ""), before
			// the target is replaced.
			JKIMMessageDB.getInstance().removeConversationSync(conversation.getConversationType(), conversation.getToMid(),
				TextUtils.isEmpty(conversation.getTarget()) ? "" : conversation.getTarget());
		}
		conversation.setTarget(target);
		conversation.setId(null);
		saveConversation(conversation, callback);
	}

	public void createPrivateConversation(ConversationType type, String userId, int system, String portrait,
		String nickName, IMCallback<JKIMConversation> callback) {
		// Reuses the stored conversation (with no target) when one exists, so its other stored
		// fields are kept; only type, counterpart, avatar and title are overwritten.
		JKIMConversation existing = getConversation(type, userId, system, null);
		JKIMConversation conversation = existing != null ? existing : new JKIMConversation();
		conversation.setConversationType(type);
		conversation.setTargetId(userId);
		conversation.setTargetSystem(system);
		conversation.setAvatar(portrait);
		conversation.setTitle(nickName);
		saveConversation(conversation, callback);
	}

	/** Marks all messages of the conversation read; a missing conversation is NO_SUCH_CONVERSATION. */
	public void clearUnread(ConversationType type, String targetId, int targetSystem, String target,
		final IMCallback<Boolean> callback) {
		// The lookup uses only the cached mid, so an unbound counterpart also ends in
		// NO_SUCH_CONVERSATION; that failure is reported synchronously, before this method
		// returns.
		JKIMConversation conversation = getConversation(type, targetId, targetSystem, target);
		if (conversation == null) {
			if (callback != null) {
				callback.onFailure(JKIMErrorCode.NO_SUCH_CONVERSATION);
			}
			return;
		}
		JKIMMessageDB.getInstance().updateConversationMsgRead(conversation, new JKIMResultCallback<JKIMConversation>() {
			@Override
			public void onSuccess(JKIMConversation result) {
				if (callback != null) {
					callback.onSuccess(true);
				}
			}

			@Override
			public void onError(JKIMErrorCode code) {
				if (callback != null) {
					callback.onFailure(code);
				}
			}
		});
	}

	/** Marks all messages of the stored conversation read. */
	public void clearUnreadStatus(JKIMConversation conversation, final IMCallback<Boolean> callback) {
		JKIMMessageDB.getInstance().updateConversationMsgRead(conversation, new JKIMResultCallback<JKIMConversation>() {
			@Override
			public void onSuccess(JKIMConversation result) {
				if (callback != null) {
					callback.onSuccess(true);
				}
			}

			@Override
			public void onError(JKIMErrorCode code) {
				if (callback != null) {
					callback.onFailure(code);
				}
			}
		});
	}

	public void markAsRead(final JKIMConversation conversation, final IMCallback<JKIMConversation> callback) {
		JKIMMessageDB.getInstance().updateConversationMsgRead(conversation, new JKIMResultCallback<JKIMConversation>() {
			@Override
			public void onSuccess(JKIMConversation result) {
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onError(JKIMErrorCode code) {
				if (callback != null) {
					callback.onFailure(code);
				}
			}
		});
	}

	/** Marks the conversation's last displayed message unread, so the conversation counts one unread. */
	public void markAsUnread(final JKIMConversation conversation, final IMCallback<JKIMConversation> callback) {
		JKIMMessage last = conversation.getLastDisplayMsg();
		if (last == null) {
			if (callback != null) {
				callback.onFailure(JKIMErrorCode.NO_SUCH_MESSAGE);
			}
			return;
		}
		last.setIsRead(false);
		updateMessage(last, new IMCallback<JKIMMessage>() {
			@Override
			public void onSuccess(JKIMMessage message) {
				// The count is set on the passed object only. Example: 0 becomes 1 and 3 stays 3,
				// so marking unread never lowers an existing count.
				conversation.setUnreadCount(Math.max(1, conversation.getUnreadCount()));
				if (callback != null) {
					callback.onSuccess(conversation);
				}
			}

			@Override
			public void onFailure(JKIMErrorCode code) {
				if (callback != null) {
					callback.onFailure(code);
				}
			}
		});
	}

	public void markMessageRead(JKIMMessage message, final IMCallback<JKIMMessage> callback) {
		JKIMMessageDB.getInstance().updateMsgRead(message, new JKIMResultCallback<JKIMMessage>() {
			@Override
			public void onSuccess(JKIMMessage result) {
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onError(JKIMErrorCode code) {
				if (callback != null) {
					callback.onFailure(code);
				}
			}
		});
	}

	/** Sends a recall of the message (by its server id) to the same counterpart. */
	public void recallMessage(JKIMMessage message, final ResultCallback<Boolean> callback) {
		// The recall goes to the same receiver, system, target and conversation type as the
		// message, carrying its server msgId.
		JKIMMessage recall = JKIMMessage.obtain(message.getReceiver(), message.getReceiverSystem(), message.getTarget(),
			message.getType(), JKIMRecallMessage.obtain(message.getMsgId()));
		// Goes through sendMessage, so it gets a tag, is stored and reaches the message listener
		// like any other message.
		sendMessage(recall, new SendCallback() {
			@Override
			public void onSuccess(JKIMMessage sent) {
				if (callback != null) {
					callback.onSuccess(true);
				}
			}

			@Override
			public void onFailure(JKIMMessage failed, JKIMErrorCode code) {
				if (callback != null) {
					callback.onError(code);
				}
			}
		});
	}

	/** Removes the stored conversation and keeps its messages; with no conversation there is nothing to remove. */
	public void removeConversation(JKIMConversation conversation, IMCallback<Boolean> callback) {
		if (conversation == null) {
			// A null conversation returns without calling the callback at all.
			return;
		}
		removeConversation(conversation, false, callback);
	}

	/** Removes the stored conversation, and with withMessages also its messages. */
	public void removeConversation(final JKIMConversation conversation, final boolean withMessages,
		final IMCallback<Boolean> callback) {
		// A null or empty target becomes "" so it matches the key the conversation was stored
		// under.
		final String target = TextUtils.isEmpty(conversation.getTarget()) ? "" : conversation.getTarget();
		JKIMResultCallback<Boolean> removed = new JKIMResultCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean result) {
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onError(JKIMErrorCode code) {
				if (callback != null) {
					callback.onFailure(code);
				}
			}
		};
		if (!withMessages) {
			JKIMMessageDB.getInstance().removeConversation(conversation.getConversationType(), conversation.getToMid(), target, removed);
			return;
		}
		// Messages are removed first and the conversation only after that succeeds; if removing
		// the messages fails, the conversation stays and the callback gets that error.
		JKIMMessageDB.getInstance().removeMsgForConversation(conversation.getConversationType(), conversation.getToMid(), target,
			new JKIMResultCallback<Boolean>() {
				@Override
				public void onSuccess(Boolean result) {
					JKIMMessageDB.getInstance().removeConversation(conversation.getConversationType(), conversation.getToMid(), target, removed);
				}

				@Override
				public void onError(JKIMErrorCode code) {
					removed.onError(code);
				}
			});
	}

	/** The unread messages of all conversations. */
	public void fetchUnreadCount(final IMCallback<Long> callback) {
		JKIMMessageDB.getInstance().getTotalUnreadCount(new JKIMResultCallback<Integer>() {
			@Override
			public void onSuccess(Integer count) {
				// A null count is reported as 0, and the Integer from the database is widened to
				// long.
				callback.onSuccess(count == null ? 0L : count.longValue());
			}

			@Override
			public void onError(JKIMErrorCode code) {
				callback.onFailure(code);
			}
		});
	}

	/** Sends the conversation list to the conversation listener again. */
	public void refresh() {
		if (conversationListener == null) {
			return;
		}
		// Each kept conversation is passed to onConversationChanged one by one, in the order
		// queryAllConversations returns them.
		queryAllConversations(new IMCallback<List<JKIMConversation>>() {
			@Override
			public void onSuccess(List<JKIMConversation> conversations) {
				for (JKIMConversation conversation : conversations) {
					conversationListener.onConversationChanged(conversation);
				}
			}
		});
	}

	// ---------------------------------------------------------------- messages

	/** All messages exchanged with the counterpart (of the other app type), oldest first. */
	public void queryMessages(final ConversationType type, String targetId, final IMCallback<List<JKIMMessage>> callback) {
		// The counterpart is looked up under UserRepository.getAppType() rather than a system
		// passed in, and the messages are fetched between the current mid and the counterpart's
		// mid.
		withMid(targetId, UserRepository.instance().getAppType(), mid -> JKIMMessageDB.getInstance()
			.getAllMessage(type, JKIMClient.getInstance().getCurMid(), mid, new JKIMResultCallback<List<JKIMMessage>>() {
				@Override
				public void onSuccess(List<JKIMMessage> result) {
					if (callback != null) {
						callback.onSuccess(fillUsers(result));
					}
				}

				@Override
				public void onError(JKIMErrorCode code) {
					if (callback != null) {
						callback.onFailure(code);
					}
				}
			}), callback);
	}

	/** Up to count messages with the counterpart created before timestamp (-1: the newest), newest first. */
	public List<JKIMMessage> queryMessagesPage(ConversationType type, String targetId, int targetSystem, long timestamp,
		int count) {
		// Like getConversation, this looks at the cached mid only; an unbound counterpart gives an
		// empty list, not an error.
		long mid = UserRepository.instance().midOf(targetId, targetSystem);
		if (mid <= 0) {
			return new ArrayList<>();
		}
		// Runs synchronously on the calling thread, so main-thread callers should use
		// getHistoryMessages.
		List<JKIMMessage> messages = JKIMMessageDB.getInstance().getMessagesSync(type, mid, timestamp, count);
		// A null result from the database becomes a new empty list, so callers never get null.
		return messages == null ? new ArrayList<>() : fillUsers(messages);
	}

	/** queryMessagesPage off the main thread; the result comes on the main thread. */
	public void getHistoryMessages(ConversationType type, String targetId, int targetSystem, long timestamp, int count,
		final ResultCallback<List<JKIMMessage>> callback) {
		// Starts a new plain thread for each call. Any exception from the query is logged and
		// reported as DB_ERROR on the main thread.
		new Thread(() -> {
			try {
				List<JKIMMessage> messages = queryMessagesPage(type, targetId, targetSystem, timestamp, count);
				mainHandler.post(() -> callback.onSuccess(messages));
			} catch (Exception e) {
				Logger.e(TAG, "getHistoryMessages " + e.getMessage());
				mainHandler.post(() -> callback.onError(JKIMErrorCode.DB_ERROR));
			}
		}).start();
	}

	public void updateMessage(JKIMMessage message, final IMCallback<JKIMMessage> callback) {
		JKIMMessageDB.getInstance().updateMsg(message, new JKIMResultCallback<JKIMMessage>() {
			@Override
			public void onSuccess(JKIMMessage result) {
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onError(JKIMErrorCode code) {
				if (callback != null) {
					callback.onFailure(code);
				}
			}
		});
	}

	/** Stores a local message (nothing is sent) in the conversation with targetId under target. */
	public void insertMessage(final ConversationType type, String targetId, int targetSystem, String senderId,
		int senderSystem, final JKIMMessageContent content, final long sentTime, final String target, final boolean isRead,
		final IMCallback<JKIMMessage> callback) {
		// Resolves the target's mid, then the sender's; a failure in either reaches callback and
		// nothing is inserted. Since withMid can query, the insert may run later, on the main
		// thread.
		withMid(targetId, targetSystem, toMid -> withMid(senderId, senderSystem, fromMid -> JKIMMessageDB.getInstance()
			.insertMessage(type, toMid, fromMid, content, sentTime, TextUtils.isEmpty(target) ? "" : target,
				new JKIMResultCallback<JKIMMessage>() {
				@Override
				public void onSuccess(JKIMMessage message) {
					fillUsers(message);
					// The read flag is applied by a second update after the insert; that update is
					// not awaited, and the callback is called at once.
					if (isRead && !message.getIsRead()) {
						message.setIsRead(true);
						updateMessage(message, null);
					}
					if (callback != null) {
						callback.onSuccess(message);
					}
				}

				@Override
				public void onError(JKIMErrorCode code) {
					if (callback != null) {
						callback.onFailure(code);
					}
				}
			}), callback), callback);
	}

	/**
	 * Sends to message.getReceiver() of message.getReceiverSystem(). The message listener attaches the
	 * sender details first and may rewrite it before it goes out.
	 */
	public void sendMessage(JKIMMessage message, final SendCallback callback) {
		// Fills a missing content tag from the actionName of the JKIMMessageTag on the content's
		// class; content whose class has no such annotation is sent without a tag.
		if (TextUtils.isEmpty(message.getContentObjTag()) && message.getMessageContent() != null) {
			JKIMMessageTag tag = message.getMessageContent().getClass().getAnnotation(JKIMMessageTag.class);
			if (tag != null) {
				message.setContentObjTag(tag.actionName());
			}
		}
		// Checked only when an upload listener is set and gives a non-zero content type for the
		// message: such media content needs either a local file or an already uploaded url, or the
		// send fails at once with PARAMETER_ERROR.
		if (uploadListener != null && uploadListener.getContentType(message) != 0
			&& message.getMessageContent() instanceof JKIMMediaContent) {
			JKIMMediaContent media = (JKIMMediaContent) message.getMessageContent();
			if (TextUtils.isEmpty(media.getUrl()) && TextUtils.isEmpty(media.getFilePath())) {
				// A media message needs a file to upload or an uploaded url.
				if (callback != null) {
					callback.onFailure(message, JKIMErrorCode.PARAMETER_ERROR);
				}
				return;
			}
		}
		// Everything below runs only after the receiver's mid is known; if the lookup fails, the
		// IMCallback below passes the error on with the original message.
		withMid(message.getReceiver(), message.getReceiverSystem(), toMid -> {
			message.setToMid(toMid);
			message.setFromMid(JKIMClient.getInstance().getCurMid());
			// A sender set by the caller is kept; otherwise the signed-in user and appCode are
			// used.
			if (TextUtils.isEmpty(message.getSender())) {
				message.setSender(getCurrentUid());
				message.setSenderSystem(appCode);
			}
			message.setState(JKIMSendState.READY_ATTACHED);
			// stored here, so it has its id when the listeners are told (the chat finds its row by id)
			JKIMMessageDB.getInstance().insertMessageSync(message, false);
			// sending starts as the stored message; interceptSending may return a replacement,
			// which is what goes to the server, while the row stored above stays as it was.
			JKIMMessage sending = message;
			if (messageListener != null) {
				// onMessageReady is called twice for a successful send: here before sending, and
				// again with the acknowledged message.
				messageListener.onMessageReady(sending);
				JKIMMessage intercepted = messageListener.interceptSending(sending);
				if (intercepted != null) {
					sending = intercepted;
				}
			}
			JKIMClient.getInstance().sendMessage(sending, new JKIMISendMessageCallback() {
				@Override
				public void onSuccess(JKIMMessage sent) {
					fillUsers(sent);
					if (messageListener != null) {
						messageListener.onMessageReady(sent);
					}
					// the ack arrives on the IM thread; the chat pages update their lists on the main thread
					mainHandler.post(() -> {
						for (ReceiveMessageListener listener : receiveListeners) {
							listener.onMessageSent(sent);
						}
					});
					// The caller's callback is called directly on the thread that delivered the
					// ack, not posted to the main thread like the receive listeners.
					if (callback != null) {
						callback.onSuccess(sent);
					}
				}

				@Override
				public void onError(JKIMMessage failed, JKIMErrorCode code) {
					if (callback != null) {
						callback.onFailure(failed, code);
					}
				}
			});
		}, new IMCallback<Long>() {
			@Override
			public void onSuccess(Long mid) {
			}

			@Override
			public void onFailure(JKIMErrorCode code) {
				if (callback != null) {
					callback.onFailure(message, code);
				}
			}
		});
	}

	// ---------------------------------------------------------------- users

	public void updateUser(final JKIMUser user) {
		// Binds only when the user carries a positive mid; the user is stored either way, on a new
		// thread, so the method returns before the write is done.
		if (user.getMid() != null && user.getMid() > 0) {
			UserRepository.instance().bindUser(user.getUserId(), user.getSystem(), user.getMid());
		}
		new Thread(() -> JKIMMessageDB.getInstance().insertUserInfoSync(user)).start();
	}

	/** Binds the user to mid, stores the user and gives an existing conversation with them the new name and avatar. */
	public void updateUserInfo(String userId, int system, long mid, String nickName, String portrait, String mobilePhone) {
		JKIMUser user = new JKIMUser();
		user.setUserId(userId);
		user.setSystem(system);
		user.setMid(mid);
		user.setNickName(nickName);
		user.setAvatar(portrait);
		updateUser(user);
		JKIMConversation conversation = getConversation(ConversationType.PRIVATE, userId, system, null);
		// TextUtils.equals treats two nulls as equal, so the conversation is saved again only when
		// the name or the avatar really changed.
		if (conversation != null && (!TextUtils.equals(nickName, conversation.getTitle())
			|| !TextUtils.equals(portrait, conversation.getAvatar()))) {
			conversation.setTitle(nickName);
			conversation.setAvatar(portrait);
			updateConversation(conversation);
		}
	}

	/** The server sends no presence, so a listened user's status is only what was last reported. */
	public void startListenUser(long mid) {
		listenedUsers.add(mid);
	}

	public void stopListenUser(long mid) {
		listenedUsers.remove(mid);
	}

	// ---------------------------------------------------------------- imlib events

	@Override
	public JKIMMessage beforeInsertDb(JKIMMessage message) {
		// Runs before imlib stores a message, so the stored row already has sender and receiver
		// user ids whenever mapping them is possible.
		return fillUsers(message);
	}

	@Override
	public boolean onInsertConversation(JKIMConversation conversation) {
		// The change is posted to the main thread and handled there; this always returns false to
		// imlib.
		postConversationChange(conversation);
		return false;
	}

	@Override
	public boolean onConversationUpdate(JKIMConversation conversation) {
		postConversationChange(conversation);
		return false;
	}

	private void postConversationChange(final JKIMConversation conversation) {
		mainHandler.post(() -> {
			// Runs on the main thread, where the target is filled before either listener sees the
			// conversation; with a filter set, the filter's mute check is called and the listener
			// is not called from here.
			fillTarget(conversation);
			if (conversationFilter != null) {
				// Tells the UI itself unless the conversation is muted.
				conversationFilter.isConversationMuted(conversation);
			} else if (conversationListener != null) {
				conversationListener.onConversationChanged(conversation);
			}
		});
	}

	@Override
	public void onReceived(JKIMMessage message, boolean fromSync) {
		fillUsers(message);
		// Only the first synced message of a sync run starts it. onSyncBegin gets true when no
		// receive time is stored for this mid, meaning nothing has been synced for this user
		// before.
		if (fromSync && !syncing) {
			syncing = true;
			if (statusListener != null) {
				statusListener.onSyncBegin(LoginCache.getInstance() == null
					|| LoginCache.getInstance().getUserTime(JKIMClient.getInstance().getCurMid()) <= 0);
			}
		}
		if (conversationFilter != null && message.getMessageContent() != null) {
			// Looks up the stored conversation synchronously for the message; when the filter
			// reports a status change outside a sync, the caches are flushed right away.
			JKIMConversation conversation = fillTarget(JKIMMessageDB.getInstance().getConversionForMsgSync(message));
			if (conversation != null && conversationFilter.handleStatusChange(conversation, message) && !syncing
				&& cacheListener != null) {
				cacheListener.flushCaches();
			}
		}
		if (messageListener != null) {
			messageListener.onMessageStored(fromSync, message);
			messageListener.onReceived(message, fromSync);
		}
		for (ReceiveMessageListener listener : receiveListeners) {
			// The second argument is true for a live message and false for one that came by sync.
			listener.onMessageReceived(message, !fromSync);
		}
		// Only live messages with a positive receive time move the stored receive time for this
		// mid forward; synced ones leave it to onSyncEnd.
		if (!fromSync && LoginCache.getInstance() != null && message.getRecvTime() > 0) {
			LoginCache.getInstance().setUserTime(JKIMClient.getInstance().getCurMid(), message.getRecvTime());
		}
	}

	@Override
	public void onReceivedRoomMsg(JKIMRoomMessage roomMessage) {
		if (roomListener != null) {
			roomListener.onRoomMessage(roomMessage);
		}
	}

	@Override
	public void onSyncEnd() {
		// Decided before the receive time is written below; after that write this test would no
		// longer be true. Example: a first login has no stored time, so onSyncEnd gets true.
		boolean clean = LoginCache.getInstance() == null
			|| LoginCache.getInstance().getUserTime(JKIMClient.getInstance().getCurMid()) <= 0;
		syncing = false;
		if (cacheListener != null) {
			// Caches are flushed once here for all the changes that arrived while syncing.
			cacheListener.flushCaches();
		}
		if (LoginCache.getInstance() != null) {
			// Stores the local clock as this mid's last sync time, which makes the next sync
			// report not clean.
			LoginCache.getInstance().setUserTime(JKIMClient.getInstance().getCurMid(), System.currentTimeMillis());
		}
		if (statusListener != null) {
			statusListener.onSyncEnd(clean);
		}
	}

	@Override
	public void onConnectStatusChange(JKIMConnectState state) {
		// The user status listener is told first, then each connect listener in the order they
		// were added.
		if (userStatusListener != null) {
			userStatusListener.onConnectStateChanged(state);
		}
		for (ImConnectListener listener : connectListeners) {
			listener.onConnectStateChanged(state);
		}
	}

	@Override
	public void onMessageDel(Long... ids) {
		for (ReceiveMessageListener listener : receiveListeners) {
			// The deleted ids are passed on as received, once to each chat page.
			listener.deleteMessages(ids);
		}
	}

	/** A stored message changed; a recall is told to the chat pages. */
	@Override
	public void onMessageUpdate(JKIMMessage message) {
		// Only updates whose content is a recall are passed on; other message updates are ignored
		// here.
		if (message != null && message.getMessageContent() instanceof JKIMRecallMessage) {
			fillUsers(message);
			for (ReceiveMessageListener listener : receiveListeners) {
				listener.onMessageRecalled(message);
			}
		}
	}

	/** A refused login (token expired, logged in elsewhere) ends any sync as failed. */
	@Override
	public void onFail(int status) {
		// Clears the sync flag, so the next synced message starts a new sync and reports
		// onSyncBegin again.
		syncing = false;
		if (statusListener != null) {
			statusListener.onSyncFailed(status);
		}
	}

	// ---------------------------------------------------------------- helpers

	public JKIMMessage fillUsers(JKIMMessage message) {
		if (message == null) {
			return null;
		}
		// Only an empty sender is filled; a message that already names its sender is left alone.
		if (TextUtils.isEmpty(message.getSender())) {
			// the sending app puts its user (id and system) on the content; a sender first met here is known by it
			JKIMUserInfo sentBy = message.getMessageContent() == null ? null : message.getMessageContent().getUserInfo();
			// The sender's own user info on the content is bound to fromMid only when that mid has
			// no binding yet, so an existing binding is never overwritten. Example: fromMid 42
			// unknown, content user "u1" of system 2; after binding, the lookup below gives ("u1",
			// 2).
			if (sentBy != null && UserRepository.instance().userOf(message.getFromMid()) == null) {
				UserRepository.instance().bindUser(sentBy.getUid(), sentBy.getSystem(), message.getFromMid());
			}
			Pair<String, Integer> sender = UserRepository.instance().userOf(message.getFromMid());
			if (sender != null) {
				message.setSender(sender.first);
				message.setSenderSystem(sender.second);
			}
		}
		// The receiver is only looked up, never bound from the content; with no binding for toMid
		// it stays empty.
		if (TextUtils.isEmpty(message.getReceiver())) {
			Pair<String, Integer> receiver = UserRepository.instance().userOf(message.getToMid());
			if (receiver != null) {
				message.setReceiver(receiver.first);
				message.setReceiverSystem(receiver.second);
			}
		}
		return message;
	}

	/**
	 * Fills each message in place and returns the same list; null passes through as null.
	 */
	private List<JKIMMessage> fillUsers(List<JKIMMessage> messages) {
		if (messages != null) {
			for (JKIMMessage message : messages) {
				fillUsers(message);
			}
		}
		return messages;
	}

	/**
	 * Takes the mid as a primitive long; the Rx lookup's Long result is unboxed when it is passed
	 * through action::run.
	 */
	private interface MidAction {
		void run(long mid);
	}

	/** Runs action on the main thread with the user's mid; a failed lookup goes to failure. */
	private void withMid(String userId, int system, MidAction action, IMCallback<?> failure) {
		// An empty user id fails at once with PARAMETER_ERROR, on the calling thread.
		if (TextUtils.isEmpty(userId)) {
			if (failure != null) {
				failure.onFailure(JKIMErrorCode.PARAMETER_ERROR);
			}
			return;
		}
		long known = UserRepository.instance().midOf(userId, system);
		// A cached mid runs the action immediately on the calling thread; only a mid that must be
		// queried runs the action later, on the main thread.
		if (known > 0) {
			action.run(known);
			return;
		}
		// The query runs on the io scheduler and its result is observed on the main thread. Any
		// error becomes NO_SUCH_USER, and the action is not run.
		UserRepository.instance().queryMidByUserId(userId, system)
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(action::run, e -> {
				Logger.e(TAG, "no mid for " + userId + ":" + system + " " + e.getMessage());
				if (failure != null) {
					failure.onFailure(JKIMErrorCode.NO_SUCH_USER);
				}
			});
	}
}
