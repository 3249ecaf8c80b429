package app.callback;

import androidx.annotation.DrawableRes;

/**
 * 展示加载状况
 */

public interface LoadingView {

	/**
	 * 开始加载
	 */
	void startLoading();

	/**
	 * 结束加载
	 */
	void hideLoading();

	/**
	 * 加载失败
	 */
	void showError(String errorMessage);

	/**
	 * 无网络视图
	 */
	void noNet();

	/**
	 * 没有数据项使用
	 */
	void loadEmpty(String emptyMessage, @DrawableRes int resId);

}
