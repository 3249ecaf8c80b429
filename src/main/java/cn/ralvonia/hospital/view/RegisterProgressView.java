/*
 * Draws a three-step registration progress bar from two connector lines and three step icons. Each
 * constructor inflates include_register_top into this LinearLayout and binds those five views to
 * its fields; setProgress then repaints them. Every step up to and including the current one shows
 * btn_complete_1, and the rest show btn_complete_0. A connector turns font_blue02 once the step
 * after it is reached and otherwise stays color_ec.
 */
package cn.ralvonia.hospital.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;

/**
 * 显示三个步骤完成状态的progress view
 */

public class RegisterProgressView extends LinearLayout {
    /**
     * Values are only read by the switch in setProgress, and passing a null step makes that switch
     * throw a NullPointerException.
     */
    public enum ProgressStep {
        STEP_ONE, STEP_TWO, STEP_THREE
    }

    @BindView(R.id.line_1)
    public View line1;
    @BindView(R.id.line_2)
    public View line2;
    @BindView(R.id.iv_1)
    public ImageView iv1;
    @BindView(R.id.iv_2)
    public ImageView iv2;
    @BindView(R.id.iv_3)
    public ImageView iv3;

    public RegisterProgressView(Context context) {
        super(context);
        initView(context);
    }

    public RegisterProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RegisterProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this as root attaches the layout's children under this view and returns it,
     * so the bind call finds line_1 to iv_3; the fields stay null until it runs, hence every
     * constructor calls it.
     */
    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.include_register_top, this);
        ButterKnife.bind(v);
    }

    /**
     * Each case writes all five views, so the progress can move backward as well as forward
     * without leftover state; for example, STEP_TWO gives icons complete_1, complete_1, complete_0
     * and lines font_blue02, color_ec.
     */
    public void setProgress(ProgressStep step) {
        switch (step) {
            case STEP_ONE:
                iv1.setImageResource(R.mipmap.btn_complete_1);
                iv2.setImageResource(R.mipmap.btn_complete_0);
                iv3.setImageResource(R.mipmap.btn_complete_0);

                line1.setBackgroundResource(R.color.color_ec);
                line2.setBackgroundResource(R.color.color_ec);
                break;
            case STEP_TWO:
                iv1.setImageResource(R.mipmap.btn_complete_1);
                iv2.setImageResource(R.mipmap.btn_complete_1);
                iv3.setImageResource(R.mipmap.btn_complete_0);

                line1.setBackgroundResource(R.color.font_blue02);
                line2.setBackgroundResource(R.color.color_ec);
                break;
            case STEP_THREE:
                iv1.setImageResource(R.mipmap.btn_complete_1);
                iv2.setImageResource(R.mipmap.btn_complete_1);
                iv3.setImageResource(R.mipmap.btn_complete_1);

                line1.setBackgroundResource(R.color.font_blue02);
                line2.setBackgroundResource(R.color.font_blue02);
                break;
        }
    }
}
