/*
 * Shows a two-pane drug catalogue. The left list holds top-level categories fetched from the
 * doctor API, and the right pane shows the children of the selected entry. The launching intent's
 * JUMP_TYPE and extra_type decide the title, how the fetched categories reach the left adapter,
 * which analytics events fire, and which extras are passed on to the next screens. Left entry 0
 * switches the right pane to a two-column grid of shortcut items, which onMenuItemClick dispatches
 * by name. Any other entry shows a vertical list whose rows open DrugClassificationActivity. In
 * the jumpType 0 flow, a count request on every resume drives a badge on the add-recommendation
 * button.
 */
package cn.ralvonia.hospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Category;
import cn.ralvonia.hospital.model.Drug;
import cn.ralvonia.hospital.utils.MedicalInsuranceDialogUtil;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.adapter.LocalPrescriptionAdapter;
import app.hospital.adapter.PrescriptionCategoryAdapter;
import app.hospital.adapter.PrescriptionRightAdapter;
import app.hospital.common.ConfigRateLoader;
import app.hospital.common.EventTracker;
import app.hospital.common.PrescriptionNavigator;
import app.hospital.common.ResponseHandler;

import app.core.common.util.NetworkUtils;

import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity serves as the left list's item-click listener, as the listener for the category
 * request, and as the retry listener of the progress view.
 */
public class MyPrescriptionActivity extends BaseActivity implements OnItemClickListener, RequestListener, ProgressBarView.RepeatLoadListener {
    public static final String EXTRA_TYPE = "extra_type";
    public static final String TYPE_RECOMMEND = "type_recommend";//推荐用药
    public static final String TYPE_MINE = "type_mine";
    /**
     * When extra_type equals this value, the fetched categories go through updateCategories,
     * whatever jumpType is.
     */
    public static final String TYPE_PRESCRIPTION = "type_prescription";
    /**
     * The readIntentExtras and onMenuItemClick methods use the literal "drugLists", which matches
     * this key.
     */
    public static final String EXTRA_DRUG_LISTS = "drugLists";

