/*
 * Base for call screens. It registers the activity as a call-engine listener for as long as the
 * activity exists. Shortly after start it checks the call permissions one at a time. It also wraps
 * the call-connect singleton's signalling and media calls around the shared mCallSession, which a
 * subclass must set before any send helper runs.
 */
package com.norletia.im.call.kit.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norletia.im.call.ABCCallConnect;
import com.norletia.im.call.kit.ABCCallKit;
import com.norletia.im.call.kit.listener.ABCCallKitListener;
import com.norletia.im.call.model.ABCCallSession;

/**
 * Des 视频 语音 通话一些公用的提取到这 不直接继承与Activity
 */
public abstract class BaseCallVideoActivity extends Activity implements ABCCallKitListener {
    private static final String TAG = "BaseCallVideoActivity";
    private static final String HAN_PUSH_TITLE = "挂断";
    /**
     * Set by the subclass from its intent; every send helper dereferences it.
     */
    protected ABCCallSession mCallSession;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so engine callbacks reach this screen only
        // while it exists.
        ABCCallKit.getInstance().addABCCallKitListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //检测权限
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check runs 500 ms after creation and is skipped if the screen is already
                // finishing.
                if (BaseCallVideoActivity.this.isFinishing()) {
                    return;
                }
                checkSelfPermissions();
                int SDK_INT = Build.VERSION.SDK_INT;
            }
        }, 500);
    }

    /**
     * The && chain stops at the first missing permission, so only one request is shown at a time,
     * and onRequestPermissionsResult continues the chain. For example, with audio granted and
     * camera missing, only code 3 is requested.
     */
    private boolean checkSelfPermissions() {
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO, 2)
                && checkSelfPermission(Manifest.permission.CAMERA, 3)
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ABCCallKit.getInstance().removeABCCallKitListener(this);
    }



    /**
     * Returns true when the permission is already granted. Otherwise it starts an asynchronous
     * request with the given code and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    protected boolean checkSelfPermission(String permission, int requestCode) {

        if (ContextCompat.checkSelfPermission(this, permission) !=
                PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            return false;
        }

        return true;
    }



    //发起视频通话的时候
    protected void startSingVideoCall() {
        // Starts a single video call. It sends the own display name, or an empty string when there
        // is no self info, plus a fixed prompt text.
        ABCCallConnect.getInstance().startSingleCall(mCallSession, mCallSession.getSelfUserInfo() != null ?
                mCallSession.getSelfUserInfo().getDisplayName() : "", "请求视频聊天", ABCCallConnect.CallMediaType.VIDEO);
    }


    //发送挂断消息
    protected void sendHandUp() {
        ABCCallConnect.getInstance().sendHandUp(mCallSession);
    }

    //发送接受消息
    protected void sendAcceptCall() {
        ABCCallConnect.getInstance().sendAcceptCall(mCallSession);
    }

    //发送取消消息
    protected void sendCancelMsg() {
        // Uses the same name fallback as startSingVideoCall.
        ABCCallConnect.getInstance().sendCancelMsg(mCallSession, mCallSession.getSelfUserInfo() == null ? ""
                : mCallSession.getSelfUserInfo().getDisplayName(), "取消了视频聊天");
    }

    protected void sendRingingMsg() {
        //发送正在呼叫给对方
        ABCCallConnect.getInstance().sendRinging(mCallSession);
    }


    //拒绝消息
    protected void sendRefusedMsg() {
        ABCCallConnect.getInstance().sendRefusedMsg(mCallSession);
    }


    protected final void showLongToast(final String msg) {
        // Runs on the UI thread so it can be called from any thread, and uses the application
        // context.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes 2, 3 and 4 are audio, camera and storage. A grant moves on to the next permission
        // in the chain. A denial or an empty result array, as for a cancelled dialog, finishes the
        // screen. A storage grant ends the chain.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // If camera is already granted, storage is checked straight away; otherwise
                    // the chain waits for code 3.
                    if (checkSelfPermission(Manifest.permission.CAMERA, 3)) {
                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
                    }

                } else {

                    finish();
                }
                return;
            }

            case 3: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);

                } else {

                    finish();
                }
                return;
            }

            case 4: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    finish();
                }
                return;
            }
        }
    }


    //不需要继承的时候控制
    protected void muteLocalAudioStream(boolean muted) {
        // Thin pass-throughs to the call-connect singleton, for subclasses that control media
        // directly.
        ABCCallConnect.getInstance().muteLocalAudioStream(muted);
    }

    protected void muteLocalVideoStream(boolean muted) {
        ABCCallConnect.getInstance().muteLocalVideoStream(muted);
    }

    protected void setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        ABCCallConnect.getInstance().setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker);
    }

    protected void configEngine(int cropFactor, String videoDimenIndex, String rate) {
        ABCCallConnect.getInstance().configEngine(cropFactor, videoDimenIndex, rate);
    }

    protected void switchCamera() {
        ABCCallConnect.getInstance().switchCamera();
    }


}
