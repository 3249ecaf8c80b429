/*
 * Shows patients in a RecyclerView as an alphabetical list with letter headers, framed by a search
 * row, a row of shortcut entries and a closing total row. setPatients and removePatient feed
 * buildIndex. It groups patients by the first letter of their note pinyin or else their name
 * pinyin, sorts each group, and rebuilds the flat patients list together with letters and
 * letterPositions. onBindViewHolder reads those structures to decide which rows show a letter
 * header or a divider. Adapter positions 0 and 1 are the search and entry rows, so patient i sits
 * at adapter position i + 2.
 */
package cn.ralvonia.hospital.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import cn.ralvonia.hospital.activity.GroupActivity;
import cn.ralvonia.hospital.activity.InviteNewActivity;
import cn.ralvonia.hospital.activity.NewGroupActivity;
import cn.ralvonia.hospital.activity.NewPatientActivity;
import cn.ralvonia.hospital.activity.TeachingMaterialsActivity;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.common.EventTracker;
import app.hospital.common.NoticeManager;

import lib.common.image.ImageLoader;
import lib.common.image.ImageOptions;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * A single MyPatientVH type serves all four row kinds. getItemViewType picks the layout, and
 * onBindViewHolder fills only the views that layout holds.
 */
public class MyPatientListDBAdapter extends RecyclerView.Adapter<MyPatientListDBAdapter.MyPatientVH>{
    /**
     * 普通
     */
    public static final int TYPE_PATIENT = 0;
    /**
     * 底部显示患者总数
     */
    public static final int TYPE_HEADER = 1;
    /**
     * 头部入口（新关注患者、分组、群发消息、患教资料）
     */
    public static final int TYPE_FOOTER = 2;
    /**
     * 搜索统一处理
     */
    public static final int TYPE_SEARCH = 3;
    /**
     * 对special的排序，统一处理
     */
    public static final Character SECTION_KEY = '#';
    /**
     * Also used to start activities. onNewPatientClick casts it to Activity, so it must be one
     * when that entry is tapped.
     */
    private Context context;
    private OnSearchClickListener searchClickListener;
    /**
     * Raw text for the entry row's count badge. showPatientCount shows it only when it parses to a
     * positive int.
     */
    private String countText = null;
    private boolean headMessageVisible = true;

    /**
     * Orders patients inside one letter group by getVPy, with empty values first. For example, "",
     * "liu" and "lina" sort to "", "lina", "liu". If either side is null, the two count as equal.
     */
    private Comparator<PatientInfoEntity> pinyinComparator = new Comparator<PatientInfoEntity>() {

        @Override
        public int compare(PatientInfoEntity o1, PatientInfoEntity o2) {
            if (o1 != null && o2 != null) {
                if (TextUtils.isEmpty(o1.getVPy()) && TextUtils.isEmpty(o2.getVPy()))
                    return 0;
                else if (TextUtils.isEmpty(o1.getVPy()))
                    return -1;
                else if (TextUtils.isEmpty(o2.getVPy()))
                    return +1;

                return o1.getVPy().compareTo(o2.getVPy());
            }
            return 0;
        }
    };

    /**
     * Flat display order built by buildIndex: the letter groups in A to Z order, then the '#'
     * group last. Index i here is adapter position i + 2.
     */
    private List<PatientInfoEntity> patients = new ArrayList<PatientInfoEntity>();
    /**
     * Section keys in the same order as their groups appear in patients, returned by getLetters.
     */
    private List<String> letters = new ArrayList<>();
    /**
     * Patients keyed by their uppercase first letter or '#'. The TreeMap keeps keys in char order,
     * where '#' sorts before 'A'.
     */
    private TreeMap<Character, List<PatientInfoEntity>> letterGroups = new TreeMap<Character, List<PatientInfoEntity>>();
    /**
     * Maps each section key to the index in patients of that section's first member. Letter
     * headers, dividers and getPositionForLetter all read it.
     */
    private TreeMap<String, Integer> letterPositions = new TreeMap<String, Integer>();

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener longClickListener;

