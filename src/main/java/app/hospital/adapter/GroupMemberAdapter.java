/*
 * Shows a group's members as avatar tiles, followed by action tiles for adding and removing
 * patients. setPatients rebuilds items by appending placeholder Patient entries to the caller's
 * list. convert recognises those entries only by their position at the end of items, not by their
 * contents. showAddButton must therefore be set before setPatients, since it decides both whether
 * the add entry is appended and whether the second-to-last position is drawn as one. Member tiles
 * load a circular avatar from the head URL or fall back to a default image.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.core.common.util.DensityUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Patient;

import com.bumptech.glide.Glide;
import lib.common.image.ImageLoader;
import lib.common.image.ImageOptions;
import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class GroupMemberAdapter extends BaseRecyclerAdapter<Patient> {

    /**
     * Defaults to true, so the add tile appears unless it is switched off before setPatients is
     * called.
     */
    private boolean showAddButton = true;

    public GroupMemberAdapter(Context context, List<Patient> patients) {
        super(context, R.layout.recycle_item_goup_member, patients);
    }

    /**
     * The cast requires the header image's parent in the row layout to be a LinearLayout. Sizes
     * are given in dp and converted to pixels: 38 for action icons and 50 for avatars.
     */
    private void setHeaderSize(ImageView headerIV, int size) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) headerIV.getLayoutParams();
        linearParams.width = DensityUtils.dp2px(context, size);
        linearParams.height = DensityUtils.dp2px(context, size);
        headerIV.setLayoutParams(linearParams);
    }

    @Override
    public void convert(RecyclerHolder holder, Patient patient, int position) {
        // The trailing entries are the add / remove buttons appended in setPatients
        if (items.size() == 1 && position == items.size() - 1) {
            // A single item can only be the lone add entry that setPatients creates for an empty
            // member list, so it gets the add icon and label.
            ImageView headerIV = (ImageView) holder.getView(R.id.headerIV);
            // Clearing cancels any avatar request still bound to this recycled view, so a late
            // load cannot replace the action icon.
            Glide.clear(headerIV);
            setHeaderSize(headerIV, 38);
            headerIV.setImageResource(R.mipmap.patient_btn_group_add);
            holder.setText(R.id.patientNameTV, "添加患者");
        } else if (position == items.size() - 1) {
            // Whenever there is more than one item, the last position is the remove entry that
            // setPatients always appends.
            ImageView headerIV = (ImageView) holder.getView(R.id.headerIV);
            Glide.clear(headerIV);
            setHeaderSize(headerIV, 38);
            headerIV.setImageResource(R.mipmap.patient_btn_group_delete);
            holder.setText(R.id.patientNameTV, "移除患者");
        } else if (position == items.size() - 2 && showAddButton) {
            // With the add tile on, it sits just before the remove tile. Example: 3 members give 5
            // entries, and positions 3 and 4 become add and remove.
            ImageView headerIV = (ImageView) holder.getView(R.id.headerIV);
            Glide.clear(headerIV);
            setHeaderSize(headerIV, 38);
            headerIV.setImageResource(R.mipmap.patient_btn_group_add);
            holder.setText(R.id.patientNameTV, "添加患者");
        } else {
            // The label prefers the patient note, then the patient name, then a dash placeholder.
            if (!TextUtils.isEmpty(patient.getPatientNote())) {
                holder.setText(R.id.patientNameTV, patient.getPatientNote());
            } else if (!TextUtils.isEmpty(patient.getPatientName())) {
                holder.setText(R.id.patientNameTV, patient.getPatientName());
            } else {
                holder.setText(R.id.patientNameTV, "--");
            }
            if (!TextUtils.isEmpty(patient.getHeadUrl())) {
                ImageView headerIV = (ImageView) holder.getView(R.id.headerIV);
                // The size is reset on every bind because this view may have been shrunk to 38 dp
                // while it was showing an action tile.
                setHeaderSize(headerIV, 50);
                int defaultHeaderRes = R.mipmap.im_default_patient_head;
                ImageOptions options = new ImageOptions.ImageOptionsBuilder().circle(true).build();
                ImageLoader.with(context).load(patient.getHeadUrl())
                        .apply(options)
                        .placeholder(defaultHeaderRes)
                        .error(defaultHeaderRes)
                        .into(headerIV);
            } else {
                ImageView headerIV = (ImageView) holder.getView(R.id.headerIV);
                // Clearing stops an earlier avatar load from landing on the default image.
                Glide.clear(headerIV);
                setHeaderSize(headerIV, 50);
                headerIV.setImageResource(R.mipmap.im_default_patient_head);
            }
        }
    }

    public boolean isShowAddButton() {
        return showAddButton;
    }

    /**
     * Appends the placeholder entries to the passed list itself, then copies that list into items.
     * A null argument leaves items unchanged but still refreshes the view. Example: an empty list
     * gives just the add entry; 2 members with the add button on give 4 entries (2 members, add,
     * remove).
     */
    public void setPatients(List<Patient> patients) {
        if (patients != null) {
            // items is cleared without a null check, so the base adapter must already hold a list
            // at this point.
            items.clear();
            if (patients.size() == 0) {
                Patient patient = new Patient();
                patient.setPatientName("添加患者");
                patients.add(patient);
                items.addAll(patients);
            } else {
                if (showAddButton) {
                    Patient patient = new Patient();
                    patient.setPatientName("添加患者");
                    patients.add(patient);

                }
                Patient patient = new Patient();
                patient.setPatientName("移除患者");
                patients.add(patient);
                items.addAll(patients);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Takes effect only at the next setPatients and rebind; it does not add or remove an entry by
     * itself.
     */
    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }
}
