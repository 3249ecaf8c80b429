/*
 * Shows a doctor's certification records (real-name, practice licence, qualification certificate,
 * technical title, work card) as rows with a coloured status label, and sends taps to the matching
 * verification screen through the certification activity. setItems picks one record per audit type
 * in a fixed order, labels it, and puts records not at status 4 ahead of those at status 4.
 * bindItem renders each row, and real-name rows depend on the realNameVerified flag. That flag
 * should be set through setRealNameVerified before setItems runs, because setItems rewrites the
 * real-name status from the flag. markReviewingByAuditType moves one record to status 2 and
 * redraws the list.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.AuthGuideActivity;
import cn.ralvonia.hospital.activity.DoctorCertificationActivity;
import cn.ralvonia.hospital.activity.DoctorLicenseActivity;
import cn.ralvonia.hospital.activity.JobTitleVerifyActivity;
import cn.ralvonia.hospital.activity.MedicalQualificationCertificateActivity;
import cn.ralvonia.hospital.activity.WorkCardVerifyActivity;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.DoctorStatus;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.clinic.UserSession;
import app.hospital.adapter.BaseViewHolderAdapter;
import app.hospital.common.ConfigHelper;

import lib.base.core.context.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证资料 图片item的adapter
 */
public class PictureItemAdapter extends BaseViewHolderAdapter<PictureItemAdapter.ViewHolder, DoctorStatus.ListBean> {

    //认证资料界面
    private DoctorCertificationActivity certificationActivity;
    //是否实名认证
    private boolean realNameVerified;

    /**
     * The activity is kept so row clicks can call its handleAuditStatus and read its string
     * resources.
     */
    public PictureItemAdapter(DoctorCertificationActivity certificationActivity) {
        this.certificationActivity = certificationActivity;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.recycler_item_personal_info_picture_item;
    }

    /**
     * 设置五种类型的数据项-实名认证，执业证，资格证，技术资格证，工作证
     *
     * @param list 原始数据
     */
    @Override
    public void setItems(List<DoctorStatus.ListBean> list) {

        List<DoctorStatus.ListBean> listBeans = new ArrayList<>();//未通过的项
        List<DoctorStatus.ListBean> editBeans = new ArrayList<>();//已通过的项

        // Reused for each of the five lookups below, and each lookup overwrites it.
        DoctorStatus.ListBean bean;

        //实名认证
        bean = findBeanByAuditType(list, 2);
        // Audit types missing from the raw list are skipped, so the list shows fewer rows. For
        // example, a raw list holding only types 3 and 8 gives two rows.
        if (bean != null) {
            //未实名时，已通过状态改为未完善
            if (!realNameVerified && bean.getAuditShowStatus() == 4) {
                // This changes the bean taken from the caller's list, so the change stays after
                // this call. Calling setRealNameVerified(true) later does not undo it, and the row
                // also stays sorted among the unfinished items.
                bean.setAuditShowStatus(1);
            }
            classifyBean(bean, "实名认证", ConfigHelper.getAuditMsgByType(bean.getAuditType()), editBeans, listBeans);
        }
        //医师执业证
        bean = findBeanByAuditType(list, 3);
        if (bean != null) {
            classifyBean(bean, "医师执业证", ConfigHelper.getAuditMsgByType(bean.getAuditType()), editBeans, listBeans);
        }
        //医师资格证
        bean = findBeanByAuditType(list, 9);
        if (bean != null) {
            classifyBean(bean, "医师资格证", ConfigHelper.getAuditMsgByType(bean.getAuditType()), editBeans, listBeans);
        }
        //技术资格证/职称证书
        bean = findBeanByAuditType(list, 8);
        if (bean != null) {
            classifyBean(bean, "技术资格证/职称证书", ConfigHelper.getAuditMsgByType(bean.getAuditType()), editBeans, listBeans);
        }
        //工牌/工作证
        bean = findBeanByAuditType(list, 4);
        if (bean != null) {
            DoctorInfo userInfoBean = UserSession.getInstance().getDoctorInfo();
            String desc = ConfigHelper.getAuditMsgByType(bean.getAuditType());
            // When there is no description or no session doctor, the description is used as it is,
            // with the placeholder left in.
            if (desc != null && userInfoBean != null) {//把$替换成医院名字
                desc = desc.replace("$", userInfoBean.getHospitalName());
            }
            classifyBean(bean, "工牌/工作证", desc, editBeans, listBeans);
        }

        //已通过的项排在最后
        if (!editBeans.isEmpty()) {
            listBeans.addAll(editBeans);
        }

        // The base class stores this ordered list as items, which clicks and
        // markReviewingByAuditType later index into.
        super.setItems(listBeans);
    }

