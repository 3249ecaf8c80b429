/*
 * Reads and writes settings in the app's default SharedPreferences: a BLE device string, a BLE
 * version, a connection type, a path under a fixed key, and download paths keyed by their URL.
 * Every setter uses commit, which writes synchronously and blocks the caller until the write
 * finishes.
 */
package com.fenlelio.sdk.wbui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefAppStore {
    private static final String KEY_BLE_DEVICE = "ble_device";
    private static final String KEY_BLE_VERSION = "ble_version";
    private static final String KEY_CONNECT_TYPE = "connect_type";
    private static final String KEY_ID_TO_VIDEO = "id_to_video";

    /**
     * Every accessor goes through here, so all values share the context's default preferences
     * file.
     */
    static SharedPreferences getPreferences(Context context){
        if (context != null) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }else{
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
    }


    public static String getBleDevice(Context context){
        SharedPreferences sp = getPreferences(context);
        // Returns an empty string when nothing has been saved.
        return sp.getString(KEY_BLE_DEVICE,"");
    }

    public static void setBleDevice(Context context,String bleDevice){
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_BLE_DEVICE,bleDevice);
        editor.commit();
    }

    public static int getBleVersion(Context context){
        SharedPreferences sp = getPreferences(context);
        // Defaults to 1, whereas the connect type defaults to 0.
        return sp.getInt(KEY_BLE_VERSION,1);
    }

    public static void setBleVersion(Context context,int bleVersion){
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_BLE_VERSION,bleVersion);
        editor.commit();
    }

    public static void setConnectType(Context context,int connectType){
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_CONNECT_TYPE,connectType);
        editor.commit();
    }


    public static int getConnectType(Context context){
        SharedPreferences sp = getPreferences(context);
        int connectType = sp.getInt(KEY_CONNECT_TYPE, 0);
        return connectType;
    }


    public static void setDownLoadPath(Context context,String url,String path) {
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // The URL itself is the key, stored in the same file as the fixed keys, and saving the
        // same URL again replaces its path.
        editor.putString(url,path);
        editor.commit();
    }

    public static String getDownLoadPath(Context context,String url){
        SharedPreferences sp = getPreferences(context);
        // Returns an empty string when no path has been saved for this URL.
        return sp.getString(url,"");
    }

    public static void setIDPath(Context context,String path){
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_ID_TO_VIDEO,path);
        editor.commit();
    }

    public static String getIDPath(Context context){
        SharedPreferences sp = getPreferences(context);
        return sp.getString(KEY_ID_TO_VIDEO,"");
    }

}
