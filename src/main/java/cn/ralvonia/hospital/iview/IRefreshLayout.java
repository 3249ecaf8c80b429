package cn.ralvonia.hospital.iview;

/**
 * A view with a pull-to-refresh layout that the presenter closes when its load is done.
 */
public interface IRefreshLayout {

    void finishRefresh();
}
