/*
 * Wraps two callback-based live streaming SDK calls, entering a live room and starting to watch a
 * webinar, as RxJava observables. Each emits one result and completes, or fails with a
 * LiveResponseException carrying the SDK's error code and message. The SDK call is made on
 * subscription, so each subscriber triggers its own request.
 */
package app.hospital.common;

import cn.ralvonia.hospital.model.LiveResponseException;

import com.vhall.business.VhallSDK;
import com.vhall.business.data.WebinarInfo;
import com.vhall.business.data.source.WebinarInfoDataSource;

import rx.Emitter;
import rx.Observable;

import vhall.com.vss.CallBack;
import vhall.com.vss.data.ResponseRoomInfo;
import vhall.com.vss.module.room.VssRoomManger;

public class LiveRoomApi {

    /**
     * Static helpers only; no instances.
     */
    private LiveRoomApi() {

    }

    /**
     * Takes appId before liveId, the reverse order of watchWebinar.
     */
    public static Observable<ResponseRoomInfo> enterLiveRoom(String appId, String liveId) {
        return Observable.create(
                liveRoomObservable -> VssRoomManger.getInstance().enterRoom(appId, liveId, new CallBack<ResponseRoomInfo>() {
                    @Override
                    public void onSuccess(ResponseRoomInfo responseRoomInfo) {
                        liveRoomObservable.onNext(responseRoomInfo);
                        liveRoomObservable.onCompleted();
                    }

                    @Override
                    public void onError(int i, String s) {
                        // The third LiveResponseException argument differs between the two
                        // methods, 2 here and 1 in watchWebinar, so the two failure sources can be
                        // told apart.
                        liveRoomObservable.onError(new LiveResponseException(i, s, 2));
                        liveRoomObservable.onCompleted();
                    }

                }));
    }

    public static Observable<WebinarInfo> watchWebinar(final String liveId, final String appId, String token,
        String  nick_name, int type) {
        // BUFFER backpressure holds the single item until the subscriber requests it.
        return Observable.create(
                webinarInfoAsyncEmitter -> VhallSDK.initWatch(liveId, appId, token, nick_name, type, new WebinarInfoDataSource.LoadWebinarInfoCallback() {
                    @Override
                    public void onError(int error, String errorMsg) {
                        webinarInfoAsyncEmitter.onError(new LiveResponseException(error, errorMsg, 1));
                        webinarInfoAsyncEmitter.onCompleted();
                    }

                    @Override
                    public void onWebinarInfoLoaded(String id, WebinarInfo webinarInfo) {
                        webinarInfoAsyncEmitter.onNext(webinarInfo);
                        webinarInfoAsyncEmitter.onCompleted();
                    }
                }), Emitter.BackpressureMode.BUFFER);
    }
}
