package app.hospital.common;

import android.app.Activity;
import android.net.Uri;

import com.ralvonia.ui.R;

import g.x.a.b_2;

public class CropHelper {
    /**
     * Opens the crop screen with a fixed 1:1 ratio and tinted in the primary color. The result
     * returns to the activity under requestCode.
     */
    public static void startCrop(Activity activity, Uri sourceFileUri, Uri destinationFileUri,
                                 int requestCode) {
        b_2.a_2 options = new b_2.a_2();
        int color = activity.getResources().getColor(R.color.colorPrimary);
        options.r(color);
        options.z(color);
        options.b(color);
        options.x(color);
        b_2.i(sourceFileUri, destinationFileUri)
                .q(1, 1)
                .s(options)
                .k(activity, requestCode);
    }

}
