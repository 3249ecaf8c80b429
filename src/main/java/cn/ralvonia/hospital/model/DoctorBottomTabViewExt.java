/*
 * Feeds the bottom tab bar with the tab map cached in UserSession and the tab names from
 * HomeTabHelper. It also loads tab icons, trying an in-memory bitmap first, then a cached file,
 * then the URL itself.
 */
package cn.ralvonia.hospital.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.clinic.UserSession;
import app.hospital.common.HomeTabHelper;
import app.hospital.core.function.BottomTabView;

import lib.common.image.ImageLoader;

import java.util.HashMap;

public class DoctorBottomTabViewExt implements BottomTabView {

	@Override
	public HashMap<String, HomeTabBean> getCachedHomeTab() {
		return UserSession.getInstance().getHomeTabCache();
	}

	@Override
	public String[] getSupportedTabName() {
		return HomeTabHelper.TabType.getAllNames();
	}

	@Override
	public void loadImg(Context activity, String imgUrl, ImageView imageView) {
		// The in-memory cache is keyed by the image URL; a hit is shown at once and skips
		// ImageLoader.
		Bitmap bitmap = HomeTabHelper.bitmapCache.get(imgUrl);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Prefer the locally cached image file, fall back to loading the url
		if (HomeTabHelper.getCachedFile(activity, imgUrl) != null && HomeTabHelper.getCachedFile(activity, imgUrl).exists()) {
			ImageLoader.with(activity).loadFile(HomeTabHelper.getCachedFile(activity, imgUrl))
					.into(imageView);
		} else {
			ImageLoader.with(activity).loadUrl(imgUrl)
					.into(imageView);
		}


	}
}
