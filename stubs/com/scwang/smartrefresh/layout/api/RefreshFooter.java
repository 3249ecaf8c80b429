// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /**
     * Told when all data has been loaded (true) or more can be loaded again (false); returns
     * whether the footer shows that state.
     */
    boolean setLoadmoreFinished(boolean finished);
}
