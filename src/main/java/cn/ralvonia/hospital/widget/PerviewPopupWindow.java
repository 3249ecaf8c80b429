/*
 * Full-screen black popup that pages through preview images and saves the image on the current
 * page. The constructor turns the bean's list into a list of check values for PreviewPagerAdapter,
 * opens the pager at the bean's index, and sends save taps to adapter.saveImage for the current
 * page. A null bean or an empty list makes the constructor dismiss and return early, so pager,
 * saveBtn and adapter stay null in that case. On dismiss the subscriptions holder is cleared.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.widget.preview.adapter.PreviewPagerAdapter;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.PreviewImageBean;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

public class PerviewPopupWindow extends PopupWindow {

    @BindView(R.id.pager)
    public ViewPager pager;
    @BindView(R.id.saveBtn)
    public TextView saveBtn;

    private PreviewPagerAdapter adapter;

    /**
     * clear() unsubscribes its members but keeps the holder usable, unlike unsubscribe().
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public PerviewPopupWindow(Context context, PreviewImageBean perviewImageResult) {
        super(context);

        if (perviewImageResult == null) {
            dismiss();//关闭预览窗口
            return;
        }
        List<PreviewImageBean.ListBean> images = perviewImageResult.getList();
        if (images == null || images.isEmpty()) {
            dismiss();//关闭预览窗口
            return;
        }

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        ColorDrawable dw = new ColorDrawable(Color.BLACK);
        setBackgroundDrawable(dw);

        // Inflated with a null parent, so the root's XML layout params are not applied; the
        // popup's own size is set to MATCH_PARENT above.
        View view = LayoutInflater.from(context).inflate(R.layout.window_image_perview, null);

        // Must run before the saveBtn and pager uses below, which are null until bound.
        ButterKnife.bind(this, view);
        setContentView(view);
        setFocusable(true);
        // Lets the popup extend past the screen bounds, for example under the status bar.
        setClippingEnabled(false);
        setAnimationStyle(R.style.bj_ip_portrait_window_anim_style);

        saveBtn.setText(R.string.ip_save);
        saveBtn.setOnClickListener(v -> onSaveClicked(v));

        // Keeps list order, so page i shows the check value of images[i].
        ArrayList<String> perviewImages = new ArrayList<>(images.size());
        for (PreviewImageBean.ListBean image : images) {
            perviewImages.add(image.getCheckValue());
        }
        adapter = new PreviewPagerAdapter(this, perviewImages);
        pager.setAdapter(adapter);
        // Not range-checked here; ViewPager clamps an out-of-range index to the first or last
        // page.
        pager.setCurrentItem(perviewImageResult.getIndex());

        setOnDismissListener(() -> onDismissed());
    }

    private void onDismissed() {
        subscriptions.clear();
    }

    @SensorsDataInstrumented
    private void onSaveClicked(View view) {
        // Example: with three images and the user on the second page, posi is 1 and the adapter
        // saves that image.
        int posi = pager.getCurrentItem();
        adapter.saveImage(posi);
        // Reports the click to the Sensors analytics SDK after the save call.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void showAtAnchor(View anchor) {
        // NO_GRAVITY with offsets 0,0 puts the top-left corner at the screen origin; the anchor
        // only supplies the window token.
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

}