    /**
     * The readIntentExtras and openCategoryDetail methods use the literal "templateId", which
     * matches this key.
     */
    public static final String EXTRA_TEMPLATE_ID = "templateId";

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.addRecRL)
    public View addRecRL;
    @BindView(R.id.numTV)
    public TextView numTV;//次数角标
    @BindView(R.id.leftRV)
    public RecyclerView leftRV;
    @BindView(R.id.rightRV)
    public RecyclerView rightRV;
    @BindView(com.ralvonia.live.R.id.nextRL)
    public RelativeLayout nextRl;//下一步

    /**
     * This list is replaced by the response list when a fetch succeeds. The left adapter is built
     * around the empty list created in initData.
     */
    private ArrayList<Category> leftCategories;
    private PrescriptionCategoryAdapter leftAdapter;
    private ArrayList<Category> rightCategories;
    private PrescriptionRightAdapter categoryAdapter;
    /**
     * This list backs the grid adapter, whose contents are then swapped through replaceData.
     */
    private ArrayList<Category> menuItems;
    private LocalPrescriptionAdapter menuAdapter;
    private String type;
    /**
     * Read from JUMP_TYPE with a default of 1. Values 0 and 3 take the recommendation branches and
     * 1, 2 and 5 take the own-pharmacy branches. Any other value matches none of the title,
     * analytics or menu branches.
     */
    private int jumpType;
    private boolean fromImRecommend;

    /**
     * Set only when jumpType is 2. Otherwise it keeps whatever it held before, which is null on a
     * first launch.
     */
    private String templateId;
    /**
     * Set together with templateId, only for jumpType 2. It is forwarded to
     * CommonlyUsedDrugsActivity.
     */
    private List<Drug> drugs;

    /**
     * Starts at -1. It is set to 0 after a successful load and to the clicked position on
     * left-list clicks.
     */
    private int selectedLeftPosition = -1;

    /**
     * Fired from onResume. The count it returns is routed through notifyCountChanged to the badge.
     */
    private ResponseHandler countListener = new ResponseHandler() {
        @Override
        public void onResult(int num) {
            notifyCountChanged(MyPrescriptionActivity.this, num);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_prescription;
    }

    /**
     * The extras read here fill type, templateId, drugs and fromImRecommend, which initData, the
     * API callback and the menu handlers read.
     */
    @Override
    public void onViewReady() {
        readIntentExtras(getIntent());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // JUMP_TYPE is read here as well as in readIntentExtras, with the same default of 1.
        jumpType = getIntent().getIntExtra("JUMP_TYPE", 1);
        if (jumpType == 0) {
            titleTV.setText("推荐用药");
        } else if (jumpType == 1) {
            titleTV.setText(R.string.page_title_myprescription);
        } else if (jumpType == 2) {
            titleTV.setText(R.string.page_title_myprescription);
        } else if (jumpType == 3) {
            titleTV.setText("推荐用药");
        } else if (jumpType == 5) {
            titleTV.setText(R.string.page_title_myprescription);
        }

        nextRl.setVisibility(View.GONE);
        // A retry from the progress view goes to onRepeatLoad, which fetches again with the
        // spinner shown.
        progressBarView.setRepeatLoadDataListener(this);
        // Fresh lists and adapters are created on every call, so the rebuild that onNewIntent
        // triggers starts both panes from empty.
        leftCategories = new ArrayList<>();
        rightCategories = new ArrayList<>();
        menuItems = new ArrayList<>();
        leftAdapter = new PrescriptionCategoryAdapter(activity, leftCategories);
        leftAdapter.setOnItemClickListener(this);
        leftRV.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        leftRV.setAdapter(leftAdapter);

        // Clicking a row of the right list opens that category's detail screen.
        categoryAdapter = new PrescriptionRightAdapter(activity, rightCategories, (view, data) -> {
            openCategoryDetail(view, data);
        });
        rightRV.setLayoutManager(new LinearLayoutManager(activity));
        rightRV.setAdapter(categoryAdapter);

        // The grid adapter is not attached here. showCategoryList attaches it the first time entry
        // 0 is shown.
        menuAdapter = new LocalPrescriptionAdapter(activity, menuItems);
        menuAdapter.setOnItemClickListener((view, otherView, holder, pos, data) -> {
            onMenuItemClick(view, otherView, holder, pos, data);
        });

        // The right pane stays empty until this fetch succeeds and auto-selects the first left
        // entry.
        loadPrescriptions(true);

        // The medical-insurance tip is shown only when the intent carried extra_isfrom_imrecommend
        // set to true.
        if (fromImRecommend) {
            MedicalInsuranceDialogUtil.getInstance().checkAndShowTips(this, 103);
        }
    }

    /**
     * Static forwarder that countListener uses to reach the private badge update.
     */
    public static void notifyCountChanged(MyPrescriptionActivity activity, int count) {
        activity.updateCountBadge(count);
    }

    /**
     * Example: a count of 3 shows "(3)" and reveals the button. A count of 0 or less hides it and
     * leaves the old text in place.
     */
    private void updateCountBadge(int count) {
        if (count > 0) {
            String num = "(" + count + ")";
            numTV.setText(num);
            addRecRL.setVisibility(View.VISIBLE);
        } else {
            addRecRL.setVisibility(View.GONE);
        }
    }

    /**
     * Without a network connection, this shows the no-network state and sends no request. When
     * showProgress is false, the request goes out without the spinner.
     */
    private void loadPrescriptions(boolean showProgress) {
        if (NetworkUtils.isNetworkConnected(activity)) {
            if (showProgress) {
                progressBarView.startLoading();
            }
            DoctorApi.getProductCategories(this);
        } else {
            progressBarView.noNet();
        }
    }

    /**
     * setIntent comes first so that the getIntent() call inside initData sees the new extras.
     * initData(null) then rebuilds both panes and fetches again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras(intent);
        initData(null);
    }

    /**
     * Example: JUMP_TYPE 2 with a templateId extra sets templateId and drugs. JUMP_TYPE 1 leaves
     * both untouched.
     */
    private void readIntentExtras(Intent intent) {
        type = intent.getStringExtra(EXTRA_TYPE);
        jumpType = intent.getIntExtra("JUMP_TYPE", 1);
        if (jumpType == 2) {
            templateId = intent.getStringExtra("templateId");
            // The extra must be absent or hold an ArrayList of Drug, or the cast throws.
            drugs = (ArrayList<Drug>) intent.getSerializableExtra("drugLists");
        }
        fromImRecommend = intent.getBooleanExtra("extra_isfrom_imrecommend", false);
        // The config rate is refreshed, with false, every time extras are read, so also on every
        // new intent.
        ConfigRateLoader.refreshConfigRate(false);
    }

    @Override
    public void onResume() {
        // Only jumpType 0 requests the count, not 3. The request is issued before super.onResume.
        if (jumpType == 0) {//推荐用药场景
            countListener.requestAndHandle(activity, appContext.getUserId(), appContext.getToken());
        }
        super.onResume();
    }

    @OnClick({com.ralvonia.live.R.id.backRL, R.id.titleSearchLL, com.ralvonia.live.R.id.nextRL, R.id.searchDragLL, R.id.addRecRL})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case com.ralvonia.live.R.id.backRL:
                finish();
                break;
            case R.id.titleSearchLL:
                break;
            case R.id.addRecRL:

                EventTracker.trackEvent("Bluebotton_a", "蓝色按钮");
                PrescriptionSendActivity.start(activity);

                break;
            case R.id.searchDragLL:
                // Only the analytics event depends on jumpType. The search screen opens for every
                // value, with a templateId that may be null.
                if (1 == jumpType || 2 == jumpType || 5 == jumpType) {
                    EventTracker.trackMyPharmacyClick("Search_wdyf_a", "搜索");
                } else if (jumpType == 0 || 3 == jumpType) {
                    EventTracker.trackEvent("SearcH_tjyy_a", "搜索");
                }
                PrescriptionNavigator.openSearch(activity, jumpType, templateId);

                break;
        }
        // Every bound view reports the click to analytics after its case has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onItemClick(View view, View view1, RecyclerView.ViewHolder holder, int position, Object data) {
        // This matches only when the left adapter reports the left RecyclerView itself as the
        // clicked view.
        switch (view.getId()) {
            case R.id.leftRV:
                selectedLeftPosition = position;
                Category parent = (Category) data;
                if (parent != null) {
                    // Position 0 takes the grid path. A null item still switches the pane, with a
                    // null list.
                    showCategoryList(position == 0, parent.getCategories());
                } else {
                    showCategoryList(position == 0, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRepeatLoad() {
        loadPrescriptions(true);
    }

    @Override
    public void onSuccess(Object response, Object tag, ApiEndpoint apiEndpoint) {
        // Only the category-list endpoint is handled. Other endpoints are ignored.
        switch (apiEndpoint) {
            case PRODUCT_LISTCATEGORY_ENDWITH_BJ: {
                progressBarView.loadSuccess();
                // A null or non-list response still clears the spinner but leaves both panes
                // unchanged.
                if (response != null && response instanceof ArrayList) {
                    leftCategories = (ArrayList<Category>) response;
                    // Either TYPE_PRESCRIPTION or jumpType 2 leads to updateCategories(true, true,
                    // …). Every other case resets the adapter with the raw list.
                    if (TYPE_PRESCRIPTION.equals(type)) {
                        leftAdapter.updateCategories(true, true, leftCategories, jumpType);
                    } else {
                        if (2 == jumpType) {
                            leftAdapter.updateCategories(true, true, leftCategories, jumpType);
                        } else {
                            leftAdapter.resetCategories(leftCategories, jumpType);
                        }
                    }

                    // The first entry is read back from the adapter, not from leftCategories.
                    // Entry 0 is auto-selected on the grid path, so the right pane is filled
                    // without a click.
                    if (leftAdapter.getData() != null && leftAdapter.getData().size() > 0) {
                        selectedLeftPosition = 0;
                        showCategoryList(true, leftAdapter.getData().get(0).getCategories());
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onError(ApiException exception, Object tag, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case PRODUCT_LISTCATEGORY_ENDWITH_BJ:
                // The failure message is shown in the progress view. Its retry comes back through
                // onRepeatLoad.
                progressBarView.loadFail(exception.getMessage());
                break;
            default:
                break;
        }
    }

    /**
     * The adapter and layout manager are swapped only when the pane holds none or holds the other
     * kind. Example: clicking list entries 2 and then 3 swaps once, and the second click only
     * replaces data.
     */
    private void showCategoryList(boolean showSpecial, List<Category> categories) {
        if (showSpecial) {
            RecyclerView.Adapter adapter = rightRV.getAdapter();
            if (adapter == null || adapter instanceof PrescriptionRightAdapter) {
                rightRV.setLayoutManager(new GridLayoutManager(activity, 2));
                rightRV.setAdapter(menuAdapter);
            }
            menuAdapter.replaceData(categories);
        } else {
            RecyclerView.Adapter adapter = rightRV.getAdapter();
            if (adapter == null || adapter instanceof LocalPrescriptionAdapter) {
                rightRV.setLayoutManager(new LinearLayoutManager(activity));
                rightRV.setAdapter(categoryAdapter);
            }
            categoryAdapter.replaceData(categories);
        }
    }

    /**
     * Fires the flow's analytics event, then passes the category code, name, hasNode flag,
     * templateId and jumpType on to the classification screen.
     */
    private void openCategoryDetail(View view, Category category) {
        if (1 == jumpType || 2 == jumpType || 5 == jumpType) {
            EventTracker.trackMyPharmacyClick("DrugSystematics_a", "药品分类列表");//我的药房
        } else if (jumpType == 0 || 3 == jumpType) {
            EventTracker.trackEvent("DrugSystematics_tjyy_a", "药品分类列表");//推荐用药列表
        }

        Intent intent = new Intent(activity, DrugClassificationActivity.class);
        intent.putExtra("categoryid", category.getCategoryCode());
        intent.putExtra("categoryName", category.getCategoryName());
        intent.putExtra("hasNode", category.isHasNode());
        intent.putExtra("templateId", templateId);
        intent.putExtra("JUMP_TYPE", jumpType);
        startActivity(intent);
    }

    private void onMenuItemClick(View view, View otherView, RecyclerView.ViewHolder holder, int pos, Object data) {
        // The item is looked up by position in the grid adapter's data, not taken from the data
        // argument. The case is chosen by its display name.
        String categoryName = menuAdapter.getData().get(pos).getCategoryName();
        // A null or empty name, or a name with no matching case, does nothing.
        if (!TextUtils.isEmpty(categoryName)) {
            switch (categoryName) {
                case "自动续方药"://自动续方
                    // The auto-continue screen opens for every jumpType, without any analytics
                    // event.
                    AutoContiuePrescriptionActivity.launch(activity);
                    break;
                case "名医推荐":
                    if (1 == jumpType || 2 == jumpType || 5 == jumpType) {
                        EventTracker.trackMyPharmacyClick("Doctorcommend_wdyf_a", "名医推荐");//我的药房
                    } else if (jumpType == 0 || 3 == jumpType) {
                        EventTracker.trackEvent("DoctorCommend_a", "名医推荐");//推荐用药列表
                    }
                    // Opens the classification screen in recommendation mode, without a category
                    // code.
                    Intent intentRecommend = new Intent(activity, DrugClassificationActivity.class);//名医推荐
                    intentRecommend.putExtra("templateId", templateId);
                    intentRecommend.putExtra("EXTRA_RALVONIA_RECOMMEND", true);
                    intentRecommend.putExtra("JUMP_TYPE", jumpType);
                    startActivity(intentRecommend);
                    break;
                case "常用中药方":

                    // Only jumpTypes 1, 2 and 5 open the collection, with cnPrescription set.
                    // Jumptypes 0 and 3 do nothing here.
                    if (1 == jumpType || 2 == jumpType || 5 == jumpType) {
                        Intent intent = new Intent(activity, CollectionPrescriptionActivity.class).putExtra("cnPrescription", true);
                        startActivity(intent);
                    }
                    break;
                case "常用西药方":

                    // Jumptypes 0 and 3 open PrescripActivity. Jumptypes 1, 2 and 5 open the
                    // collection without the cnPrescription flag.
                    if (jumpType == 0 || 3 == jumpType) {//推荐用药
                        EventTracker.trackEvent("FreUsedprescription_a", "常用西药方");
                        Intent intent = new Intent(activity, PrescripActivity.class);
                        startActivity(intent);
                    } else if (1 == jumpType || 2 == jumpType || 5 == jumpType) {
                        EventTracker.trackMyPharmacyClick("Fusedp_wdyf_a", "常用西药方");//我的药房
                        Intent intent = new Intent(activity, CollectionPrescriptionActivity.class);
                        startActivity(intent);
                    }
                    break;
                case "常用药"://常用药
                    if (1 == jumpType || 2 == jumpType || 5 == jumpType) {
                        EventTracker.trackMyPharmacyClick("Frequentlyuseddrug_wdyf_a", "常用药");//我的药房
                    } else if (jumpType == 0 || 3 == jumpType) {
                        EventTracker.trackEvent("FrequentlyUseddrug_a", "常用药");//推荐用药列表
                    }
                    Intent intent = new Intent(activity, CommonlyUsedDrugsActivity.class);
                    intent.putExtra("JUMP_TYPE", jumpType);
                    intent.putExtra("templateId", templateId);
                    // Passes drugs, which is null unless the screen was opened with jumpType 2.
                    intent.putExtra("drugLists", (ArrayList<Drug>) drugs);
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    }
}
