package cn.ralvonia.hospital.iview;

/**
 * Base of the contract views that show a loading dialog and short toasts while a presenter works.
 */
public interface IMainBaseView {

    void showLoading(String msg);

    void dismissLoading();

    void showToast(String msg);
}
