// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry).
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves while the layout is pulled: Translate moves it with the content,
 * FixedFront keeps the content still and slides the header over it.
 */
public enum SpinnerStyle {
    Translate,
    FixedFront
}
