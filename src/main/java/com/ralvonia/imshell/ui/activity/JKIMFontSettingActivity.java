/*
 * Lets the user pick a chat font scale on a five-tick slider, shows the choice live in a three-row
 * preview list, and saves it only after a confirmation when leaving. initData reads the stored
 * scale and maps it to a tick index. initView sets up the slider and the adapter at that index.
 * Each slider move records the new index and rescales the preview. Leaving by the back row or the
 * back key compares the stored index with the latest pick: if they match, the screen just
 * finishes; otherwise a non-cancelable dialog, in its deleteItem hook, reports an analytics event,
 * stores the scale and finishes every activity on the stack.
 */
package com.ralvonia.imshell.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.imshell.R;
import com.ralvonia.imshell.ui.view.JKIMFontSliderBar;
import com.ralvonia.ui.window.ConfirmDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

import app.core.common.util.DensityUtils;
import app.im.shell.util.IMUserProvider;
import com.ralvonia.mvp.presenter.BasePresenter;
import lib.common.image.ImageLoader;
import lib.common.image.ImageOptions;
import app.shared.base.util.ActivityStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JKIMFontSettingActivity extends JKIMBaseActivity
{
    @BindView(R.id.backRL)
    public View backRL;
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.fontSliderBar)
    public JKIMFontSliderBar fontSliderBar;
    @BindView(R.id.fontRV)
    public RecyclerView fontRV;


    /**
     * Intent extra key that start() writes and initData reads for the avatar URL shown in the
     * preview.
     */
    private static final String EXTRA_DOCTOR_ICON_URL = "EXTRA_DOCTORICONURL";
    private String doctorIconUrl;//字体设置中预览的医生头像


    /**
     * Maps tick index to text scale factor; initData fills indices 0 to 4, one per slider tick.
     */
    private Map<Integer, Float> fontScales = new HashMap<>();
    /**
     * Set only in initData to the index matching the stored scale and never changed after, so
     * onClick compares against it to detect a new pick.
     */
    private int selectedIndex = 0;
    /**
     * Starts equal to selectedIndex and is overwritten by onFontScaleSelected, so it ends up
     * holding the last pick, which the confirm step saves.
     */
    private int originalIndex = 0;//滑块当前选中的字体等级


    public static void start(Activity activity, String doctorIconUrl)
    {
        Intent intent = new Intent(activity, JKIMFontSettingActivity.class);
        intent.putExtra(EXTRA_DOCTOR_ICON_URL, doctorIconUrl);
        activity.startActivity(intent);
    }

    //将属性转为JSON后上报埋点事件
    private static void reportTrackEvent(String eventName, Map<String, String> properties)
    {
        // A null or empty map sends nothing; otherwise each entry becomes a string JSON property,
        // and if building the JSON fails the stack trace is printed and no event is sent.
        if (properties != null && !properties.isEmpty()) {
            JSONObject object = new JSONObject();
            try {
                for (String key : properties.keySet()) {
                    object.put(key, properties.get(key));
                }
                SensorsDataAPI.sharedInstance().track(eventName, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.jkim_shell_activity_imfont_setting;
    }

    @Override
    public void initData()
    {
        super.initData();
        // Null when the extra is absent; the adapter hands it to the image loader as is.
        doctorIconUrl = getIntent().getStringExtra(EXTRA_DOCTOR_ICON_URL);

        //初始化字体等级及缩放尺寸
        fontScales.put(0, 0.87F);
        fontScales.put(1, 1.0F);
        fontScales.put(2, 1.13F);
        fontScales.put(3, 1.33F);
        fontScales.put(4, 1.67F);

        //初始化当前字体等级,默认等级为index=0的字号等级
        float curFontScale = IMUserProvider.getInstance(activity).getFontScale();
        // The stored scale must equal an entry exactly as a float; a stored 1.33 matches key 3,
        // while a value like 1.2 matches nothing and leaves selectedIndex at 0 (scale 0.87).
        for (Map.Entry<Integer, Float> entry : fontScales.entrySet()) {
            if (curFontScale == entry.getValue()) {
                selectedIndex = entry.getKey();
                break;
            }
        }
        // Both indices start equal, so leaving without moving the slider closes the screen
        // directly with no dialog.
        originalIndex = selectedIndex;
    }

    @Override
    public void initView()
    {
        titleTV.setText("字体大小");

        //IM字体滑动条UI效果设置
        int barColor = ContextCompat.getColor(this, R.color.color_cc);
        int thumbColor = ContextCompat.getColor(this, R.color.white);
        // Five ticks line up with the five fontScales keys; the thumb starts on the stored level
        // and each change goes to onFontScaleSelected.
        fontSliderBar.setTickCount(5)//tick数量
                .setTickHeight(30F)//tick的高度
                .setBarColor(barColor)//字号滑动条样式
                .setTextPadding(DensityUtils.dp2px(activity, 27F))
                .setTextSize(20)
                .setThumbRadius(30f)
                .setThumbColorNormal(thumbColor)
                .setThumbColorPressed(thumbColor)
                .withAnimation(false)
                .setThumbIndex(selectedIndex/*默认初始选中字号*/)
                .setOnSliderBarChangeListener(this::onFontScaleSelected)
                .applay();

        adapter = new JKIMFontSettingActivity.FontAdapter();
        fontRV.setLayoutManager(new LinearLayoutManager(activity));
        fontRV.setAdapter(adapter);

        //设置滑块默认初始值的缩放尺寸
        Float selectedFontScale = fontScales.get(selectedIndex);
        // A missing key falls back to 1.0; with the five entries above, every index from 0 to 4 is
        // found.
        selectedFontScale = selectedFontScale == null ? 1.0f : selectedFontScale;
        adapter.setFontScale(selectedFontScale);
    }


    /**
     * Records the pick in originalIndex without saving it and rescales the preview; an index
     * outside 0–4 falls back to 1.0. For example, index 4 renders the preview at 1.67 times the
     * base size.
     */
    private void onFontScaleSelected(JKIMFontSliderBar seekbar, int index)
    {
        Float selectedFontScale = fontScales.get(index);
        selectedFontScale = selectedFontScale == null ? 1.0f : selectedFontScale;
        originalIndex = index;
        adapter.setFontScale(selectedFontScale);
    }

    @Override
    public BasePresenter createPresenter()
    {
        return null;
    }

    @OnClick({R.id.backRL})
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.backRL) {

            // An unchanged pick closes the screen without saving or reporting anything.
            if (selectedIndex == originalIndex) {
                finish();
            } else {
                // The message says the new size takes effect only after leaving and re-entering
                // the consultation chat page.
                ConfirmDialog dialog = new ConfirmDialog(activity, "新的字体大小需要退出问诊会话页面重新进入才能生效", "取消",
                        "确定") {
                    @Override
                    public void deleteItem(Dialog dialog)
                    {
                        dialog.dismiss();

                        // Uses the last slider pick; for example, tick 3 sends "fontResize" =
                        // "1.33" and stores 1.33.
                        Float changeScale = fontScales.get(originalIndex);
                        changeScale = changeScale == null ? 1.0f : changeScale;
                        Map<String, String> map = new HashMap<>();
                        map.put("fontResize", changeScale + "");
                        reportTrackEvent("fontResize", map);

                        //更新用户所选中的字体大小
                        IMUserProvider.getInstance(JKIMFontSettingActivity.this.activity).setFontScale(changeScale);
                        ActivityStack.getInstance().finishAll();
                        ActivityStack.getInstance().finishAll();
                    }
                };
                // Not cancelable, so the back key does not dismiss the dialog.
                dialog.setCancelable(false);
                dialog.show();
            }
        }
        // Runs after every click, including the one that onBackPressed forwards.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Created in initView and null before it.
     */
    public FontAdapter adapter;

    /**
     * Shows three fixed preview sentences: row 0 uses the avatar layout, and rows 1 and 2 use the
     * other layout, all at the base text size times fontScale.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder>
    {
        /**
         * Base size in pixels, read once from the first bound row and then reused, so repeated
         * rescaling of recycled views does not compound.
         */
        private Float textSize = null;
        private float fontScale = 1.0f;
        private List<String> texts = new ArrayList<>();


        public class FontViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView iconView;
            public TextView fontTextView;

            public FontViewHolder(@NonNull View itemView)
            {
                super(itemView);
                iconView = itemView.findViewById(R.id.imIconIV);
                fontTextView = itemView.findViewById(R.id.imFontStringTV);
            }


        }

        public FontAdapter()
        {
            texts.add("预览字体大小");
            texts.add("拖动下面的滑块，可设置字体大小");
            texts.add("设置后，会改变聊天的字体大小。如果在使用过程中存在问题或意见，可反馈给我们。");
        }

        @Override
        public void onBindViewHolder(@NonNull FontViewHolder holder, int position)
        {
            holder.fontTextView.setText(texts.get(position));
            if (textSize == null) {
                textSize = holder.fontTextView.getTextSize();
            }
            // For example, a 42 px base at tick 2 becomes 42 × 1.13 ≈ 47.46 px.
            float realSize = textSize * fontScale;
            // Only the type-1 row shows the avatar, loaded as a circle with the default doctor
            // image as placeholder and on error; the null check covers layouts without imIconIV.
            if (getItemViewType(position) == 1
                    && holder.iconView != null) {
                ImageOptions requestOptions = new ImageOptions.Builder().setCircle(true).build();
                ImageLoader.with(activity)
                        .load(doctorIconUrl)
                        .placeholder(R.mipmap.img_doctor_default)
                        .error(R.mipmap.img_doctor_default)
                        .options(requestOptions)
                        .into(holder.iconView);
            }
            // Pixel units, because getTextSize already returns pixels; sp would apply the system
            // font scale a second time.
            holder.fontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSize);
            holder.fontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSize);
        }

        @Override
        public int getItemViewType(int position)
        {
            // Position 0 is type 1 and every other position is type 2; onCreateViewHolder picks
            // the layout from this.
            if (position == 0) {
                return 1;
            } else {
                return 2;
            }
        }

        @NonNull
        @Override
        public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            Context context = parent.getContext();

            // attachToRoot is false because RecyclerView attaches item views itself.
            if (viewType == 1) {
                return new FontViewHolder(LayoutInflater.from(context).inflate(
                        R.layout.jkim_shell_item_fontsetting_right, parent, false));
            } else {
                return new FontViewHolder(LayoutInflater.from(context).inflate(
                        R.layout.jkim_shell_item_fontsetting_left, parent, false));
            }
        }

        @Override
        public int getItemCount()
        {
            return texts.size();
        }

        public void setFontScale(float fontScale)
        {
            this.fontScale = fontScale;
            // Rebinds every row with the new scale; the cached base size keeps each result
            // absolute, not cumulative.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed()
    {
        // The back key takes the same path as the back row, so a changed pick still brings up the
        // dialog.
        onClick(backRL);
    }


}
