/*
 * Launches the uCrop cropping screen for one image, fixed to a square 1:1 ratio and tinted with
 * the app's primary color. The cropped result is written to the destination URI and reported back
 * to the activity under requestCode.
 */
package app.hospital.common;

import android.app.Activity;
import android.net.Uri;

import com.ralvonia.ui.R;

import com.yalantis.ucrop.UCrop;

public class CropHelper {
    public static void startCrop(Activity activity, Uri sourceFileUri, Uri destinationFileUri,
                                 int requestCode) {
        UCrop.Options options = new UCrop.Options();
        int color = activity.getResources().getColor(R.color.colorPrimary);
        options.setToolbarColor(color);
        options.setStatusBarColor(color);
        options.setActiveWidgetColor(color);
        options.setToolbarWidgetColor(android.graphics.Color.WHITE);
        UCrop.of(sourceFileUri, destinationFileUri)
                .withAspectRatio(1, 1)
                .withOptions(options)
                .start(activity, requestCode);
    }

}
