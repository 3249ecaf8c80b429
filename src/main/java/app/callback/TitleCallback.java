/*
 * A BaseView that can also be told to display a title string.
 */
package app.callback;

import lib.base.mvp.view.BaseView;

/**
 * @desc 标题栏相关提供者
 */
public interface TitleCallback extends BaseView {

	void showTitle(String title);
}
