/*
 * Builds a list-row widget on a LinearLayout from XML attributes: an optional top divider, a label
 * with a left icon, a tip text, a right arrow image and an optional bottom divider. Both
 * constructors run init, which reads each styled attribute into fields, inflates common_item into
 * this view, looks up the child views and then applies the stored values. That order matters,
 * because setViews needs both the fields and the found children. After construction only the tip
 * text can change, through setTip.
 */
package com.ralvonia.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.ui.R;

import androidx.annotation.Nullable;

import app.core.common.util.DensityUtils;

public class CommonItemView extends LinearLayout
{
    /**
     * Height in pixels from the commonContentHeight attribute, or -1 when unset; only values above
     * zero resize the content row.
     */
    private float commonContentHeight;
    private View commonContentLL;
    private View commonDividerV1;
    private TextView commonViewTV;
    private TextView commonViewTipTV;
    private ImageView commonArrowIV;
    private View commonDividerV2;
    /**
     * Pixel height shared by both dividers, defaulting to 1 pixel because getDimension returns its
     * default unconverted.
     */
    private float dividerHeight;
    private int dividerColor;
    private Drawable leftIcon;
    private String text;
    private int textColor;
    private String tip;
    private int tipColor;
    private Drawable rightArrowIcon;
    private boolean isShowCommonDividerV1;
    private boolean isShowCommonDividerV2;
    private boolean isShowRightArrow;

    public CommonItemView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CommonItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        // Attributes resolve from the XML first, then from the theme style named by defStyleAttr;
        // no default style resource is given.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItemView, defStyleAttr, 0);
        commonContentHeight = typedArray.getDimension(R.styleable.CommonItemView_commonContentHeight, -1);
        dividerColor = typedArray.getColor(R.styleable.CommonItemView_dividerColor, Color.parseColor("#dddddd"));
        dividerHeight = typedArray.getDimension(R.styleable.CommonItemView_dividerHeight, 1f);
        leftIcon = typedArray.getDrawable(R.styleable.CommonItemView_leftIcon);
        // getString yields null for an absent attribute, so text and tip may be null, and
        // setText(null) then shows empty text.
        text = typedArray.getString(R.styleable.CommonItemView_text);
        textColor = typedArray.getColor(R.styleable.CommonItemView_textColor, Color.parseColor("#161616"));
        tip = typedArray.getString(R.styleable.CommonItemView_tip);
        tipColor = typedArray.getColor(R.styleable.CommonItemView_tipColor, Color.parseColor("#8D8D8D"));
        rightArrowIcon = typedArray.getDrawable(R.styleable.CommonItemView_rightArrowIcon);

        isShowCommonDividerV1 = typedArray.getBoolean(R.styleable.CommonItemView_isShowCommonDividerV1, false);
        isShowCommonDividerV2 = typedArray.getBoolean(R.styleable.CommonItemView_isShowCommonDividerV2, true);
        // Recycled after the last read; the TypedArray must not be touched afterwards.
        typedArray.recycle();
        // attachToRoot true adds the inflated children straight to this LinearLayout, which is why
        // initView can find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.common_item, this, true);
        initView();
        setViews();
    }

    private void initView()
    {
        commonContentLL = findViewById(R.id.commonContentLL);
        commonDividerV1 = findViewById(R.id.commonDividerV1);
        commonViewTV = findViewById(R.id.commonViewTV);
        commonViewTipTV = findViewById(R.id.commonViewTipTV);
        commonArrowIV = findViewById(R.id.commonArrowIV);
        commonDividerV2 = findViewById(R.id.commonDividerV2);
    }

    /**
     * Colours a divider and sets its height; the float is truncated, so 1.5px becomes 1 and
     * anything below 1 becomes 0, which hides the line. The view must already have layout params,
     * which inflating into a parent gives it.
     */
    private void setDividerHeight(View view, float dividerHeight, int dividerColor)
    {
        view.setBackgroundColor(dividerColor);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) dividerHeight;
        view.setLayoutParams(layoutParams);
    }

    private void setViews()
    {
        if (isShowCommonDividerV1)
        {
            setDividerHeight(commonDividerV1, dividerHeight, dividerColor);
        }
        // A hidden divider is only marked GONE and keeps its layout values.
        commonDividerV1.setVisibility(isShowCommonDividerV1 ? View.VISIBLE : View.GONE);

        // A height of 96px, for example, sets the row to 96px and replaces its padding with 10dp
        // on each side (20px at density 2) and zero top and bottom, overriding the layout's
        // padding.
        if (commonContentHeight > 0)
        {
            ViewGroup.LayoutParams layoutParams = commonContentLL.getLayoutParams();
            layoutParams.height = (int) commonContentHeight;
            commonContentLL.setLayoutParams(layoutParams);
            int paddingHorizontal = DensityUtils.dp2px(getContext(), 10f);
            commonContentLL.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        }

        // A null leftIcon removes any left drawable; otherwise the icon is drawn at its intrinsic
        // size.
        commonViewTV.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
        commonViewTV.setText(text);
        commonViewTV.setTextColor(textColor);

        commonViewTipTV.setText(tip);
        commonViewTipTV.setTextColor(tipColor);

        // Applied even when rightArrowIcon is null, which clears the image.
        commonArrowIV.setImageDrawable(rightArrowIcon);

        if (isShowCommonDividerV2)
        {
            setDividerHeight(commonDividerV2, dividerHeight, dividerColor);
        }
        commonDividerV2.setVisibility(isShowCommonDividerV2 ? View.VISIBLE : View.GONE);
    }

    public void setTip(String tip)
    {
        // Only the text changes; the tip colour stays as read from the attributes.
        commonViewTipTV.setText(tip);
    }
}
