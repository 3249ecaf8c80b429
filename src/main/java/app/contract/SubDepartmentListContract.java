/*
 * A class holding a presenter that loads sub-departments and a view that shows the list or an
 * error message.
 */
package app.contract;

import cn.ralvonia.hospital.model.SedDepListBean;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public class SubDepartmentListContract {

    public interface DepartmentView extends BaseView {

        void showDepartments(List<SedDepListBean> data);

        void showDepartmentError(String msg);
    }

    public interface DepartmentPresenter extends BasePresenter {

        void loadDepartments();
    }
}
