/*
 * Declares searching Chinese drugs, saving a drug list under a new name, updating a template by id
 * and name, and loading a conflict map of strings. The view also declares finish, callable through
 * this interface.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.CNDrug;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

public interface SearchChineseDrugContract {
    interface IView {
        void showSearchResult(String key, ArrayList<CNDrug> drugs);

        void onGetConflictListSuccess(HashMap<String, String> data);

        void onUpdateTemplateSuccess();

        void finish();
    }

    interface IPresenter extends BasePresenter {
        void search(String key);

        /**
         * Save has no callback of its own, and only updateTemplate has a success callback.
         */
        void save(ArrayList<CNDrug> drugs, String newName);

        /**
         * 获取药品配伍禁忌列表
         */
        void reqDrugConflictList();

        void updateTemplate(ArrayList<CNDrug> cnDrugs, String id, String name);
    }
}
