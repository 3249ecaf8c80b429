/*
 * Writes a bitmap to the given path as a PNG, replacing any existing file, and returns whether it
 * succeeded. A null or recycled bitmap returns false before any file is opened.
 */
package com.norletia.livemeeting.imwblib.wbui.sketch.actions.screenshot;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ABCScreenshotTaker {

    private static final String logTag = "ScreenShotTaker";

    public static boolean doScreenShot(Bitmap bitmap, String filename) {

	    if (bitmap == null || bitmap.isRecycled()) {
	    	return false;
	    }
	    
	    boolean dss = true;
	    
		File file = new File(filename);
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file, false);
			// PNG is lossless, so Android ignores the quality value of 20 here.
			dss = bitmap.compress(Bitmap.CompressFormat.PNG, 20, fileOutputStream);

		} catch(Exception e) {
			// Any exception or error while opening or compressing gives false; the stream is still
			// closed in finally.
			dss = false;
		} catch(Throwable t) {
			dss = false;
		} finally {

			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
					
				} catch (IOException e) {	
				}
			}
		}		
		
		return dss;
    }
}
