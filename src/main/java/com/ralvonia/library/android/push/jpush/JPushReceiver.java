/*
 * Turns JPush broadcast intents into PushInterface calls. It logs each intent with its extras,
 * reads the notification ID, message ID and extra string once, then branches on the action.
 * Registration, custom-message, notification-received and notification-opened actions are
 * delivered only if a callback is registered. Other actions are just logged. The callback is a
 * static field that JPushManager sets and clears.
 */
package com.ralvonia.library.android.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvonia.library.android.push.Message;
import com.ralvonia.library.android.push.PushInterface;
import com.ralvonia.library.android.push.utils.L;
import com.ralvonia.library.android.push.utils.Target;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

	public static final String TAG = "JPushReceiver";

	/**
	 * Static so every receiver instance reaches the callback JPushManager set; while it is null,
	 * events are logged but dropped.
	 */
	private static PushInterface pushInterface;

	public static void registerInterface(PushInterface pushInterface) {
		JPushReceiver.pushInterface = pushInterface;
	}

	public static PushInterface getPushInterface() {
		return pushInterface;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		L.i(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasToString(bundle));

		// Read before branching so each branch can use them; getInt yields 0 when the key is
		// missing.
		int notifyID = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
		String messageID = bundle.getString("cn.jpush.android.MSG_ID");
		String extra = bundle.getString("cn.jpush.android.EXTRA");

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			L.i(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			if (pushInterface != null) {
				pushInterface.onRegister(context, Target.JPUSH, regId);
			}

		}

		else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			L.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + extra);
			if (pushInterface != null) {
				JSONObject mJsonObject = null;
				try {
					// Extra JSON that fails to parse only prints a stack trace and leaves
					// mJsonObject null, so title and content fall back to the bundle's TITLE and
					// MESSAGE values.
					mJsonObject = extra != null ? new JSONObject(extra) : null;
				}
				catch (JSONException e) {
					e.printStackTrace();
				}

				Message m = new Message();

				// Once the extra JSON parses, optString returns an empty string for a missing key
				// and the bundle title is not consulted. For example, extra {"content":"hi"} gives
				// title "" and message "hi".
				String title = mJsonObject != null ? mJsonObject.optString("title") : bundle.getString("cn.jpush.android.TITLE");

				m.setTitle(title);
				m.setMessageID(messageID);

				String message = mJsonObject != null ? mJsonObject.optString("content") : bundle.getString("cn.jpush.android.MESSAGE");

				m.setMessage(message);
				m.setExtra(extra);
				m.setTarget(Target.JPUSH);

				pushInterface.onCustomMessage(context, m);
			}

		}

		else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			L.i(TAG, "[MyReceiver] 接收到推送下来的通知");
			L.i(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifyID);
			if (pushInterface != null) {
				// Notification events take title and text from the notification fields, not from
				// the extra JSON, and carry the notification ID.
				Message m = new Message();

				m.setNotifyID(notifyID);
				m.setMessageID(messageID);
				m.setTitle(bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
				m.setMessage(bundle.getString("cn.jpush.android.ALERT"));
				m.setExtra(extra);
				m.setTarget(Target.JPUSH);

				pushInterface.onMessage(context, m);
			}

		}

		else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			L.i(TAG, "[MyReceiver] 用户点击打开了通知");
			if (pushInterface != null) {
				// Built the same way as a received notification, but delivered to
				// onMessageClicked.
				Message m = new Message();

				m.setNotifyID(notifyID);
				m.setMessageID(messageID);
				m.setTitle(bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
				m.setMessage(bundle.getString("cn.jpush.android.ALERT"));
				m.setExtra(extra);
				m.setTarget(Target.JPUSH);

				pushInterface.onMessageClicked(context, m);
			}

		}

		else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			L.i(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
		}

		else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// Logged only; false is used when the flag is missing.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			L.i(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		}

		else {
			L.i(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}

	}

	// 打印所有的 intent extra 数据
	private static String extrasToString(Bundle bundle) {
		// Formats each key by its expected type so int and boolean extras are not read with
		// getString. The extra JSON is expanded into one line per inner key.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
			}
			else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
			}
			else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty extra string is logged separately and left out of the output.
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
					L.i(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();
					
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:").append(key + ", value: [" + myKey).append(" - ").append(json.optString(myKey) + "]");
					}
				}
				catch (JSONException e) {
					// Malformed extra JSON is logged, and the loop still lists the remaining keys.
					L.i(TAG, "Get message extra JSON error!");
				}
				
			}
			else {
				sb.append("\nkey:").append(key).append(", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Called by JPushManager on unregister and onDestroy; after that, events are only logged.
	 */
	public static void clearPushInterface() {
		pushInterface = null;
	}

}
