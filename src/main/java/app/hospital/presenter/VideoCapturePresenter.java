/*
 * Drives a live broadcast by chaining steps through success callbacks: fetch a live token, post
 * live status 1 to the host API, load webinar info through VhallSDK, enter the VSS room, then
 * start or resume the VHLivePusher and ask the room to start live. Failures in initBroadcast,
 * enterRoom and roomStartLive hide loading and show a network error. Flags shared across callbacks
 * track progress: joined after the status call, roomEntered after entering the room, live from the
 * pusher's START and STOP states. Room messages feed chat entries and a viewer figure computed as
 * fakeCount plus pv.
 */
package app.hospital.presenter;

import android.hardware.Camera;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;

import com.alibaba.fastjson.JSON;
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

import app.chat.model.ChatMessage;
import app.chat.model.DisplayHelper;
import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.RetryWithDelay;
import app.contract.VideoCaptureContract;
import app.live.LiveConfig;
import app.live.model.JsonMessage;
import app.live.model.LikeMessage;
import app.live.model.LiveAudioCapture;
import app.live.model.ValueHolder;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

import vhall.com.vss.CallBack;
import vhall.com.vss.data.MessageData;
import vhall.com.vss.data.ResponseRoomInfo;
import vhall.com.vss.data.VssMessageChatData;
import vhall.com.vss.module.room.VssRoomManger;
import vhall.com.vss.module.room.callback.IVssCallBackLister;
import vhall.com.vss.module.room.callback.IVssMessageLister;

public class VideoCapturePresenter implements VideoCaptureContract.Presenter {
	private VideoCaptureContract.View view;
	private VHAudioCapture audioCapture;
	private CompositeSubscription subscriptions = new CompositeSubscription();
	/**
	 * Filled by configureStream from webinar info; getPusher copies its channels, frame rate and
	 * bitrate when it creates the pusher.
	 */
	private LiveConfig broadcastConfig = new LiveConfig();
	private String roomToken;
	/**
	 * Added to pv whenever the viewer figure is shown; set from live detail and from
	 * roomInfoUpdate messages.
	 */
	private int fakeCount = 0;
	/**
	 * PaaS access token from enterRoom, used when stopPush starts the pusher.
	 */
	private String accessToken;
	private VHLivePusher pusher;
	/**
	 * Set true on pusher START and false on STOP; gates the stop and pause calls.
	 */
	private boolean live = false;
	/**
	 * Latest pv from a Join or Leave message.
	 */
	private int pv;
	/**
	 * True after enterRoom succeeds and cleared when roomStartLive fails in stopPush or the
	 * message listener reports an error; startPush uses it to skip the token and room chain.
	 */
	private boolean roomEntered = false;
	/**
	 * True once status 1 is accepted, false after setVideoParams succeeds; isLive reports it,
	 * requestLiveStart uses it to avoid posting status again, and token failures show an error
	 * only when it is set.
	 */
	private boolean joined = false;
	private RoomMessageCallback messageListener;
	private RoomStateCallback callbackListener;

	public VideoCapturePresenter(VideoCaptureContract.View view) {
		this.view = view;
	}

	@SuppressWarnings("deprecation")
	private int switchCamera() {
		int numberOfCameras = Camera.getNumberOfCameras();
		int result = -1;
		if (numberOfCameras <= 1) {
			LogUtils.e("device has only one camera...");
		} else {
			if (view.getCaptureView() != null) {
				result = view.getCaptureView().switchCamera();
			}
		}
		return result;
	}

	@Override
	public void startCapture() {
		// Only builds the pusher around the capture view; nothing is pushed until stopPush runs.
		getPusher();
	}

	@Override
	public void stopCapture() {
		// The end-live result is ignored; the room is left and the view told that push stopped
		// right away, without waiting for the callback.
		VssRoomManger.getInstance().roomEndLive(new CallBack<String>() {
			@Override
			public void onError(int i, String s) {

			}

			@Override
			public void onSuccess(String s) {

			}
		});
		VssRoomManger.leaveRoom();
		view.onPushStopped();
	}