    /**
     * Writes the display name and description into the bean itself, then sorts it by status. Any
     * value other than 4, including unknown codes, counts as not passed.
     */
    private void classifyBean(DoctorStatus.ListBean listBean, String name, String desc,
                              List<DoctorStatus.ListBean> editBeans, List<DoctorStatus.ListBean> listBeans) {
        listBean.setName(name);
        listBean.setDesc(desc);
        if (listBean.getAuditShowStatus() != 4) {
            listBeans.add(listBean);
        } else {
            editBeans.add(listBean);
        }
    }

    /**
     * 设置该项显示的数据
     *
     * @param holder 容器
     * @param bean   数据对象
     * @param pos    索引
     */
    @Override
    public void bindItem(ViewHolder holder, DoctorStatus.ListBean bean, int pos) {
        // Clears the three texts so a recycled holder shows no old data; the status colour is left
        // unchanged.
        if (bean == null) {
            holder.perfectTV.setText(null);
            holder.nameTV.setText(null);
            holder.detailTV.setText(null);
            return;
        }

        //如果是实名认证项,根据是否已经实名认证用特殊处理
        if (bean.getAuditType() == 2) {//实名认证
            // Once verified, the real-name row ignores its stored status and always reads as
            // verified.
            if (realNameVerified) {
                holder.perfectTV.setText("已实名");
                holder.perfectTV.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_99));
            } else {
                applyRealNameStatus(bean.getAuditShowStatus(), holder.perfectTV);
            }
        } else {
            applyGeneralStatus(bean.getAuditShowStatus(), holder.perfectTV);
        }

        holder.nameTV.setText(bean.getName());
        holder.detailTV.setText(bean.getDesc());
    }

    /**
     * 实名认证认证状态：1-未完善，2-审核中，3-未通过，4-已通过
     */
    private void applyRealNameStatus(int auditShowStatus, TextView statusTV) {
        // Status 4 shows the same prompt as 1 here, because this method runs only when the user is
        // not verified. Any other value leaves the view's previous text and colour, which may come
        // from a recycled row.
        switch (auditShowStatus) {
            case 1:
            case 4:
                statusTV.setText("去实名");
                statusTV.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_5aa5ff));
                break;
            case 2:
                statusTV.setText("审核中");
                statusTV.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_99));
                break;
            case 3:
                statusTV.setText("未通过");
                statusTV.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_e56767));
                break;
        }
    }

    /**
     * 除实名认证外的认证状态：1-未完善，2-审核中，3-未通过，4-通过
     */
    private void applyGeneralStatus(int auditShowStatus, TextView statusTV) {
        // Any value outside 1 to 4 leaves the view's previous text and colour unchanged.
        switch (auditShowStatus) {
            case 1:
                statusTV.setText("未完善");
                statusTV.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_5aa5ff));
                break;
            case 2:
                statusTV.setText("审核中");
                statusTV.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_99));
                break;
            case 3:
                statusTV.setText("未通过");
                statusTV.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_e56767));
                break;
            case 4:
                statusTV.setText("通过");
                statusTV.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_99));
                break;

        }
    }

    /**
     * 根据类型找到对应的数据
     */
    private DoctorStatus.ListBean findBeanByAuditType(List<DoctorStatus.ListBean> list, int targetAuditType) {
        // Returns the first record of the type, so later records of the same type are ignored. A
        // null or empty list gives null for every type, and setItems then shows an empty list.
        if (list != null && !list.isEmpty()) {
            for (DoctorStatus.ListBean bean : list) {
                if (bean.getAuditType() == targetAuditType) {
                    return bean;
                }
            }
        }
        return null;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * An inner class, so it reads the adapter's items, realNameVerified and certificationActivity
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_container)
        public RelativeLayout itemContainer;
        @BindView(R.id.detailTV)
        public TextView detailTV;//详情
        @BindView(R.id.perfectTV)
        public TextView perfectTV;//认证状态
        @BindView(R.id.nameTV)
        public TextView nameTV;//名字

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this::handleItemClick);
        }

        @SensorsDataInstrumented
        private void handleItemClick(View view) {
            int position = getAdapterPosition();
            // A holder that is not bound to a position, for example while a layout is pending,
            // ignores the tap and records no click.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The position indexes the ordered list built by setItems, not the raw list.
            DoctorStatus.ListBean item = items.get(position);
            String failedToCheck = certificationActivity.getString(R.string.doctor_certification_failed);//审核失败
            String acquisitionData = certificationActivity.getString(R.string.doctor_certification_data);

            switch (item.getAuditType()) {
                case 2: //实名认证
                    //已实名时按已通过处理
                    int auditShowStatus = item.getAuditShowStatus();
                    // When verified, the activity is given status 4 so it handles the record as
                    // passed, matching the label shown by bindItem.
                    if (realNameVerified) {
                        auditShowStatus = 4;
                    }
                    // Each audit type passes its own target screen and a fixed integer of its own
                    // to the activity, together with the shared strings and the reject reason.
                    certificationActivity.handleAuditStatus(auditShowStatus, AuthGuideActivity.class,
                            failedToCheck, acquisitionData, 400,
                            item.getRejectReason(),item.getAuditType());
                    break;
                case 3: //医师执业证
                    certificationActivity.handleAuditStatus(item.getAuditShowStatus(),
                            DoctorLicenseActivity.class, failedToCheck, acquisitionData,
                            300, item.getRejectReason(),item.getAuditType());
                    break;
                case 4: //工牌/工作证
                    certificationActivity.handleAuditStatus(item.getAuditShowStatus(), WorkCardVerifyActivity.class,
                            failedToCheck, acquisitionData,
                            500, item.getRejectReason(),item.getAuditType());
                    break;
                case 8://技术职称
                    certificationActivity.handleAuditStatus(item.getAuditShowStatus(), JobTitleVerifyActivity.class, failedToCheck, acquisitionData,
                            1000, item.getRejectReason(),item.getAuditType());
                    break;
                case 9://医师资格证
                    certificationActivity.handleAuditStatus(item.getAuditShowStatus(), MedicalQualificationCertificateActivity.class, failedToCheck, acquisitionData,
                            1100, item.getRejectReason(),item.getAuditType());
                    break;
            }
            // Runs after the switch, so taps on audit types the switch does not list are still
            // recorded even though they open nothing.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Only stores the flag. It affects the next setItems and every later bind, but does not
     * refresh the list by itself.
     */
    public void setRealNameVerified(boolean realNameVerified) {
        this.realNameVerified = realNameVerified;
    }

    /**
     * 根据审核类型标识为审核中
     */
    public void markReviewingByAuditType(int targetAuditType) {
        // Changes only the first record of the given type. The list is redrawn even when items is
        // null or no record matches.
        if (items != null) {
            for (DoctorStatus.ListBean bean : items) {
                if (targetAuditType == bean.getAuditType()) {
                    bean.setAuditShowStatus(2);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

}
