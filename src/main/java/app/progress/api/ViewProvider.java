/*
 * Supplies the state views and the containers they go into. ProgressStatusView calls each create
 * method once, adds the view to the matching container, and sets its top margin from getTopMargin.
 */
package app.progress.api;

import android.view.ViewGroup;

import com.ralvonia.progressbar.impl.AbstractEmptyView;
import com.ralvonia.progressbar.impl.AbstractErrorView;
import com.ralvonia.progressbar.impl.AbstractLoadingView;
import com.ralvonia.progressbar.impl.AbstractNoNetView;

import androidx.annotation.NonNull;

public interface ViewProvider {

    @NonNull
    AbstractEmptyView createEmptyView();

    @NonNull
    AbstractErrorView createErrorView();

    @NonNull
    AbstractNoNetView createNoNetView();


    @NonNull
    AbstractLoadingView createLoadingView();

    @NonNull
    ViewGroup getErrorContainer();

    @NonNull
    ViewGroup getNoNetContainer();

    @NonNull ViewGroup getLoadingContainer();

    /**
     * Used as the container for the empty view.
     */
    @NonNull
    ViewGroup getContainer();

    /**
     * This value is passed through DensityUtils.dip2px before being applied, not used as raw
     * pixels.
     */
    int getTopMargin();

}
