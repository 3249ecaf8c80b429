/*
 * Opens the uCrop cropper at a fixed 1:1 aspect ratio, tinted with the app's primary color. The
 * result comes back to the activity's onActivityResult under requestCode.
 */
package cn.ralvonia.hospital.utils;

import android.app.Activity;
import android.net.Uri;

import cn.ralvonia.hospital.R;

import com.yalantis.ucrop.UCrop;

public class BitmapUtils
{

    /**
     * 裁剪原图
     */
    public static void cropRawPhoto(Activity activity, Uri sourceUri, Uri destinationUri, int requestCode)
    {
        UCrop.Options options = new UCrop.Options();
        // The same color is used for the logo, toolbar, active widgets and status bar.
        int themeColor = activity.getResources().getColor(R.color.colorPrimary);
        options.setLogoColor(themeColor);
        options.setToolbarColor(themeColor);
        options.setActiveWidgetColor(themeColor);
        options.setStatusBarColor(themeColor);

        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1, 1)
                .withOptions(options)
                .start(activity, requestCode);

    }

}