    public MyPatientListDBAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * 清除
     *
     * @param entity
     */
    public void removePatient(PatientInfoEntity entity) {
        if (entity == null || patients == null || patients.size() <= 0) {
            return;
        }
        // buildIndex clears patients before reading its source, so it is handed a copy. Passing
        // patients itself would rebuild from an emptied list.
        if (patients.remove(entity)) {
            buildIndex(new ArrayList(patients));
        }
    }

    /**
     * 设置头部显示的患者数量
     *
     * @param text
     */
    public void setCountText(String text) {
        this.countText = text;
    }

    /**
     * 设置病人
     *
     * @param data
     */
    public void setPatients(List<PatientInfoEntity> data) {
        buildIndex(data);
        notifyDataSetChanged();
    }


    /**
     * 设置item点击
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // 第一个header和最后一个footer和头部的search要算在内的
        if (patients == null || patients.size() == 0) {
            // With no patients, only the search row and the entry row remain, and the total row is
            // dropped.
            return 2;
        }
        // Search row, entry row, one row per patient, then the total row. For example, 5 patients
        // give 8 items.
        return this.patients.size() + 3;
    }

    /**
     * 设置item长按
     *
     * @param listener
     */
    public void setLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }


    /**
     * 搜索点击回调
     */
    public interface OnSearchClickListener {
        void onSearchClick();
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.searchClickListener = onSearchClickListener;
    }

    @Override
    public int getItemViewType(int position) {

        //搜索类型
        if (getItemCount() > 0 && position == 0) {
            return TYPE_SEARCH;
        }

        // Position 1 is always the shortcut entry row.
        if (getItemCount() > 0 && position == 1) {
            return TYPE_FOOTER;
        }

        // The last position becomes the total row only when it is neither 0 nor 1. So with an
        // empty list (2 items), no total row appears.
        if (getItemCount() > 0 && position == (getItemCount() - 1) && position != 0 && position != 1) {
            return TYPE_HEADER;
        }

        return TYPE_PATIENT;
    }

    /**
     * 设置头部消息visible状态
     *
     * @param headMessageVisible
     */
    public void setHeadMessageVisible(boolean headMessageVisible) {
        this.headMessageVisible = headMessageVisible;
    }

    /**
     * 按首字母分组并排序
     *
     * @param source
     */
    private void buildIndex(List<PatientInfoEntity> source) {
        // A null source leaves the current index as it was, but the adapter is still notified
        // below.
        if (source != null && source.size() >= 0) {
            patients.clear();
            letterGroups.clear();
            letters.clear();
            letterPositions.clear();

            PatientInfoEntity patient;
            String patientNote;
            String realName;
            char firstLetter;
            List<PatientInfoEntity> group;
            for (int i = 0, size = source.size(); i < size; i++) {
                patient = source.get(i);
                // The section letter comes from the note pinyin first, then the name pinyin, and
                // otherwise stays '#'.
                patientNote = patient.getPatientNotePy();
                realName = patient.getPatientNamePy();
                firstLetter = SECTION_KEY;
                if (!TextUtils.isEmpty(patientNote)) {
                    firstLetter = patientNote.charAt(0);
                } else if (!TextUtils.isEmpty(realName)) {
                    firstLetter = realName.charAt(0);
                }

                // Anything outside a to z and A to Z, such as a digit, goes to '#'. For example,
                // "3abc" gives '#' and "wang" gives 'W'.
                if (firstLetter < 'a' || firstLetter > 'z') {
                    if (firstLetter < 'A' || firstLetter > 'Z') {
                        firstLetter = SECTION_KEY;
                    }
                }
                // Uppercasing lets 'w' and 'W' share one group. '#' passes through unchanged.
                firstLetter = Character.toUpperCase(firstLetter);
                // The letter is stored on the patient so that onBindViewHolder can look up its
                // section start in letterPositions.
                patient.setLetters(firstLetter + "");
                group = letterGroups.get(firstLetter);
                if (group == null) {
                    group = new ArrayList<>();
                }
                group.add(patient);
                // Putting the group back is what registers a newly created list. For an existing
                // group, it just replaces the entry with the same list.
                letterGroups.put(firstLetter, group);
            }

            if (letterGroups != null && !letterGroups.isEmpty()) {
                String key = "";
                List<PatientInfoEntity> letterGroup;
                int position = 0;
                // Keys are walked in char order. '#' is skipped here so that it lands after 'Z',
                // even though it sorts before 'A'.
                for (Character letter : letterGroups.keySet()) {
                    letterGroup = letterGroups.get(letter);
                    Collections.sort(letterGroup, pinyinComparator);
                    if (letter != SECTION_KEY) {
                        // skip special section
                        patients.addAll(letterGroup);
                        key = letter + "";
                        // position counts the patients added so far, so it is this group's first
                        // index. For example, groups L with 2 and W with 3 give L→0 and W→2, and a
                        // '#' group would then get 5.
                        letterPositions.put(key, position);
                        if (letterGroup != null) {
                            position += letterGroup.size();
                        }
                        letters.add(key);
                    }
                }
                // The '#' group is appended last and takes the index right after the final letter
                // group.
                if (letterGroups.containsKey(SECTION_KEY)) {
                    key = SECTION_KEY + "";
                    letterGroup = letterGroups.get(SECTION_KEY);
                    // just append to the end.
                    patients.addAll(letterGroup);
                    letterPositions.put(key, position);
                    letters.add(key);
                }
            }
        }
        // The adapter is notified even when the source was null, so setPatients ends up notifying
        // twice.
        notifyDataSetChanged();
    }

    /**
     * Copies the keys into a new array, in display order.
     */
    public String[] getLetters() {
        return letters.toArray(new String[letters.size()]);
    }

    /**
     * Returns the map itself, so its contents change on every rebuild.
     */
    public TreeMap<Character, List<PatientInfoEntity>> getLetterGroups() {
        return letterGroups;
    }

    /**
     * letter must be a key from getLetters(). For any other value, the lookup yields null, and
     * unboxing it to int throws NullPointerException. The result indexes patients, so add 2 to get
     * the adapter position.
     */
    public int getPositionForLetter(String letter) {
        if (letterPositions != null) {
            return letterPositions.get(letter);
        }
        return -1;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final MyPatientVH holder, int position) {
        if (getItemViewType(position) == TYPE_PATIENT) {
            //前面有search和footer，所以要-2
            int realPosition = position - 2;
            // Positions outside the patient range bind nothing.
            if (realPosition < 0 || realPosition > patients.size() - 1) {
                return;
            }
            final PatientInfoEntity patient = patients.get(realPosition);
            // 头像
            ImageOptions imageOptions = new ImageOptions.ImageOptionsBuilder().setCircle(true).build();
            ImageLoader.with(holder.iv_image.getContext())
                    .load(patient.getHeadUrl())
                    .apply(imageOptions)
                    .placeholder(R.mipmap.im_default_patient_head)
                    .error(R.mipmap.im_default_patient_head)
                    .into(holder.iv_image);
            //判断是否需要显示A-Z字母头
            int section = letterPositions.get(patient.getLetters());
            // Only the first patient of a section shows the letter header. With L→0 and W→2,
            // patient rows 0 and 2 show "L" and "W".
            if (realPosition == section) {
                holder.tv_letter.setText(patient.getLetters());
                holder.tv_letter.setVisibility(View.VISIBLE);
            } else {
                holder.tv_letter.setVisibility(View.GONE);
            }
            String patientNote = patient.getPatientNote();
            String realName = patient.getPatientName();
            // The note is preferred, and the real name is used when the note is empty.
            String patientName = TextUtils.isEmpty(patientNote) ? realName : patientNote;
            holder.patientNoteTV.setText(patientName);

            // Listeners are set on every bind so they capture this row's patient.
            // getAdapterPosition reports the current position, which includes the two leading
            // rows.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (longClickListener != null) {
                        return longClickListener.onItemLongClick(holder.itemView, holder.itemView, holder, holder.getAdapterPosition(), patient);
                    } else {
                        return false;
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.itemView, holder.itemView, holder, holder.getAdapterPosition(), patient);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //判断是否显示分割线
            if (letterGroups != null) {
                Character currentLetters = null;
                if (!TextUtils.isEmpty(patient.getLetters())) {
                    currentLetters = patient.getLetters().charAt(0);
                }
                // The divider is hidden on a section's last patient, at section start + group size
                // − 1. For example, W starting at 2 with 3 patients hides it at index 4.
                if (currentLetters != null && letterGroups.get(currentLetters) != null && realPosition == section + letterGroups.get(currentLetters).size() - 1) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == TYPE_HEADER) {//患者总数
            // The total shown here is patients.size(), not countText.
            holder.totalTV.setText(String.format(JKApplication.getGlobalContext().getResources().getString(R.string.patient_list_total), String.valueOf(patients.size())));
        } else if (getItemViewType(position) == TYPE_FOOTER) {//头部入口
            showPatientCount(holder.numPatientTV);
            //新关注患者
            holder.morePatientLL.setOnClickListener(v -> {
                onNewPatientClick(v);
            });
            // 分组
            holder.groupLL.setOnClickListener(v -> {
                onGroupClick(v);
            });
            // 群发消息
            holder.massMessageLL.setOnClickListener(v -> {
                onMassMessageClick(v);
            });
            // 患教资料
            holder.teachMaterialLL.setOnClickListener(v -> {
                onTeachMaterialClick(v);
            });

            if (headMessageVisible) {
                holder.headMessageLL.setVisibility(View.VISIBLE);
            } else {
                holder.headMessageLL.setVisibility(View.GONE);
            }
            // With no patients, the entry row takes the full list height so its no-data view fills
            // the screen. Otherwise it wraps its content.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            //根据数据的数量计算出列表的高度
            if (patients != null && patients.size() > 0) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.itemView.setLayoutParams(layoutParams);
                holder.noData.setVisibility(View.GONE);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.itemView.setLayoutParams(layoutParams);
                holder.noData.setVisibility(View.VISIBLE);
            }
            holder.invateDoctorBT.setOnClickListener(v -> {
                onInviteClick(v);
            });
        } else if (getItemViewType(position) == TYPE_SEARCH) {
            //搜索
            if (holder.searchLL != null) {
                // Guarded because every holder field is optional, and searchLL is null when the
                // inflated layout lacks it.
                holder.searchLL.setOnClickListener(v -> {
                    onSearchClick(v);
                });
            }
        }
    }

    /**
     * 显示病人数
     */
    private void showPatientCount(TextView numPatientTV) {
        // Text that fails to parse stays 0 via the empty catch. So "12" shows the badge, while
        // "0", "abc", empty or null hide it.
        if (!TextUtils.isEmpty(countText)) {
            int totalCount = 0;
            try {
                totalCount = Integer.parseInt(countText);
            } catch (Exception e) {
            }
            if (totalCount > 0) {
                numPatientTV.setVisibility(View.VISIBLE);
                numPatientTV.setText(countText);
            } else {
                numPatientTV.setVisibility(View.GONE);
            }
        } else {
            numPatientTV.setVisibility(View.GONE);
        }
    }

    @Override
    public MyPatientVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type has its own layout. The final branch serves TYPE_HEADER, the total row at
        // the end.
        if (viewType == TYPE_PATIENT) {
            return new MyPatientVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_my_patientdb, parent, false));
        } else if (TYPE_SEARCH == viewType) {
            return new MyPatientVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sort_recyclerview_item_search_header, parent, false));
        } else if (TYPE_FOOTER == viewType) {

            return new MyPatientVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sort_recyclerview_item_header, parent, false));
        } else {
            return new MyPatientVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sort_recyclerview_item_footer, parent, false));
        }
    }

    /**
     * All fields are nullable because each row layout holds only some of these ids. Code that
     * reads a field must match it to the row type whose layout contains it.
     */
    public static class MyPatientVH extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        @Nullable
        public ImageView iv_image;
        @BindView(R.id.tv_letter)
        @Nullable
        public TextView tv_letter;
        @BindView(R.id.dividerView)
        @Nullable
        public View dividerView;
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
        //根布局
        @BindView(R.id.ll_root)
        @Nullable
        public LinearLayout rootLl;
        //功能入口
        @BindView(R.id.groupLL)
        @Nullable
        public LinearLayout groupLL;
        @BindView(R.id.massMessageLL)
        @Nullable
        public LinearLayout massMessageLL;
        @BindView(R.id.teachMaterialLL)
        @Nullable
        public LinearLayout teachMaterialLL;
        //更多患者
        @BindView(R.id.morePatientLL)
        @Nullable
        public View morePatientLL;
        //数量
        @BindView(R.id.numPatientTV)
        @Nullable
        public TextView numPatientTV;
        //头部消息
        @BindView(R.id.headMessageLL)
        @Nullable
        public LinearLayout headMessageLL;
        //暂无数据
        @BindView(R.id.noDataView)
        @Nullable
        public View noData;
        //邀请好友。。。
        @BindView(R.id.invateDoctorBT)
        @Nullable
        public View invateDoctorBT;
        //搜索
        @BindView(R.id.searchLL)
        @Nullable
        public View searchLL;

        public MyPatientVH(View view) {
            super(view);
            // Fills the annotated fields from the inflated view through the generated binding
            // class.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 搜索病人
     *
     * @param view
     */
    @SensorsDataInstrumented
    private void onSearchClick(View view) {
        if (searchClickListener != null) {
            searchClickListener.onSearchClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 关注新患者
     *
     * @param view
     */
    @SensorsDataInstrumented
    private void onNewPatientClick(View view) {
        EventTracker.trackMyPatients("Newpatient_a", "新关注的患者");
        // The result comes back to the hosting activity with request code 100. context must be an
        // Activity for the cast that follows.
        Intent intent = new Intent(context, NewPatientActivity.class);
        ((Activity) context).startActivityForResult(intent, 100);
        // Each entry handler ends by reporting the clicked view to the analytics SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 分组
     *
     * @param view
     */
    @SensorsDataInstrumented
    // 进入分组管理.
    private void onGroupClick(View view) {
        EventTracker.trackMyPatients("Group_a", "分组");
        Intent groupActivity = new Intent(context, GroupActivity.class);
        NoticeManager.getInstance().startActivityChecked(context, groupActivity);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 群发消息
     *
     * @param view
     */
    @SensorsDataInstrumented
    private void onMassMessageClick(View view) {
        EventTracker.trackMyPatients("MassMessage_a", "群发消息");
        NewGroupActivity.launchWithArticle(context, null, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 患教资料
     *
     * @param view
     */
    @SensorsDataInstrumented
    private void onTeachMaterialClick(View view) {
        EventTracker.trackMyPatients("Patientarticlepage_a", "患教资料");
        Intent teachingMaterialsActivity = new Intent(context, TeachingMaterialsActivity.class);
        context.startActivity(teachingMaterialsActivity);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 邀请新的。。
     *
     * @param view
     */
    @SensorsDataInstrumented
    private void onInviteClick(View view) {
        InviteNewActivity.Launcher.start(context, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
