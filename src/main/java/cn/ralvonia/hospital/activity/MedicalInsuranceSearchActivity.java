/*
 * Search screen for insurance drugs built on SearchActivity. Search history is stored per
 * insurance code through SearchHistoryCache, so each code keeps its own list. A typed keyword
 * triggers a suggestion request, and onSuccess turns the returned words into a list of names for
 * the adapter. Tapping a suggestion records it in history, puts it in the input and opens the
 * insurance search result screen.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.MedicalInsuranceSearchSuggestWord;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.DoctorApi;
import app.hospital.common.InsuranceLookup;
import app.hospital.common.PrescriptionNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MedicalInsuranceSearchActivity extends SearchActivity {

    @BindView(R.id.titleSearchET)
    public EditText titleSearchET;

    private String insuranceCode;
    private final SearchHistoryCache searchHistoryCache = new SearchHistoryCache();

    @Override
    public void onViewReady() {
        // The insurance code read here is both the history key and the input for the suggestion
        // business type; it is null if the extra is absent.
        insuranceCode = getIntent().getStringExtra("MEDICAL_INSURANCE_CODE");
    }

    @Override
    public List<String> loadHistory() {
        return searchHistoryCache.loadHistory(insuranceCode);
    }

    @Override
    public void saveHistory(List<String> historyList) {
        searchHistoryCache.saveHistory(insuranceCode, historyList);
    }

    @Override
    public void requestSuggestions(String keyword) {
        // Passes the business type looked up for the insurance code and the fixed argument "10";
        // the response returns to this activity's onSuccess.
        DoctorApi.searchMedicalInsuranceSuggest(keyword,
                InsuranceLookup.getDrugListBizType(insuranceCode),
                "10",
                this);
    }

    @Override
    public void onSuccess(Object data, Object httpTag, ApiEndpoint endpoint) {
        super.onSuccess(data, httpTag, endpoint);
        // Only the suggestion endpoint is handled here; any other endpoint gets only the
        // superclass handling above.
        switch (endpoint) {
            case MEDICAL_INSURANCE_SEARCH_SUGGEST_ENDWITH_BJ:
                if (data instanceof List) {
                    List<MedicalInsuranceSearchSuggestWord> receivedData = (List<MedicalInsuranceSearchSuggestWord>) data;
                    // An empty response clears the suggestion list instead of leaving the previous
                    // keyword's suggestions on screen.
                    if (receivedData.isEmpty()) {
                        searchAdapter.replaceData(Collections.emptyList());
                        return;
                    }
                    // Names keep the response order; for example, two suggestion words produce a
                    // two-entry list in the same order.
                    List<String> suggestWordList = new ArrayList<>();
                    for (MedicalInsuranceSearchSuggestWord data1 : receivedData) {
                        suggestWordList.add(data1.getSuggestName());
                        searchAdapter.replaceData(suggestWordList);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, View itemView, RecyclerView.ViewHolder holder, int position, Object data) {
        // The clicked item's toString is used as the search text, both for history and for the
        // result screen.
        String result = data.toString();
        addHistory(result);
        setInputTextAndSelect(result);
        PrescriptionNavigator.openMedicalInsuranceSearchResult(activity, jumpType, insuranceCode, result);
    }

    @Override
    public void clearHistory() {
        // Clearing saves a null list for this insurance code, so only this code's history is
        // affected.
        searchHistoryCache.saveHistory(insuranceCode, null);
    }
}
