/*
 * Declares loading the first-level department list, returned to the view as SedDepListBean items
 * or a failure message.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.SedDepListBean;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

/**
 * As a class, it needs public on its nested interfaces for them to be visible outside the package.
 */
public class ReprintContract {

    public interface IView extends IBaseView {

        /**
         * 获取科室一级列表成功，更新科室列表
         */
        void viewDepClassListSuccess(List<SedDepListBean> list);
        /**
         * 获取科室一级列表失败回调
         * @param msg 失败信息
         */
        void viewDepClassListFail(String msg);

    }

    public interface IPresenter extends BasePresenter {
        void getDepClassList();
    }
}
