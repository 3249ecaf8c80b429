/*
 * The presenter adds drugs with two update ids, removes by old id, clears, and saves a list under
 * an id. The view, which does not extend BaseView, shows a list under an id, a string map or an
 * empty state, and can finish.
 */
package app.contract;

import cn.ralvonia.hospital.model.CNDrug;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

public interface DrugSelectionContract {

    interface DrugSelectionView {
        void showDrugList(String id, ArrayList<CNDrug> list);

        void showDrugMap(HashMap<String, String> map);

        void showDrugEmpty();

        void finish();
    }

    interface DrugSelectionPresenter extends BasePresenter {
        void addDrugs(ArrayList<CNDrug> list, String updateDrugId, String oldUpdateDrugId);

        void removeDrug(String oldDrugId);

        void clearDrugs();

        void saveDrugs(ArrayList<CNDrug> list, String id);
    }
}
