/*
 * Shows a group's patients, with the trailing items acting as action buttons rather than patients.
 * setPatientListDatas appends marker Patient objects, an add entry when showAddBt is true and then
 * a remove entry. bindItem recognises these markers purely by position: the last item is remove,
 * or add when the list holds only one entry, and the second-to-last is add while showAddBt is set.
 * Real patients show a round 50dp avatar, buttons a 38dp icon.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Patient;
import cn.ralvonia.hospital.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 *问诊管理编辑分组Adapter
 */
public class EditGroupAdapter extends CommonAdapter<Patient> {
    /**
     * Must be set before setPatientListDatas, because both the appended entries and bindItem's
     * position checks read it.
     */
    private boolean showAddBt=true;
    public EditGroupAdapter(Context context, List<Patient> datas) {
        super(context, R.layout.recycle_item_goup_member, datas);
    }


    //设置头像大小
    private void setHeaderSizeDp(ImageView headIv,int size){
        // The ImageView's parent must be a LinearLayout for this cast; size is given in dp and
        // converted to pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headIv.getLayoutParams();
        layoutParams.width=DensityUtil.dip2px(mContext,size);
        layoutParams.height= DensityUtil.dip2px(mContext,size);
        headIv.setLayoutParams(layoutParams);
    }

    @Override
    protected void bindItem(ViewHolder holder, Patient item, int position) {

        // A one-item list can only be the lone add entry that setPatientListDatas creates for an
        // empty group.
        if (mDatas.size()==1&&position==mDatas.size()-1) {
            ImageView patient_add=holder.getView(R.id.headerIV);
            // Clearing Glide first stops an earlier avatar load for this recycled view from
            // replacing the button icon.
            Glide.clear(patient_add);
            setHeaderSizeDp(patient_add,38);
            patient_add.setImageResource(R.mipmap.patient_btn_group_add);
            holder.setText(R.id.nameTV,"添加患者");
        }else if (position==mDatas.size()-1){  //最后一项为移除按钮
            ImageView patient_remove=holder.getView(R.id.headerIV);
            Glide.clear(patient_remove);
            setHeaderSizeDp(patient_remove,38);
            patient_remove.setImageResource(R.mipmap.patient_btn_group_delete);
            holder.setText(R.id.nameTV,"移除患者");
        } else if (position==mDatas.size()-2&&showAddBt) {
            ImageView patient_add=holder.getView(R.id.headerIV);
            Glide.clear(patient_add);
            setHeaderSizeDp(patient_add,38);
            patient_add.setImageResource(R.mipmap.patient_btn_group_add);
            holder.setText(R.id.nameTV,"添加患者");
        } else {

            // The displayed name falls back from note to name, then to "--".
            if (!TextUtils.isEmpty(item.getPatientNote())) {
                holder.setText(R.id.nameTV, item.getPatientNote());
            } else if (!TextUtils.isEmpty(item.getPatientName())) {
                holder.setText(R.id.nameTV, item.getPatientName());
            }  else {
                holder.setText(R.id.nameTV, "--");
            }

            if (!TextUtils.isEmpty(item.getHeadUrl())) {
                ImageView patient_head=holder.getView(R.id.headerIV);
                setHeaderSizeDp(patient_head,50);
                Glide.with(mContext)
                        .load(item.getHeadUrl())
                        .bitmapTransform(new GlideCircleTransform(mContext))
                        .placeholder(R.mipmap.im_default_patient_head)
                        .error(R.mipmap.im_default_patient_head)
                        .into(patient_head);
            } else {
                ImageView  patient_head2=holder.getView(R.id.headerIV);
                Glide.clear(patient_head2);
                setHeaderSizeDp(patient_head2,50);
                patient_head2.setImageResource(R.mipmap.im_default_patient_head);
            }
        }

    }

    public void setPatientListDatas(List<Patient> patientList) {
        Patient patient;
        // A null list leaves mDatas as it was but still refreshes. The marker entries are appended
        // to the passed list itself before it is copied into mDatas. Example: 3 patients with
        // showAddBt true become 5 items, with add at index 3 and remove at index 4.
        if (patientList != null) {
            mDatas.clear();
            if (patientList.size()==0){
                patient=new Patient();
                patient.setPatientName("添加患者");
                patientList.add(patient);
                mDatas.addAll(patientList);
            }else{
                if (showAddBt){
                    patient=new Patient();
                    patient.setPatientName("添加患者");
                    patientList.add(patient);
                }
                patient=new Patient();
                patient.setPatientName("移除患者");
                patientList.add(patient);
                mDatas.addAll(patientList);
            }
        }
        notifyDataSetChanged();
    }

    public void setShowAddBt(boolean showAddBt){
        this.showAddBt=showAddBt;
    }

    public boolean getShowState(){
        return showAddBt;
    }
}
