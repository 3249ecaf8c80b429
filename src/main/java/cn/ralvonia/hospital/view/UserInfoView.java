/*
 * Shows a label and a value as one text, with separate colour and size spans on each part. XML
 * attributes are read only by the two-argument constructor; the other two constructors keep the
 * defaults and show nothing until a setter runs. Every setter stores its part in a field and
 * rebuilds the whole text from both stored parts.
 */
package cn.ralvonia.hospital.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;

public class UserInfoView extends AppCompatTextView {

    /**
     * These defaults stay unless the layout sets the matching attribute.
     */
    private int nameColor = getResources().getColor(R.color.font_gray);
    private int valueColor = getResources().getColor(R.color.font_gray2);
    /**
     * AbsoluteSizeSpan is built without its dip flag, so these defaults are plain pixels. XML
     * dimensions are converted to pixels by getDimensionPixelSize.
     */
    private int nameSize = 14;
    private int valueSize = 14;

    private String name;
    private String value;

    public UserInfoView(Context context) {
        super(context);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttr(context, attrs);
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The name "Age: " with the value "30" gives "Age: 30": the name spans cover 0 to 5 and the
     * value spans cover 5 to 7. The parameters shadow the fields, so the null-to-empty swap
     * changes only the local copies.
     */
    private SpannableString buildText(String name, String value) {
        // treat missing texts as empty so nothing shows "null" or crashes
        if (name == null) {
            name = "";
        }
        if (value == null) {
            value = "";
        }
        int nameLen = name.length();
        SpannableString content = new SpannableString(name + value);
        content.setSpan(new ForegroundColorSpan(nameColor), 0, nameLen,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new AbsoluteSizeSpan(nameSize), 0, nameLen,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With no value, only the name spans are applied.
        if (TextUtils.isEmpty(value)) {
            return content;
        }
        int contentLen = name.length() + value.length();
        content.setSpan(new ForegroundColorSpan(valueColor), nameLen, contentLen, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new AbsoluteSizeSpan(valueSize), nameLen, contentLen, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        return content;
    }


    private void setAttr(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Index order: 0 name, 1 name colour, 2 name size, 3 value, 4 value colour, 5 value size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserInfoView);
        try {
            // Indices follow the styleable order. An absent size or color keeps
            // the default above.
            nameSize = typedArray.getDimensionPixelSize(2, nameSize);
            valueSize = typedArray.getDimensionPixelSize(5, valueSize);
            nameColor = typedArray.getColor(1, nameColor);
            valueColor = typedArray.getColor(4, valueColor);
            name = typedArray.getString(0);
            value = typedArray.getString(3);
        } catch (Exception e) {
            // Any failure is only logged; fields read before it keep their new values and the rest
            // keep their defaults.
            LogUtils.e(e);
        } finally {
            typedArray.recycle();
        }
        // Runs even after a caught exception, so the view still shows whatever was read.
        super.setText(buildText(name, value), TextView.BufferType.NORMAL);
    }


    public void setNameText(String name) {
        this.name = name;
        super.setText(buildText(name, value), TextView.BufferType.NORMAL);
    }

    /**
     * This is an overload, not an override of TextView's setText(CharSequence). Calls with a
     * String argument land here and update the value part, like setValueText. Other CharSequence
     * types go to TextView and bypass the spans.
     */
    public void setText(String value) {
        this.value = value;
        super.setText(buildText(name, value), TextView.BufferType.NORMAL);
    }

    public void setValueText(String value) {
        this.value = value;
        super.setText(buildText(name, value), TextView.BufferType.NORMAL);
    }
}