	@Override
	public void startPush(String webinarId) {
		// With the room already entered, the token, status and webinar steps are skipped and
		// pushing starts directly; otherwise the whole chain starts from fetchRoomToken, while
		// setRoomTitle loads fakeCount alongside as long as joined is false.
		view.setTitle("");
		if (roomEntered) {
			stopPush();
		} else {
			fetchRoomToken(webinarId);
		}
		if (!joined) {
			setRoomTitle(webinarId);
		}
	}

	@Override
	public void onDestroy() {
		subscriptions.clear();
	}

	@Override
	public void stopPush() {
		if (getPusher().resumeAble()) {
			getPusher().resume();
		} else {
			getPusher().start(broadcastConfig.streamKey, accessToken);
		}
		//开始直播
		VssRoomManger.getInstance().roomStartLive(new CallBack<String>() {
			@Override
			public void onError(int i, final String s) {
				roomEntered = false;
				LogUtils.e("roomStartLive eventCode=" + i + ":" + s);
				view.hideLoading();
				view.showNetworkError();
			}

			@Override
			public void onSuccess(String s) {

			}
		});
	}

	/**
	 * The accessToken parameter here is the live token from fetchRoomToken, not the field set by
	 * enterRoom.
	 */
	private void requestLiveStart(final String webinarId, final String accessToken) {
		if (!joined) {
			HashMap<String, Object> params = new HashMap<>();
			params.put("liveId", webinarId);
			params.put("status", 1);
			// doOnNext lets extractResult inspect the response without changing what onNext
			// receives.
			subscriptions.add(ApiFactory.getHostApi().changeLiveStatus(params)
										.doOnNext(ResponseMapper::extractResult)
										.subscribe(new RequestCallback<BaseResponse<Object>>() {
											@Override
											public void onError(Throwable e) {
												super.onError(e);
												view.hideLoading();
												view.showNetworkError();
											}

											@Override
											public void onNext(BaseResponse<Object> objectBaseResponse) {
												// joined is set before configureStream so a later
												// call skips posting the status again.
												joined = true;
												view.showFinished();
												configureStream(webinarId, accessToken);
											}
										}));
		} else {
			configureStream(webinarId, accessToken);
		}
	}

	@Override
	public void configureStream(String webinarId, String accessToken) {
		VhallSDK.initBroadcast(webinarId, accessToken, new WebinarInfoDataSource.LoadWebinarInfoCallback() {
			@Override
			public void onError(int eventCode, final String msg) {
				LogUtils.e("initBroadcast errorCode=" + eventCode + ":" + msg);
				view.hideLoading();
				view.showNetworkError();
			}

			@Override
			public void onWebinarInfoLoaded(String s, final WebinarInfo webinarInfo) {
				// Both vss_token and vss_room_id must be non-empty, or the chain stops with a
				// network error.
				if (TextUtils.isEmpty(webinarInfo.vss_token) || TextUtils.isEmpty(webinarInfo.vss_room_id)) {
					view.hideLoading();
					view.showNetworkError();
					return;
				}
				// vss_token and vss_room_id become the serverUrl and streamKey that enterRoom
				// passes to the room manager; streamKey is also the key the pusher starts with.
				broadcastConfig.serverUrl = webinarInfo.vss_token;
				broadcastConfig.streamKey = webinarInfo.vss_room_id;
				broadcastConfig.roomId = webinarInfo.join_id;
				broadcastConfig.pushUrl = webinarInfo.webinar_id;
				// getPusher reads keyFrameInterval only when it creates the pusher, so if
				// startCapture ran first this value does not reach the existing pusher.
				broadcastConfig.keyFrameInterval = 1;
				enterRoom();
			}
		});
	}

