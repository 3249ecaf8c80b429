/*
 * Groups stateless Android helpers that each read system services from the given Context. They
 * show and hide the soft keyboard and tell whether the code runs in the app's main process by
 * matching the current pid against the running process list. They also check for an active,
 * available network and derive a device identifier string from telephony values and the Android
 * ID.
 */
package cn.ralvonia.api.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;
import java.util.UUID;

/**
 * 功能：放一些通用的方法
 */
public class Utils {

  /**
   * 显示软键盘
   *
   * @param context
   * @param edtView
   */
  public static void showKeyBoard(Context context, EditText edtView) {
    InputMethodManager imm =
            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
    imm.showSoftInput(edtView, InputMethodManager.SHOW_FORCED);
  }

  /**
   * 隐藏软键盘
   *
   * @param mContext
   * @param edit
   */
  public static void hideKeyBoard(Context mContext, EditText edit) {
    InputMethodManager imm =
            (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Flag 0 hides the keyboard even if it was opened with SHOW_FORCED, which HIDE_NOT_ALWAYS in
    // the Activity overload would not do.
    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
  }

  /**
   * 隐藏键盘
   *
   * @param activity
   */
  public static void hideKeyBoard(Activity activity) {
    // Without a focused view there is no window token to hide the keyboard from, so the method
    // returns quietly.
    if (activity == null || activity.getCurrentFocus() == null) {
      return;
    }
    InputMethodManager imm = (InputMethodManager)
            activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(
            activity.getCurrentFocus().getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * 判断当前进程是主进程还是非主进程。
   * 读取主进程名称跟当前进程名称，对比数据
   * 若取到的当前进程名为空，则认为是主进程
   *
   * @param context
   * @return
   */
  public static boolean isMainProcess(Context context) {
    boolean isMain = false;
    String curProcess = null;
    String mainProcess = null;
    try {
      curProcess = getRunningProcessName(context);
      PackageInfo mInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      mainProcess = mInfo.applicationInfo.processName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // An empty current name, meaning the pid was not found, counts as main; if the package lookup
    // failed, mainProcess stays null and only an empty curProcess gives true.
    if (TextUtils.isEmpty(curProcess) || TextUtils.equals(curProcess, mainProcess)) {
      isMain = true;
    }
    LogUtils.d("check is main process or not:" + isMain + ". curProcess:" + curProcess + ",mainProcess:" + mainProcess);
    return isMain;
  }

  /**
   * 根据pId 和 ActivityManager 来获取进程名
   *
   * @param context
   * @return
   */
  public static String getRunningProcessName(Context context) {
    String processName = null;
    // Returns null when the service or the process list is unavailable or when no entry has this
    // pid.
    int pId = android.os.Process.myPid();
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (am != null) {
      List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList =
              am.getRunningAppProcesses();
      if (runningAppProcessInfoList != null) {
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
          if (processInfo.pid == pId) {
            processName = processInfo.processName;
            break;
          }
        }
      }
    }
    return processName;
  }

  /**
   * 判断网络是否可用
   *
   * @param context
   * @return
   */
  public static boolean isNetworkAvailable(Context context) {
    if (context == null) {
      return false;
    }
    boolean isNetWorkAvailable = false;
    try {
      ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectMgr == null) {
        return false;
      }

      // Null when there is no default network, which leaves the result false; any exception also
      // ends in false.
      NetworkInfo activeNetworkInfo = connectMgr.getActiveNetworkInfo();
      if (activeNetworkInfo != null) {
        isNetWorkAvailable = activeNetworkInfo.isAvailable();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isNetWorkAvailable;
  }

  public static String getIMEI(Context context) {
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      String idString = String.valueOf(tm.getDeviceId());
      String simString = String.valueOf(tm.getSimSerialNumber());
      // The Android ID hash fills the UUID's high 64 bits, and the device id and SIM serial hashes
      // fill the low ones; String.valueOf turns a null value into the text "null", so hashCode
      // never sees null.
      long androidId = String.valueOf(Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID)).hashCode();
      long systemId = ((long) idString.hashCode() << 32) | simString.hashCode();
      return new UUID(androidId, systemId).toString();
    } catch (Exception e) {

    }
    // Any failure in reading the telephony or settings values returns an empty string rather than
    // an id.
    return "";
  }
}
