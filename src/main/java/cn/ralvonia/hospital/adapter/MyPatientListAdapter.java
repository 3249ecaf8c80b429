/*
 * Flattens a TreeMap of letter-keyed patient groups into one list for a RecyclerView, writes each
 * group's key into its patients, and appends a single footer row showing the patient count. A
 * letter index records where each letter starts; it drives the section header on the first row of
 * each letter and getPositionOfLetter. In selection mode, taps toggle a patient's checked flag,
 * refresh that row later, notify selectionListener and maintain a set of selected ids whose size
 * goes to countListener. updateData and removePatient rebuild the index and refresh the whole
 * list.
 */
package cn.ralvonia.hospital.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Patient;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.callback.ProgressCallback;

import lib.common.image.ImageLoader;
import lib.common.image.ImageOptions;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

public class MyPatientListAdapter extends RecyclerView.Adapter<MyPatientListAdapter.MyPatientVH>
{
    /**
     * Letter-keyed source groups; TreeMap iteration order fixes the order of the rows.
     */
    private TreeMap<String, List<Patient>> sections;
    /**
     * Flat row list built from sections; a patient row's adapter position equals its index here,
     * and the footer sits one past the end.
     */
    private List<Patient> patients;
    private List<String> letters;
    /**
     * Maps each section letter to the position of its first patient, e.g. rows A, A, B give A→0
     * and B→2.
     */
    private HashMap<String, Integer> letterPositions;
    private boolean selectionMode;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private SelectionListener selectionListener;
    private ProgressCallback countListener;
    /**
     * Ids of checked patients, without duplicates or empty ids; its size is what countListener
     * receives.
     */
    private HashSet<String> selectedIds;

    /**
     * The index must be built after the items, because rebuildLetterIndex reads the patients list.
     */
    public MyPatientListAdapter(TreeMap<String, List<Patient>> sections) {
        this.sections = sections;
        this.patients = new ArrayList<>();
        this.letters = new ArrayList<>();
        this.letterPositions = new HashMap<>();
        rebuildItems();
        rebuildLetterIndex();
        this.selectedIds = new HashSet<>();
    }

    public interface SelectionListener
    {
        void onSelectionChanged();
    }

    public String[] getLetterArray() {
        return letters.toArray(new String[letters.size()]);
    }

    public OnItemClickListener getClickListener() {
        return clickListener;
    }

    public OnItemLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public TreeMap<String, List<Patient>> getSections() {
        return sections;
    }

    /**
     * Returns the adapter position of the first patient under the given letter, as recorded by the
     * last rebuildLetterIndex.
     */
    public int getPositionOfLetter(String letter) {
        if (letterPositions != null) {
            return letterPositions.get(letter);
        } else {
            return -1;
        }
    }

    /**
     * Shared by both row types; all fields are optional bindings, so any whose id is absent from
     * the inflated layout stays null.
     */
    public static class MyPatientVH extends RecyclerView.ViewHolder
    {

        @BindView(R.id.iv_image)
        @Nullable
        public ImageView iv_image;
        @BindView(R.id.tv_letter)
        @Nullable
        public TextView tv_letter;
        @BindView(R.id.tv_username)
        @Nullable
        public TextView tv_username;
        @BindView(R.id.patientNoteTV)
        @Nullable
        public TextView patientNoteTV;
        @BindView(R.id.totalTV)
        @Nullable
        public TextView totalTV;
        @BindView(R.id.selectedCB)
        @Nullable
        public CheckBox selectedCB;
        @BindView(R.id.selectedRL)
        @Nullable
        public RelativeLayout selectedRL;
        @BindView(R.id.ll_root)
        @Nullable
        public LinearLayout rootLl;

