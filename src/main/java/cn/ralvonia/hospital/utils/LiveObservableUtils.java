/*
 * Wraps two callback-based live SDK calls as RxJava 1 Observables: loading webinar info for
 * watching, and entering a room. Each subscription starts a fresh SDK call. Its callback either
 * emits one value and completes, or emits a LiveResponseException carrying the SDK's code and
 * message.
 */
package cn.ralvonia.hospital.utils;

import cn.ralvonia.hospital.model.LiveResponseException;

import com.vhall.business.VhallSDK;
import com.vhall.business.data.WebinarInfo;
import com.vhall.business.data.source.WebinarInfoDataSource;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;

import vhall.com.vss.CallBack;
import vhall.com.vss.data.ResponseRoomInfo;
import vhall.com.vss.module.room.VssRoomManger;

public class LiveObservableUtils {

    private LiveObservableUtils() {
    }

    public static Observable<WebinarInfo> getWatchObservable(String merchantId, String appId, String appKey, String webinarId, int role) {
        // BUFFER holds the emitted value while the subscriber has not yet requested items, so a
        // result from an early callback is kept.
        return Observable.create(subscriber -> startWatch(merchantId, appId, appKey, webinarId, role, subscriber),
                Emitter.BackpressureMode.BUFFER);
    }

    private static void startWatch(String merchantId, String appId, String appKey, String webinarId, int role, Emitter subscriber) {
        VhallSDK.initWatch(merchantId, appId, appKey, webinarId, role, new WebinarInfoDataSource.LoadWebinarInfoCallback() {
            @Override
            public void onWebinarInfoLoaded(String s, WebinarInfo webinarInfo) {
                subscriber.onNext(webinarInfo);
                subscriber.onCompleted();
            }

            @Override
            public void onError(int i, String s) {
                // The third argument, 1 here and 2 in enterRoom, lets subscribers tell which of
                // the two calls failed.
                subscriber.onError(new LiveResponseException(i, s, 1));
                subscriber.onCompleted();
            }
        });
    }

    public static Observable<ResponseRoomInfo> getEnterRoomObservable(String liveToken, String nickName) {
        // This plain create form takes no backpressure mode, unlike getWatchObservable.
        return Observable.create(subscriber -> enterRoom(liveToken, nickName, subscriber));
    }

    private static void enterRoom(String liveToken, String nickName, Subscriber subscriber) {
        VssRoomManger.getInstance().enterRoom(liveToken, nickName, new CallBack<ResponseRoomInfo>() {
            @Override
            public void onSuccess(ResponseRoomInfo responseRoomInfo) {
                subscriber.onNext(responseRoomInfo);
                subscriber.onCompleted();
            }

            @Override
            public void onError(int code, String msg) {
                subscriber.onError(new LiveResponseException(code, msg, 2));
                subscriber.onCompleted();
            }
        });
    }
}
