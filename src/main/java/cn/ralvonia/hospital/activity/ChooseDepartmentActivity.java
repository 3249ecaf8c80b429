/*
 * Shows a two-pane department picker. Once the view is ready it requests the department list from
 * DoctorApi. On success it fills the left list with departments and the right list with the
 * sub-departments of the selected left row, starting with the first row. The last row of either
 * adapter's data acts as an add entry: it opens a text dialog, or a contact-service dialog when
 * the intent flag forbids adding. Tapping or adding a sub-department returns it to the caller
 * under DEPARTMENT_KEY with RESULT_OK and closes the screen, while adding a top-level department
 * only changes the local lists.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Department;
import cn.ralvonia.hospital.model.DepartmentChildren;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.widget.EditDialog;

import androidx.annotation.Nullable;

import app.api.doctor.ApiException;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.adapter.DepartmentLeftAdapter;
import app.hospital.adapter.DepartmentRightAdapter;

import com.common.ui.widget.decoration.HospitalItemDecoration;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/*
 * 选择科室界面
 */
public class ChooseDepartmentActivity extends BaseActivity implements OnItemClickListener,
        RequestListener {
    /**
     * Intent extra key under which the chosen or newly typed DepartmentChildren goes back to the
     * caller.
     */
    public static final String DEPARTMENT_KEY = "DEPARTMENT";
    @BindView(R.id.leftRV)
    public RecyclerView leftRV;
    public List<Department> departments;
    public List<DepartmentChildren> childrenList;
    @BindView(R.id.rightRV)
    public RecyclerView rightRV;
    @BindView(R.id.titleTV)
    public TextView titleTV;
    /**
     * 是否不能新增科室
     */
    private boolean unableAddDepartment;
    private DepartmentLeftAdapter departmentAdapter;
    private DepartmentRightAdapter childrenAdapter;

    /**
     * Index into departments of the left row whose children are shown. It starts at 0 to match the
     * initial replaceChildren with departments.get(0), and it is read when a right-row tap or a
     * new child builds the result.
     */
    public int selectedIndex = 0;
    /**
     * Boolean intent extra; when true, every add entry opens the contact-service dialog instead of
     * an edit dialog.
     */
    public static final String UNABLE_ADD_DEPARTMENT_KEY = "IS_UNABLE_ADD_DEPARTMENT";

    /**
     * Lets the anonymous EditDialog subclasses below reach the adapters of the outer instance.
     */
    public static DepartmentLeftAdapter getDepartmentAdapter(ChooseDepartmentActivity activity) {
        return activity.departmentAdapter;
    }

    public static DepartmentRightAdapter getChildrenAdapter(ChooseDepartmentActivity activity) {
        return activity.childrenAdapter;
    }

    @Override
    public int getLayoutResId() {
        // Enabled because this screen drives progressBarView through loading, success, failure and
        // retry.
        progressBarEnabled = true;
        return R.layout.activity_department;
    }

    @Override
    public void onViewReady() {
        // Read before the request starts, so the flag is set before any list row can be tapped.
        unableAddDepartment = getIntent().getBooleanExtra(UNABLE_ADD_DEPARTMENT_KEY, false);
        loadDepartments();
    }

    /**
     * 初始化标题
     *
     * @param savedInstanceState 系统保存
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText(R.string.choose_department);
    }

    @OnClick(R.id.backRL)
    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retry from the progress view reruns the same request, and the result is handled again in
        // onSuccess.
        progressBarView.setRepeatLoadDataListener(() -> loadDepartments());
    }

    @Override
    public void onSuccess(Object object, Object ext, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case GET_DEPARTMENT_CORE:
                progressBarView.loadSuccess();
                // A payload that is not a List leaves both lists unset, although the progress view
                // has already been marked successful.
                if (object instanceof List) {
                    departments = (List<Department>) object;

                    // 末尾追加空项，作为“添加科室”入口
                    for (Department department : departments) {
                        // Only departments with a non-null subclass list get the placeholder. For
                        // example, children [A, B] become [A, B, empty], so the right pane shows
                        // an add row at position 2.
                        if (department.getSubclass() != null) {
                            department.getSubclass().add(new DepartmentChildren());
                        }
                    }

                    // Adapters, decorations and layout managers are created only here, once data
                    // has arrived; onItemClick depends on both adapters existing.
                    departmentAdapter = new DepartmentLeftAdapter(this, departments);
                    departmentAdapter.setOnItemClickListener(this);
                    childrenList = new ArrayList<>();
                    childrenAdapter = new DepartmentRightAdapter(this, childrenList);
                    childrenAdapter.setOnItemClickListener(this);
                    leftRV.addItemDecoration(HospitalItemDecoration.create(this));
                    rightRV.addItemDecoration(HospitalItemDecoration.create(this));
                    leftRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                    rightRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                    leftRV.setAdapter(departmentAdapter);
                    rightRV.setAdapter(childrenAdapter);
                    // Requires at least one department, since index 0 is read unconditionally.
                    childrenAdapter.replaceChildren(departments.get(0).getSubclass());
                }
                break;
            default:
        }

    }

    @Override
    public void onError(ApiException e, Object ext, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case GET_DEPARTMENT_CORE:
                // Puts the progress view into its failure state, from which the retry listener set
                // in onCreate reloads.
                progressBarView.loadFail();
                break;
            default:
        }
    }

    @Override
    public void onItemClick(View parent, View view, RecyclerView.ViewHolder holder, int position, Object item) {
        // Both lists share this listener, and the parent's id decides which pane was tapped.
        if (parent.getId() == R.id.leftRV) {
            // With five departments in the left adapter's data, position 4 is treated as the add
            // entry and never becomes the selection.
            if (position == departmentAdapter.getData().size() - 1) {
                if (unableAddDepartment) {
                    showContactServiceDialog();
                } else {
                    showAddDepartmentDialog();
                }
                return;
            }

            // The selection is recorded before swapping children, so later right-row taps and
            // added children use the new parent.
            selectedIndex = position;
            List<DepartmentChildren> childrenList = departments.get(position).getSubclass();
            childrenAdapter.replaceChildren(childrenList);
        } else if (parent.getId() == R.id.rightRV) {
            // With children [A, B, empty] the size is 3, so position 2 opens the add dialog, while
            // positions 0 and 1 return A or B.
            if (position == childrenAdapter.getData().size() - 1) {
                if (unableAddDepartment) {
                    showContactServiceDialog();
                } else {
                    showAddChildDialog();
                }
                return;
            }

            DepartmentChildren department = null;
            // If selectedIndex is out of range, no department is attached, and the caller still
            // receives RESULT_OK with an intent lacking DEPARTMENT_KEY.
            if (selectedIndex >= 0 && selectedIndex < departments.size()) {
                Department parentDepartment = departments.get(selectedIndex);
                department = parentDepartment.getSubclass().get(position);
                // Parent name and id are copied onto the child so that one extra carries both;
                // this changes the item held in departments itself.
                department.setParentName(parentDepartment.getName());
                department.setParentId(parentDepartment.getId());
            }

            Intent intent = new Intent();
            if (department != null)
                intent.putExtra(DEPARTMENT_KEY, department);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The new child gets only a name and a parent name, with no id or parent id. It is returned at
     * once with no request made, and the parent name is taken from the left adapter's data at
     * selectedIndex.
     */
    private void showAddChildDialog() {
        new EditDialog(this,
                "添加科室",
                null,
                "科室") {
            @Override
            public void onSubmit(EditDialog dialog, String text) {
                dialog.dismiss();
                DepartmentChildren department = new DepartmentChildren();
                department.setName(text);
                department.setParentName(getDepartmentAdapter(ChooseDepartmentActivity.this).getData()
                        .get(selectedIndex)
                        .getName());
                Intent intent = new Intent();
                intent.putExtra(DEPARTMENT_KEY, department);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }.show();
    }

    /**
     * The new department is inserted just before the last entry, keeping the add row last. For
     * example, with four departments, index is 3 and the new one lands at position 3. It gets its
     * own placeholder child, so its right pane shows an add row, and selection moves to it.
     * Nothing is returned to the caller and no request is sent.
     */
    private void showAddDepartmentDialog() {
        new EditDialog(this,
                "添加科室",
                null,
                "科室") {
            @Override
            public void onSubmit(EditDialog dialog, String text) {
                dialog.dismiss();
                Department department = new Department();
                department.setName(text);
                department.setSubclass(new ArrayList<>());
                department.getSubclass().add(new DepartmentChildren());
                int index = departments.size() - 1;
                departments.add(index, department);
                getDepartmentAdapter(ChooseDepartmentActivity.this).notifyDataSetChanged();
                selectedIndex = index;
                getDepartmentAdapter(ChooseDepartmentActivity.this).setSelectedPosition(selectedIndex);
                getChildrenAdapter(ChooseDepartmentActivity.this).replaceChildren(department.getSubclass());
            }
        }.show();
    }

    private void showContactServiceDialog() {
        ContractServiceDialogUtils.showContactCustomDialog(this,
                getString(R.string.modify_department_contact));
    }

    /**
     * Starts the loading state before the request; the reply comes back through onSuccess or
     * onError under GET_DEPARTMENT_CORE.
     */
    private void loadDepartments() {
        progressBarView.startLoading();
        DoctorApi.getDepartments("1", this);
    }
}
