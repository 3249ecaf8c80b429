/*
 * Opens the share popup for a live session after logging a share-click analytics event with the
 * live id; a null model does nothing.
 */
package cn.ralvonia.hospital.utils;

import android.app.Activity;
import android.view.View;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.live.window.LiveSharePopupWindow;

import com.ralvonia.live.model.LiveModel;

public class LiveShareUtils {

    private LiveShareUtils() {
    }

    public static void share(Activity activity, View batchView, LiveModel liveModel) {
        if (liveModel != null) {
            SensorsDataUtils.appLiveShareClick("app_share_live", liveModel.getLiveId());
            String hospital = liveModel.getHospitalName();
            String department = liveModel.getDoctorDepartment();
            String doctorTitle = liveModel.getDoctorTitle();
            String doctorName = liveModel.getDoctorName();
            String title = "康源大咖直播《" + liveModel.getLiveTitle() + "》";
            // The share link is the H5 base URL plus query parameters; for example, live id 42
            // gives ?roomId=42&source=android&app=hospital.
            String url = Action.URL_ALLH5.getUrl()+"?roomId="+liveModel.getLiveId()+"&source=android&app=hospital";
            // The four parts are joined with no separator, and any null part appears as the text
            // null.
            String content = hospital + department + doctorTitle + doctorName + "医生带来健康科普";
            LiveSharePopupWindow popupWindow = new LiveSharePopupWindow(activity, content, title, url, R.mipmap.logo_jkhospital3);
            popupWindow.show(batchView);
        }
    }
}
