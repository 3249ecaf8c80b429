package lib.base.mvp.view;

/**
 * Common parent of the MVP view interfaces; each contract's view adds its own callbacks.
 */
public interface BaseView {
}
