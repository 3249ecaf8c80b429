/*
 * Declares two view and presenter pairs for department channels, and both views also take title
 * and loading callbacks. In each pair the presenter loads the channel list and saves a form, given
 * as a map from string keys to objects, together with an edit flag. The view gets the list or a
 * save result.
 */
package app.contract;

import cn.ralvonia.hospital.model.DepartmentChannel;

import app.callback.LoadingView;
import app.callback.TitleCallback;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;

public interface DepartmentContract {
    interface DepartmentView extends TitleCallback, LoadingView {
        void showChannels(List<DepartmentChannel> datas);

        void showChannelName(String name);

        void setChannelSelected(String channelId, boolean visible);

        void onSaveFinished(String msg, boolean state);
    }

    interface DepartmentPresenter extends BasePresenter {
        void loadDepartments();

        /**
         * This interface sets no keys for the map; isEdit is passed beside it as a separate flag.
         */
        void saveDepartment(HashMap<String, Object> datas, boolean isEdit);
    }

    /**
     * The all-departments screen: the channel list and the followed-department edits, each edit
     * result carrying the flag it was submitted with.
     */
    interface View extends TitleCallback, LoadingView {
        void loadData();

        void onMessage(String msg);

        void onDepartmentsLoaded(List<DepartmentChannel> channels);

        void onSubmitResult(String msg, boolean submitAfterFocus);

        void onFocusError(String msg, boolean submitAfterFocus);
    }

    interface Presenter extends BasePresenter {
        void loadDepartmentChannels();

        void submitForm(HashMap<String, Object> params, boolean isEdit);
    }
}
