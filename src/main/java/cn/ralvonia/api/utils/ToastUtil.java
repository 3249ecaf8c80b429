/*
 * Shows toasts on the main thread through a handler bound to the main looper, so callers on any
 * thread can use these methods. The showShort and showLong variants skip empty text and skip the
 * same text repeated within 2 or 4 seconds, using a shared map from text to last accepted time.
 * The show variants bypass that check and honour only the isShow switch. Each accepted message
 * reschedules a task that clears the map one minute after the most recent accepted toast.
 */
package cn.ralvonia.api.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;

/**
 * 功能：toast 相关方法
 */
public class ToastUtil {
  private static final long SHORT_DURATION_MS = 2000L; // 2 seconds
  private static final long LONG_DURATION_MS = 4000L; // 4 seconds
  /**
   * Bound to the main looper, so every posted Toast.makeText call runs on the UI thread whichever
   * thread called in.
   */
  private static WeakHandler handler = new WeakHandler(Looper.getMainLooper());
  /**
   * Keyed by message text, so a string resource and an identical literal count as the same
   * message; read and written only while holding the ToastUtil class lock.
   */
  private static final HashMap<String, Long> recentMessages = new HashMap<String, Long>();
  /**
   * When false, none of the show methods posts anything and no time is recorded.
   */
  public static boolean isShow = true; // 控制所有toast的显示

  /**
   * 显示短时间的Toast
   *
   * @param context
   * @param message
   */
  public static void showShort(final Context context, final CharSequence message) {
    if (isShow && shouldShow(message, SHORT_DURATION_MS)) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          // The context is captured and used only when the runnable runs later on the main thread.
          Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  /**
   * 显示短时间的Toast
   *
   * @param context
   * @param resId
   */
  public static void showShort(final Context context, final int resId) {
    if (isShow && shouldShowRes(context, resId, SHORT_DURATION_MS)) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  /**
   * 显示长时间的Toast
   * @param context
   * @param message
   */
  public static void showLong(final Context context, final CharSequence message) {
    if (isShow && shouldShow(message, LONG_DURATION_MS)) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
      });
    }
  }

  /**
   * 显示长时间的Toast
   *
   * @param context
   * @param resId
   */
  public static void showLong(final Context context, final int resId) {
    if (isShow && shouldShowRes(context, resId, LONG_DURATION_MS)) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
      });
    }
  }

  public static void show(final Context context, final CharSequence message, final int duration) {
    if (isShow) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(context, message, duration).show();
        }
      });
    }
  }

  public static void show(final Context context, final int resId, final int duration) {
    if (isShow) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(context, resId, duration).show();
        }
      });
    }
  }

  /**
   * 是否应该显示
   *
   * @param context
   * @param resId
   * @param durationMs
   * @return
   */
  private static boolean shouldShowRes(Context context, int resId, long durationMs) {
    // Resolves the resource text first, so duplicate checks compare the displayed text rather than
    // the resource id.
    return shouldShow(context.getResources().getText(resId), durationMs);
  }

  /**
   * 是否应该显示
   *
   * @param message
   * @param durationMs
   * @return
   */
  private static synchronized boolean shouldShow(CharSequence message, long durationMs) {
    // 空内容的 toast 不显示
    if (TextUtils.isEmpty(message)) {
      return false;
    }
    // 在持续时间内，同样的内容的 toast 不显示
    String key = message.toString();
    Long timestamp = recentMessages.get(key);
    // Example with the 2000 ms window: text accepted at t=10000 is dropped again at 11500 because
    // 10000 >= 9500, but accepted at 12500 because 10000 < 10500.
    if (timestamp != null && timestamp >= System.currentTimeMillis() - durationMs) {
      return false;
    }
    // 记录内容和显示时间
    recentMessages.put(key, System.currentTimeMillis());
    // 定时清空
    handler.removeCallbacks(clearRecentTask);
    // Removing before reposting keeps a single pending clear, 60000 ms after the latest accepted
    // toast, so old entries are forgotten after a quiet minute.
    handler.postDelayed(clearRecentTask, 1000 * 60);
    return true;
  }

  private static Runnable clearRecentTask = new Runnable() {
    @Override
    public void run() {
      // Locks the same class monitor that the static synchronized shouldShow holds, so a clear
      // cannot interleave with a check and put.
      synchronized (ToastUtil.class) {
        recentMessages.clear();
      }
    }
  };
}
