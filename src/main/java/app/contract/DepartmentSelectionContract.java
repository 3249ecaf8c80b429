/*
 * Groups the interfaces for a two-level department picker: a presenter that loads departments, a
 * sub-level view with an empty state, and a first-level view that lists top departments and marks
 * one by tag.
 */
package app.contract;

import cn.ralvonia.hospital.model.FirstDepModel;
import cn.ralvonia.hospital.model.SedDepListBean;

import java.util.List;
import java.util.Map;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

/**
 * This is a plain class with no members of its own, so each nested interface is declared public
 * explicitly.
 */
public class DepartmentSelectionContract {
    public interface Presenter extends BasePresenter {
        void loadDepartments();
    }

    public interface View extends BaseView {
        Map<String, SedDepListBean> getSubDepartmentMap();

        void showEmpty();

    }

    /**
     * The first-level department view shares getSubDepartmentMap with View, so either can supply
     * the map.
     */
    public interface FirstDepartmentView extends BaseView {
        void showSelectedDepartment(String tag);

        void showFirstDepartments(List<FirstDepModel> firstDepModelList);

        Map<String, SedDepListBean> getSubDepartmentMap();

    }

}
