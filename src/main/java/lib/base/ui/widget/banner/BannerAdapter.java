package lib.base.ui.widget.banner;

import android.view.View;

/**
 * Handles a click on a banner page: bind receives the page's model and its view.
 */
public abstract class BannerAdapter<T> {

    public abstract void bind(T model, View view);

    @SuppressWarnings("unchecked")
    public void onItemClick(Object model, View view) {
        bind((T) model, view);
    }
}
