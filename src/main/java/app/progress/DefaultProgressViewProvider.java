/*
 * Builds the library's default empty, error, no-network and loading views from the stored Context.
 * It returns the one container given at construction for every container query, so all state views
 * go into the same ViewGroup. Each create call makes a new view; ProgressStatusView calls each one
 * only once and keeps the result.
 */
package app.progress;

import android.content.Context;
import android.view.ViewGroup;

import com.ralvonia.progressbar.DefaultEmptyView;
import com.ralvonia.progressbar.DefaultErrorView;
import com.ralvonia.progressbar.DefaultLoadingView;
import com.ralvonia.progressbar.DefaultNoNetView;
import com.ralvonia.progressbar.impl.AbstractEmptyView;
import com.ralvonia.progressbar.impl.AbstractErrorView;
import com.ralvonia.progressbar.impl.AbstractLoadingView;
import com.ralvonia.progressbar.impl.AbstractNoNetView;

import androidx.annotation.NonNull;

import app.progress.api.ViewProvider;

public class DefaultProgressViewProvider implements ViewProvider {

    private ViewGroup container;
    private Context context;

    public DefaultProgressViewProvider(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    @Override
    @NonNull
    public AbstractEmptyView createEmptyView() {
        return new DefaultEmptyView(context);
    }

    @Override
    @NonNull
    public AbstractErrorView createErrorView() {
        return new DefaultErrorView(context);
    }

    @Override
    @NonNull
    public AbstractNoNetView createNoNetView() {
        return new DefaultNoNetView(context);
    }

    @Override
    @NonNull
    public AbstractLoadingView createLoadingView() {
        return new DefaultLoadingView(context);
    }

    /**
     * This getter and the other three container getters return the same object.
     */
    @Override @NonNull public ViewGroup getErrorContainer() {
        return container;
    }

    @Override @NonNull public ViewGroup getNoNetContainer() {
        return container;
    }

    @Override @NonNull public ViewGroup getLoadingContainer() {
        return container;
    }

    @Override
    @NonNull
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public int getTopMargin() {
        // ProgressStatusView passes this 45 through DensityUtils.dip2px and sets the result as the
        // top margin of every state view.
        return 45;
    }
}
