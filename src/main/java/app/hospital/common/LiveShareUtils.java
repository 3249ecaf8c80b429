/*
 * Builds the share title, text and link for a live broadcast from a LiveModel and shows the share
 * popup anchored to a view, after recording a share event for that live id.
 */
package app.hospital.common;

import android.app.Activity;
import android.view.View;

import cn.ralvonia.hospital.R;
import cn.ralvonia.live.window.LiveSharePopupWindow;

import com.ralvonia.live.model.LiveModel;

import cn.ralvonia.hospital.utils.StringUtils;
import app.api.doctor.ApiEndpoint;

public class LiveShareUtils {

    private LiveShareUtils() {

    }

    public static void shareLive(Activity activity, View anchor, LiveModel liveModel) {
        // A null model means nothing is tracked or shown.
        if (liveModel != null) {
            EventTracker.trackLiveStreamingRoom("app_share_live", liveModel.getLiveId());

            // Each field is turned from null into an empty string, so a missing value shortens the
            // title instead of printing "null".
            String hospitalName = StringUtils.nullToEmpty(liveModel.getHospitalName());
            String department = StringUtils.nullToEmpty(liveModel.getDoctorDepartment());
            String doctorTitle = StringUtils.nullToEmpty(liveModel.getDoctorTitle());
            String doctorName = StringUtils.nullToEmpty(liveModel.getDoctorName());

            String shareTopic = hospitalName + department + doctorTitle + doctorName + "医生带来健康科普";
            String shareContent = "康源大咖直播《" + StringUtils.nullToEmpty(liveModel.getLiveTitle()) + "》";

            String liveId = StringUtils.nullToEmpty(liveModel.getLiveId());
            // The link is the H5 endpoint path with the room id as a query parameter plus fixed
            // source and app values; e.g. live id 42 ends in
            // "?roomId=42&source=android&app=hospital".
            String liveRoomUrl = ApiEndpoint.URL_ALLH5.getPath() + "?roomId=" + liveId + "&source=android&app=hospital";
            LiveSharePopupWindow liveSharePopupWindow = new LiveSharePopupWindow(activity, shareTopic, shareContent, liveRoomUrl, R.mipmap.logo_jkhospital3);
            liveSharePopupWindow.show(anchor);
        }
    }
}
