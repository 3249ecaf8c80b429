/*
 * A bottom toolbar for a whiteboard that inflates five tool icons (pen, size, color, eraser,
 * photo) and keeps one of them shown as selected. initView routes every icon's taps to this view's
 * onClick. onClick moves the highlight to the tapped icon, turns its id into an index from 0 to 4,
 * and passes that index to the registered listener. It then records the click for analytics.
 */
package com.jk.imlib.ui.wb;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.norletia.im.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ABCWhiteBoardBottomView extends FrameLayout implements View.OnClickListener {
    /**
     * The icon currently highlighted; initView sets it to the pen, so onClick has a non-null item
     * to deselect on the first tap.
     */
    View selectedItem;
    private OnBottomItemClickListener itemClickListener;

    public void setOnBottomItemClickListener(OnBottomItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ABCWhiteBoardBottomView(Context context) {
        this(context, null);
    }

    public ABCWhiteBoardBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ABCWhiteBoardBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ABCWhiteBoardBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_white_board_bottom, this);
        // The pen starts selected, which is why the first onClick can call setSelected(false) on
        // selectedItem without a null check.
        selectedItem = findViewById(R.id.iv_board_pen);
        selectedItem.setSelected(true);
        selectedItem.setOnClickListener(this);
        View iv_size = findViewById(R.id.iv_board_size);
        iv_size.setOnClickListener(this);
        View iv_color = findViewById(R.id.iv_board_color);
        iv_color.setOnClickListener(this);
        View iv_eraser = findViewById(R.id.iv_board_eraser);
        iv_eraser.setOnClickListener(this);
        View iv_photo = findViewById(R.id.iv_board_photo);
        iv_photo.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the icon that is already selected skips the highlight swap but still reports the
        // index, so listeners see repeated taps.
        if (selectedItem != v) {
            selectedItem.setSelected(false);
            selectedItem = v;
            selectedItem.setSelected(true);
        }
        // Ids map to 0 pen, 1 size, 2 color, 3 eraser, 4 photo, so tapping the eraser sends 3; any
        // other view keeps the initial 0, the same value as the pen.
        int itemId = 0;
        if (id == R.id.iv_board_pen) {
            itemId = 0;
        } else if (id == R.id.iv_board_size) {
            itemId = 1;
        } else if (id == R.id.iv_board_color) {
            itemId = 2;
        } else if (id == R.id.iv_board_eraser) {
            itemId = 3;
        } else if (id == R.id.iv_board_photo) {
            itemId = 4;
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClickListener(itemId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public interface OnBottomItemClickListener {
        void onItemClickListener(int itemId);
    }
}
