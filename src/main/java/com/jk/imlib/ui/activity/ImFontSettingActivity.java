/*
 * Lets the user pick a chat font scale from five fixed multipliers, previews it live in a
 * three-row list, and saves it only when leaving is confirmed. initData maps slider indexes 0 to 4
 * to multipliers and finds the index of the stored multiplier. initViews puts the slider thumb at
 * that index and builds the preview adapter. Each slider move updates selectedFontIndex and
 * rescales the preview. Back, by the title button or the system key, leaves at once if nothing
 * changed; otherwise a dialog asks, and confirming saves the multiplier, sends an analytics event
 * and closes the screen.
 */
package com.jk.imlib.ui.activity;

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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ActivityManagerUtils;

import com.norletia.im.R;
import com.norletia.imkit.util.ABCDisplayUtil;
import com.bumptech.glide.Glide;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.window.ConfirmDialog;
import com.jk.imlib.ui.view.FontSliderBar;
import com.jk.imlib.utils.GlideCircleTransform;
import com.jk.imlib.utils.PreferencesUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImFontSettingActivity extends BaseActivity {

    /**
     * Intent extra key, written by startImFontSettingActivity and read in initData.
     */
    private static final String EXTRA_DOCTOR_ICON_URL_KEY = "EXTRA_DOCTORICONURL";
    @BindView(R.id.backRL)
    View backRL;
    @BindView(R.id.titleTV)
    TextView titleTV;
    @BindView(R.id.fontSliderBar)
    FontSliderBar fontSliderBar;
    @BindView(R.id.fontRV)
    RecyclerView fontRV;

    /**
     * Slider tick index to text multiplier; the keys 0..4 must match the slider's five ticks, and
     * lookups of any other index fall back to 1.0.
     */
    private Map<Integer, Float> fontMultiples = new HashMap<>();
    /**
     * Index of the multiplier already stored in preferences; it stays 0 (0.87) when the stored
     * value matches no entry.
     */
    private int savedFontIndex = 0;
    /**
     * Index currently shown on the slider; when it differs from savedFontIndex, leaving asks for
     * confirmation.
     */
    private int selectedFontIndex = 0;
    private String doctorIconUrl;
    FontAdapter fontAdapter;

    /**
     * Launches the screen, passing the icon URL used for the first preview row.
     */
    public static void startImFontSettingActivity(Activity context, String doctorIconUrl) {
        Intent intent = new Intent(context, ImFontSettingActivity.class);
        intent.putExtra(EXTRA_DOCTOR_ICON_URL_KEY, doctorIconUrl);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_imfont_setting;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        super.initData();
        doctorIconUrl = getIntent().getStringExtra(EXTRA_DOCTOR_ICON_URL_KEY);
        fontMultiples.put(0, 0.87f);
        fontMultiples.put(1, 1.0f);
        fontMultiples.put(2, 1.13f);
        fontMultiples.put(3, 1.33f);
        fontMultiples.put(4, 1.67f);
        // Stored multiplier; it is matched below by exact float equality, so only one of the five
        // literal values finds its index, and 1.13f read back as a float matches, but a value such
        // as 1.1 matches none.
        float fontMultipleSize = PreferencesUtil.getInstance(context).getFontMultipleSize();
        for (Map.Entry<Integer, Float> entry : fontMultiples.entrySet()) {
            if (fontMultipleSize == entry.getValue().floatValue()) {
                savedFontIndex = entry.getKey();
                break;
            }
        }
        // Starting equal to the saved index lets back finish without a dialog when the slider was
        // never moved.
        selectedFontIndex = savedFontIndex;
    }

    @Override
    public void initViews() {
        titleTV.setText("字体大小");
        int progressColor = ContextCompat.getColor(this, R.color.color_cc);
        int thumbColor = ContextCompat.getColor(this, R.color.white);
        // Tick count 5 matches the five map entries; setThumbIndex places the thumb on the stored
        // size, and withAnimation(false) avoids animating that initial jump.
        fontSliderBar.setTickCount(5)
                .setTickHeight(30)
                .setBarColor(progressColor)//默认进度条颜色
                .setTextPadding(ABCDisplayUtil.dp2px(context, 27))
                .setTextSize(20)
                .setThumbRadius(30)//滑块半径的大小
                .setThumbColorNormal(thumbColor)//滑块的颜色
                .setThumbColorPressed(thumbColor)
                .withAnimation(false)
                .setThumbIndex(savedFontIndex)
                .setOnSliderBarChangeListener(this::onFontIndexChanged)
                .applay();

        fontAdapter = new FontAdapter();
        fontRV.setLayoutManager(new LinearLayoutManager(context));
        fontRV.setAdapter(fontAdapter);
        // savedFontIndex is always a map key here, so the 1.0 fallback only guards against the map
        // and index falling out of step.
        Float times = fontMultiples.get(savedFontIndex);
        if (times == null) {
            times = 1.f;
        }
        fontAdapter.setTimes(times);
    }

    /**
     * Slider callback: for index 3 it previews at 1.33 times the base size; nothing is persisted
     * until the dialog is confirmed.
     */
    private void onFontIndexChanged(FontSliderBar bar, int index) {
        Float times = fontMultiples.get(index);
        if (times == null) {
            times = 1.f;
        }
        selectedFontIndex = index;
        fontAdapter.setTimes(times);
    }

    /**
     * Also called by onBackPressed, so the button and the system back key share the same
     * confirm-before-leaving logic.
     */
    @OnClick(R.id.backRL)
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backRL) {
            if (savedFontIndex == selectedFontIndex) {
                finish();
            } else {
                // The dialog is built only when the selection changed; its deleteItem override is
                // where the new size is saved.
                ConfirmDialog dialog = new ConfirmDialog(context, "新的字体大小需要退出问诊会话页面重新进入才能生效", "取消", "确定") {
                    @Override
                    public void deleteItem(Dialog dialog) {
                        dialog.dismiss();
                        Float times = fontMultiples.get(selectedFontIndex);
                        if (times == null) {
                            times = 1.f;
                        }

                        Map<String, String> map = new HashMap<>();
                        // String concatenation turns the float into text, e.g. 1.13f becomes
                        // "1.13".
                        map.put("fontResize", "" + times);
                        trackEvent("fontResize", map);

                        // The preference is written only here, before the screen closes;
                        // cancelling the dialog leaves the stored size unchanged.
                        PreferencesUtil.getInstance(ImFontSettingActivity.this.context).setFontMultipleSize(times);
                        ImFontSettingActivity.this.finish();

                        // Passes the name "MainActivity" to
                        // ActivityManagerUtils.popUntilSpecialActivity after this screen is
                        // finished.
                        ActivityManagerUtils.getInstance().popUntilSpecialActivity("MainActivity");
                    }
                };
                dialog.setCancelable(false);
                dialog.show();
            }
        }
        // Runs for every click, including the synthetic one from onBackPressed.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Copies each map entry into a JSONObject and sends it as one analytics event; a null or empty
     * map sends nothing, and a JSONException is printed and the event dropped.
     */
    private static void trackEvent(String eventName, Map<String, String> map) {
        if (map != null && !map.isEmpty()) {
            try {
                JSONObject jSONObject = new JSONObject();

                for (String key : map.keySet()) {
                    jSONObject.put(key, map.get(key));
                }
                SensorsDataAPI.sharedInstance().track(eventName, jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does not call super, so the screen closes only through the finish calls in onClick.
     */
    @Override
    public void onBackPressed() {
        onClick(backRL);
    }

    /**
     * Preview list of three fixed rows: row 0 uses the right-hand layout with the doctor icon and
     * the other rows use the left-hand layout, all sized as base size times textScale.
     */
    private class FontAdapter extends RecyclerView.Adapter<FontAdapter.VH> {
        /**
         * Unscaled text size in pixels, read once from the first row bound; recycled views already
         * carry a scaled size, so re-reading them would compound the scale.
         */
        private Float baseTextSize = null;
        private float textScale = 1.f;
        private List<String> hints = new ArrayList<>();

        public FontAdapter() {
            hints.add("预览字体大小");
            hints.add("拖动下面的滑块，可设置字体大小");
            hints.add("设置后，会改变聊天的字体大小。如果在使用过程中存在问题或意见，可反馈给我们。");
        }

        /**
         * Rebinds every row so the new scale applies at once.
         */
        public void setTimes(float times) {
            this.textScale = times;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // View type 1 inflates the right layout; 2 and any other value fall through to the
            // left layout.
            switch (viewType) {
                case 1:
                    return new VH(LayoutInflater.from(context).inflate(R.layout.im_item_fontsetting_right, parent, false));
                default:
                case 2:
                    return new VH(LayoutInflater.from(context).inflate(R.layout.im_item_fontsetting_left, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            holder.textView.setText(hints.get(position));
            if (baseTextSize == null) {
                baseTextSize = holder.textView.getTextSize();
            }
            // Example: a base of 42px at multiplier 1.33 gives 55.86px.
            float size = baseTextSize * textScale;
            if (getItemViewType(position) == 1) {

                // findViewById returns null when a layout has no imIconIV view, so the icon is
                // loaded only into views that exist.
                if (holder.iconView != null) {
                    Glide.with(ImFontSettingActivity.this.context)
                            .load(doctorIconUrl)
                            .transform(new GlideCircleTransform(ImFontSettingActivity.this.context))
                            .error(R.mipmap.img_doctor_default)
                            .placeholder(R.mipmap.img_doctor_default)
                            .into(holder.iconView);
                }
            }

            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

        @Override
        public int getItemCount() {
            // Fixed at three, matching the three hint strings.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the first row is type 1.
            if (position == 0) {
                return 1;
            } else {
                return 2;
            }
        }

        /**
         * Caches the row's views; iconView is null for layouts without an icon.
         */
        class VH extends RecyclerView.ViewHolder {
            TextView textView;
            ImageView iconView;

            public VH(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.imIconIV);
                textView = itemView.findViewById(R.id.imFontStringTV);
            }
        }
    }
}