        public MyPatientVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    @Override
    public void onBindViewHolder(MyPatientVH holder, int position) {
        // Footer rows only get the total text; everything else below applies to patient rows.
        int type = getItemViewType(position);
        if (type == TYPE_ITEM) {
            final Patient current = patients.get(position);
            ImageLoader.with(holder.iv_image.getContext())
                    .load(current.getHeadUrl())
                    .apply(new ImageOptions.ImageOptionsBuilder()
                            .circle(true)
                            .build())
                    .placeholder(R.mipmap.im_default_patient_head)
                    .error(R.mipmap.im_default_patient_head)
                    .into(holder.iv_image);
            // Shows the section letter only on the first row of its section, by comparing this
            // position with the recorded start of the patient's letter.
            if (position == letterPositions.get(current.getLetters())) {
                holder.tv_letter.setText(current.getLetters());
                holder.tv_letter.setVisibility(View.VISIBLE);
            } else {
                holder.tv_letter.setVisibility(View.GONE);
            }
            // Prefers the note over the name; either is cut when longer than 10 characters, e.g. a
            // 12-character text shows its first 9 characters plus "...", while a 10-character text
            // is shown whole.
            String patientNote = current.getPatientNote();
            if (TextUtils.isEmpty(patientNote)) {
                if (!TextUtils.isEmpty(current.getPatientName()) && current.getPatientName().length() > 10) {
                    holder.patientNoteTV.setText(current.getPatientName().substring(0, 9) + "...");
                } else {
                    holder.patientNoteTV.setText(current.getPatientName());
                }
            } else {
                if (patientNote.length() > 10) {
                    holder.patientNoteTV.setText(patientNote.substring(0, 9) + "...");
                } else {
                    holder.patientNoteTV.setText(patientNote);
                }
            }

            // Listeners are set again on every bind because they capture this row's patient and
            // bind-time position.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v) {
                    //在多选模式下，长按不做任何操作
                    if (selectionMode) {
                        return true;
                    }
                    if (longClickListener != null) {
                        return longClickListener.onItemLongClick(holder.itemView, holder.itemView, holder, holder.getAdapterPosition(), current);
                    } else {
                        return false;
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Outside selection mode the tap goes to clickListener with the holder's
                    // current adapter position; either way the click is then reported to the
                    // analytics helper.
                    if (selectionMode) {
                        //在多选模式下，单击item将item选择
                        applyCheckState(current, !current.isChecked(), position);
                    } else {
                        if (clickListener != null) {
                            clickListener.onItemClick(holder.itemView, holder.itemView, holder, holder.getAdapterPosition(), current);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The checkbox area appears only in selection mode; its state is restored from the
            // patient so that a recycled view shows the right tick.
            holder.selectedRL.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            holder.selectedCB.setChecked(current.isChecked());
            // The checkbox and its surrounding area both toggle the same patient, so tapping
            // either one has the same effect.
            holder.selectedCB.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    applyCheckState(current, !current.isChecked(), position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.selectedRL.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    applyCheckState(current, !current.isChecked(), position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // The total excludes the footer itself: with 5 patients getItemCount is 6 and the text
            // receives "5".
            holder.totalTV.setText(String.format(JKApplication.getGlobalContext().getResources().getString(R.string.patient_list_total), String.valueOf(getItemCount() - 1)));
        }
    }

    /**
     * View type of patient rows; any other value makes onCreateViewHolder inflate the footer
     * layout.
     */
    public static final int TYPE_ITEM = 0;

    public static final int TYPE_FOOTER = 1;

    @Override
    public MyPatientVH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new MyPatientVH(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.sort_recyclerview_item, parent, false));
        } else {
            return new MyPatientVH(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.sort_recyclerview_item_footer, parent, false));
        }
    }

    //构造整个列表数据
    private void rebuildItems() {
        // Clearing first keeps repeated rebuilds from duplicating rows; a null or empty map leaves
        // the list empty.
        patients.clear();    //先清空
        if (sections == null || sections.isEmpty()) {
            return;
        }
        for (String key : sections.keySet()) {
            List<Patient> group = sections.get(key);
            // Empty groups add no rows and therefore no letter in the index.
            if (group == null || group.isEmpty()) {
                continue;
            }
            int size = group.size();
            for (int i = 0; i < size; i++) {
                Patient patient = group.get(i);
                // Key "_#" is stored as "#", and every key is upper-cased before being written
                // into each patient, so the index letters are upper-case.
                if ("_#".equals(key)) {
                    key = "#";
                }
                patient.setLetters(key.toUpperCase());
                patients.add(patient);
            }
        }
    }

    //构造字母索引位置
    private void rebuildLetterIndex() {
        letters.clear();
        letterPositions.clear();
        if (patients == null) {
            return;
        }
        // Relies on patients being grouped by letter, as rebuildItems produces; a new entry is
        // recorded only where a row's letter differs from the previous row's.
        String previousLetter = null;
        for (int i = 0; i < patients.size(); i++) {
            Patient next = patients.get(i);
            String currentLetter = next.getLetters();
            if (!currentLetter.equals(previousLetter)) {
                letterPositions.put(currentLetter, i);
                letters.add(currentLetter);
                previousLetter = currentLetter;
            }
        }
    }

    /**
     * Only a patient actually in the list triggers a rebuild; removal shifts later rows, so letter
     * positions are recomputed before the full refresh.
     */
    public void removePatient(Patient patient) {
        if (patient != null && patients.remove(patient)) {
            //刷新adapter，刷新字母位置表
            rebuildLetterIndex();
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the source map and rebuilds rows and index before notifying, so the RecyclerView
     * reads consistent data.
     */
    public void updateData(TreeMap<String, List<Patient>> sections) {
        this.sections = sections;
        rebuildItems();
        rebuildLetterIndex();
        //刷新adapter
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; rows show the checkbox area and switch tap behaviour the next time
     * they are bound.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setCountListener(ProgressCallback countListener) {
        this.countListener = countListener;
    }

    @Override
    public int getItemCount() {
        // Adds one footer row when there is at least one patient, e.g. 0 patients give 0 rows and
        // 3 give 4.
        return patients == null || patients.size() == 0 ? 0 : patients.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItemCount() > 0) {
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
        }
        return TYPE_ITEM;
    }

    /**
     * Order matters: the flag is set before updateSelectionFor reads it, and the id set changes
     * before notifyCountChanged reports its size. selectionListener is called without a null
     * check, so it has to be set before any row can be toggled.
     */
    private void applyCheckState(Patient patient, boolean checked, int position) {
        patient.setChecked(checked);
        postItemChanged(position);
        selectionListener.onSelectionChanged();//通知选人信息改变
        updateSelectionFor(patient);
        notifyCountChanged();
    }

    /**
     * @param position  发送消息及时更新列表
     */
    private void postItemChanged(final int position) {
        // Posting defers notifyItemChanged to a later pass of the calling thread's message queue
        // instead of running it inside the click handler; the Handler binds to that thread's
        // Looper.
        new Handler().post(new Runnable()
        {
            @Override
            public void run() {
                notifyItemChanged(position);
            }
        });
    }

    private void notifyCountChanged() {
        // Reports the number of selected ids, not the number of checked rows.
        if (countListener != null && selectedIds != null) {
            countListener.onProgress(selectedIds.size());
        }
    }

    /**
     * 更新集合的状态
     * 1：是选中状态添加到集合中
     * 2：不是选中状态在集合中删除
     * 3：不能重复添加
     */
    private void updateSelectionFor(Patient patient) {
        // Adds the id when the patient is checked and removes it otherwise; a null patient is
        // ignored.
        if (patient != null) {
            if (patient.isChecked()) {
                addSelectedId(patient.getPatientId());
            } else {
                removeSelectedId(patient.getPatientId());
            }
        }
    }

    private void addSelectedId(final String patientId) {
        // Null or empty ids are never stored, and the contains check makes a repeated add a no-op.
        if (selectedIds != null && !TextUtils.isEmpty(patientId) && !selectedIds.contains(patientId)) {
            selectedIds.add(patientId);
        }
    }

    private void removeSelectedId(String patientId) {
        if (selectedIds != null && !TextUtils.isEmpty(patientId) && selectedIds.contains(patientId)) {
            selectedIds.remove(patientId);
        }
    }
}
