package app.contract;

import cn.ralvonia.hospital.model.DepartmentChannel;

import app.callback.LoadingView;
import app.callback.TitleCallback;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;

public interface DepartmentContract {
    /**
     * Title and loading behaviour come from TitleCallback and LoadingView, not BaseView.
     */
    interface DepartmentView extends TitleCallback, LoadingView {
        void showChannels(List<DepartmentChannel> datas);

        void showChannelName(String name);

        void setChannelSelected(String channelId, boolean visible);

        void onSaveFinished(String msg, boolean state);
    }

    interface DepartmentPresenter extends BasePresenter {
        void loadDepartments();

        /**
         * Department fields go in a HashMap of string keys to Object values, with the isEdit flag
         * passed alongside.
         */
        void saveDepartment(HashMap<String, Object> datas, boolean isEdit);
    }
}
