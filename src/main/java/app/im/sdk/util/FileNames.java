/*
 * Takes the last path segment of a download URL as its file name; empty input gives an empty
 * string.
 */
package app.im.sdk.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 由下载地址取文件名
 */
public class FileNames {

	public static String fromUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		String path = Uri.parse(url).getPath();
		if (TextUtils.isEmpty(path)) {
			path = url;
		}
		int slash = path.lastIndexOf('/');
		return slash >= 0 ? path.substring(slash + 1) : path;
	}
}
