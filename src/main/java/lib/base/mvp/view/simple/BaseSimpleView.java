package lib.base.mvp.view.simple;

import lib.base.mvp.view.BaseView;

/**
 * A view with no callbacks beyond those of its contract.
 */
public interface BaseSimpleView extends BaseView {
}
