/*
 * Declares loading the department list as FirstDepModel items. Both the view and an adapter
 * listener expose the current selection as a String-keyed map of SedDepListBean.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.FirstDepModel;
import cn.ralvonia.hospital.model.SedDepListBean;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;
import java.util.Map;

public class SelectDepartmentContract {
    public interface IPresenter extends BasePresenter {
        void getListDepartment();
    }


    public interface IView extends IBaseView {

        /**
         * 获取科室列表
         */
        void viewGetListDepartmentSuccess(List<FirstDepModel> results);

        /**
         * 获取科室失败回调
         */
        void viewGetListDepartmentFail(String msg);

        /**
         * 获取科室信息
         */
        Map<String, SedDepListBean> getSelectDepartmentMap();
    }

    /**
     * It extends IBaseView like the view and repeats getSelectDepartmentMap, so one class can
     * implement both with a single method.
     */
    public interface IAdapterListener extends IBaseView {

        /**
         * 获取科室列表
         * @return 科室信息列表
         */
        Map<String, SedDepListBean> getSelectDepartmentMap();

        /**
         * 勾选之后回调
         */
        void notifyNext();
    }
}