	@Override
	public void setVideoParams(String webinarId, final int publicEvent) {
		// Posts publicEvent as the live status; on success joined is cleared and toggleMute stops
		// the pusher if live, then ends and leaves the room. Errors only run the base handler.
		HashMap<String, Object> params = new HashMap<>();
		params.put("liveId", webinarId);
		params.put("status", publicEvent);
		subscriptions.add(ApiFactory.getHostApi().changeLiveStatus(params)
									.doOnNext(ResponseMapper::extractResult)
									.subscribe(new RequestCallback<BaseResponse<Object>>() {
										@Override
										public void onError(Throwable e) {
											super.onError(e);
										}

										@Override
										public void onNext(BaseResponse<Object> objectBaseResponse) {
											joined = false;
											toggleMute();
										}
									}));
	}

	@Override
	public void toggleMute() {
		// The pusher is stopped only while live, but stopCapture always runs.
		if (live) {
			getPusher().stop();
		}
		stopCapture();
	}

	private void enterRoom() {
		VssRoomManger.getInstance().enterRoom(broadcastConfig.serverUrl, broadcastConfig.streamKey,
											  new CallBack<ResponseRoomInfo>() {
				@Override
				public void onError(int i, final String s) {
					LogUtils.e("enterRoom eventCode=" + i + ":" + s);
					view.hideLoading();
					view.showNetworkError();
				}

				@Override
				public void onSuccess(ResponseRoomInfo responseRoomInfo) {
					LogUtils.i("enterRoom success");
					// accessToken and roomEntered must be set before stopPush, which starts the
					// pusher with that token.
					accessToken = responseRoomInfo.getPaas_access_token();
					roomEntered = true;
					stopPush();

					// Both listeners are created once and registered again on every room entry,
					// the message listener with the "service_all" filter.
					if (callbackListener == null) {
						callbackListener = new RoomStateCallback();
					}
					VssRoomManger.getInstance().setVssCallBackLister(callbackListener);

					if (messageListener == null) {
						messageListener = new RoomMessageCallback();
					}
					VssRoomManger.getInstance().setVssMessageLister(messageListener, "service_all");
				}
			});
	}

	/**
	 * Only logs connection state changes and errors; nothing else reacts to them.
	 */
	public class RoomStateCallback implements IVssCallBackLister {

		@Override
		public void onError(int eventCode, String msg) {
			LogUtils.i("VH--MyCallbac onError  " + msg);
		}

		@Override
		public void onStateChanged(ConnectServer.State state,  int eventCode) {
			switch (state) {
				case STATE_CONNECTIONG:
					LogUtils.i("VH--MyCallbac ConnectServer  " + eventCode + "连接中");
					break;
				case STATE_DISCONNECT:
					LogUtils.i("VH--MyCallbac ConnectServer  " + eventCode + "连接失败");
					break;
				case STATE_CONNECTED:
					LogUtils.i("VH--MyCallbac ConnectServer  " + eventCode + "连接成功");
					break;

			}
		}
	}

	/**
	 * Dispatches room messages by type; unknown types are ignored.
	 */
	public class RoomMessageCallback implements IVssMessageLister {

		@Override
		public void onError(int i, String s) {
			// An error on the message channel clears roomEntered, so the next startPush reruns the
			// full chain.
			roomEntered = false;
			LogUtils.e(s);
		}

