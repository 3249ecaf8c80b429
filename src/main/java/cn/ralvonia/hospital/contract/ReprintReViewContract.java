/*
 * Declares submitting a reprint with an id, a reprint id and a list of image URL strings. Only
 * success is reported to the view.
 */
package cn.ralvonia.hospital.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public class ReprintReViewContract {

    public interface IView extends IBaseView {
        void viewSubmitReprintSuccess();
    }

    public interface IPresenter extends BasePresenter {
        void submitReprint(String id, String reprintId, List<String> beforeReprintImgUrl);
    }
}
