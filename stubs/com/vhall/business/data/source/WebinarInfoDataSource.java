// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package com.vhall.business.data.source;

import com.vhall.business.data.WebinarInfo;

/** Source of webinar info; its callback tells the app the outcome of initWatch / initBroadcast. */
public interface WebinarInfoDataSource {

    interface LoadWebinarInfoCallback {
        void onWebinarInfoLoaded(String id, WebinarInfo webinarInfo);

        void onError(int errorCode, String errorMsg);
    }
}