		@Override
		public void onMessage(MessageData data) {
			if (data == null || TextUtils.isEmpty(data.getType())) {
				return;
			}
			switch (data.getType()) {
				case "service_custom":
					// Custom messages carry JSON text whose inner type picks the handling: "like"
					// becomes a chat entry of type 1 and "roomInfoUpdate" replaces fakeCount;
					// other inner types are ignored.
					VssMessageChatData messageChatData = (VssMessageChatData) data.getT();
					JsonMessage message = JSON.parseObject(messageChatData.getText_content(), JsonMessage.class);
					if ("like".equals(message.getType())) {
						LogUtils.i("直播消息监听：点赞消息");
						LikeMessage likeMessage = message.fromJson(LikeMessage.class);
						final ChatMessage chatMessage = new ChatMessage(likeMessage.getNickname(), likeMessage.getText());
						chatMessage.setType(1);
						view.setFilter(chatMessage);
					} else if ("roomInfoUpdate".equals(message.getType())) {
						LogUtils.i("直播消息监听：灌水消息");
						ValueHolder holder = message.fromJson(ValueHolder.class);
						fakeCount = holder.getValue();
						// For example, a value of 100 with pv 7 shows 107.
						view.showStatus(fakeCount + pv);
					}
					break;
				case "service_im":
					LogUtils.i("直播消息监听：im聊天消息");
					VssMessageChatData chatData = (VssMessageChatData) data.getT();
					// IM chat data is converted and sent to the view only when present.
					if (chatData != null) {
						final ChatMessage chatMessage = ChatMessage.fromChatData(chatData);
						view.setFilter(chatMessage);
					}
					break;

				case "Join": {
					JSONObject msg = (JSONObject) data.getT();
					final DisplayHelper item = new DisplayHelper();
					item.status = "online";
					item.setTime(msg.optString("time"));
					try {
						// The context is URL-decoded JSON; a decode or parse failure is caught and
						// only loses the profile fields.
						String context = data.getImMessageInfo().getContext();
						JSONObject contextObject = new JSONObject(URLDecoder.decode(context));
						item.setRoleName(contextObject.optString("role_name"));
						item.setAvatar(contextObject.optString("avatar"));
						item.setNickName(contextObject.optString("nick_name"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// pv comes from the message info, not the JSON payload, so each Join or Leave
					// replaces it with the latest figure; fakeCount 100 and pv 8 show 108.
					pv = data.getImMessageInfo().getPv();
					view.showStatus(fakeCount + pv);
					break;
				}

				case "Leave": {
					JSONObject msg = (JSONObject) data.getT();
					final DisplayHelper item = new DisplayHelper();
					item.setTime(msg.optString("time"));
					// The nick name is first taken from the payload's name field, then overwritten
					// from the context when that parses.
					item.setNickName(msg.optString("name"));
					item.status = "offline";
					try {
						String context = data.getImMessageInfo().getContext();
						JSONObject contextObject = new JSONObject(URLDecoder.decode(context));
						item.setRoleName(contextObject.optString("role_name"));
						item.setAvatar(contextObject.optString("avatar"));
						item.setNickName(contextObject.optString("nick_name"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					pv = data.getImMessageInfo().getPv();
					view.showStatus(fakeCount + pv);
					break;
				}
			}
		}

	}

	/**
	 * Creates the pusher on first use.
	 */
	private VHLivePusher getPusher() {
		if (pusher == null) {
			audioCapture = new LiveAudioCapture();
			// Settings are copied from broadcastConfig only at creation; later config changes do
			// not affect an existing pusher.
			VHLivePushConfig liveConfig = new VHLivePushConfig(broadcastConfig.channels);
			liveConfig.screenOri = broadcastConfig.keyFrameInterval;
			liveConfig.videoFrameRate = broadcastConfig.frameRate;
			liveConfig.videoBitrate = broadcastConfig.bitrate;
			pusher = new VHLivePusher(view.getCaptureView(), audioCapture, liveConfig);
			pusher.setListener(new VHPlayerListener() {
				@Override
				public void onStateChanged(final Constants.State state) {
					switch (state) {
						// START marks live, tells the view push started and hides loading; STOP
						// clears live; the other states are only logged.
						case START:
							view.showMessage("连接成功!");
							live = true;
							view.onPushStarted();
							view.hideLoading();
							break;
						case STOP:
							view.showMessage("停止直播!");
							live = false;
							break;
						case IDLE: // 空闲中
							LogUtils.i("VH--IDLE空闲中");
							break;
						case PAUSE:
							LogUtils.i("VH--PAUSE不可见");
							break;
						case BUFFER:
							LogUtils.i("VH--BUFFER缓冲");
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
				public void onEvent(int eventCode, String msg) {
					switch (eventCode) {
						// Only event codes 5 and 6 show a message; others are ignored.
						case 5:
							view.showMessage("网络环境差!");
							break;
						case 6:
							view.showMessage("网络通畅!");
							break;
					}
				}

				@Override
				public void onError(int errorCode, int extra, final String reason) {
					// Error 20105 is also logged, and every error shows a network error.
					if (errorCode == 20105) {
						LogUtils.e("broadcast error, reason:" + reason);
					}
					view.showNetworkError();
				}
			});
		}
		// Noise cancelling is turned off on every call, not just at creation.
		pusher.openNoiseCancelling(false);
		return pusher;
	}

	private void fetchRoomToken(final String webinarId) {
		// An empty token or a failure ends the chain: loading is hidden, and an error is shown
		// only when already joined.
		subscriptions.add(ApiFactory.getHostApi().getLiveToken()
									.map(ResponseMapper::extractData)
									.subscribe(new RequestCallback<String>() {
										@Override
										public void onError(Throwable e) {
											super.onError(e);
											view.hideLoading();
											if (joined) {
												view.showNetworkError();
											}
										}

										@Override
										public void onNext(String string) {
											if (!TextUtils.isEmpty(string)) {
												// The token is passed to requestLiveStart as its
												// accessToken argument.
												roomToken = string;
												requestLiveStart(webinarId, string);
											} else {
												view.hideLoading();
												if (joined) {
													view.showNetworkError();
												}
											}
										}
									}));
	}

	@Override
	public void setFrontCamera() {
		// Opens and immediately releases each front-facing camera; with no capture view it does
		// nothing.
		if (view.getCaptureView() == null) {
			return;
		}
		Camera.CameraInfo info = new Camera.CameraInfo();

		int numOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numOfCameras; ++i) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

				Camera.open(i).release();
			}
		}
	}

	@Override
	public void pauseCapture() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Switches camera through switchCamera, then reads info for the returned camera id.
		int cameraId = switchCamera();
		// -1 means no camera was switched
		if (cameraId >= 0) {
			Camera.getCameraInfo(cameraId, info);
		}
	}

	@Override
	public void resumeCapture() {
		// Stops the pusher if live and leaves the room, without the end-live call that stopCapture
		// makes.
		if (live) {
			getPusher().stop();
		}
		VssRoomManger.leaveRoom();
	}

	@Override
	public void setRoomTitle(String webinarId) {
		// The detail request is wrapped in RetryWithDelay(3, 5000); a null model leaves fakeCount
		// unchanged.
		subscriptions.add(ApiFactory.getHostApi().getLiveDetail(webinarId)
									.retryWhen(new RetryWithDelay(3, 5000))
									.map(ResponseMapper::extractData)
									.subscribe(new RequestCallback<LiveModel>() {
										@Override
										public void onNext(LiveModel liveModel) {
											if (liveModel != null) {
												fakeCount = liveModel.getFakeCount();
											}
										}
									}));
	}

	@Override
	public void toggleFlash() {
		// Runs stopPush, so it starts or resumes the pusher and asks the room to start live.
		stopPush();
	}

	@Override
	public boolean isLive() {
		// Reports joined, not the pusher's live flag.
		return joined;
	}

	@Override
	public void onPause() {
		// Pauses only while live and only if the pusher exists.
		if (live && pusher != null) {
			pusher.pause();
		}
	}

	@Override
	public void onResume() {
		// Resumes only when the pusher reports resumeAble, then asks the room to start live again;
		// a room failure here is only logged, unlike in stopPush.
		if (pusher != null && pusher.resumeAble()) {
			pusher.resume();
			//开始直播
			VssRoomManger.getInstance().roomStartLive(new CallBack<String>() {
				@Override
				public void onError(int i, final String s) {
					LogUtils.e("roomStartLive eventCode=" + i + ":" + s);
				}

				@Override
				public void onSuccess(String s) {

				}
			});
		}
	}

	@Override
	public void releaseCapture() {
		// Flips the audio capture's enabled flag and reports the new muted state: enabled true
		// becomes disabled with muted true. audioCapture exists only after getPusher has run, so
		// startCapture must come first.
		boolean enable = audioCapture.isEnable();
		audioCapture.setEnable(!enable);
		view.setMuted(!enable);
	}
}
