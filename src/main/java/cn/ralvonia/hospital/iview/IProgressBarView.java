package cn.ralvonia.hospital.iview;

import androidx.annotation.DrawableRes;

/**
 * A screen that shows its loading state on a ProgressBarView: loading, loaded, failed, no network,
 * no data.
 */
public interface IProgressBarView {

    void startLoading();

    void loadSuccess();

    void loadFail(String msg);

    void noNet();

    void loadEmpty(String desc, @DrawableRes int iconRes);
}
