/*
 * Keeps a fee typed into an EditText within 0 to 1000. bindFeeInput sets the range hint and
 * attaches a shared watcher that rewrites any value above 1000 as 1000 while typing. clampFeeInput
 * applies the same cap once on demand, and isValidFee checks the final text, with a toast naming
 * the field when it is out of range.
 */
package app.hospital.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.ralvonia.api.utils.LogUtils;

import app.core.common.util.ToastUtils;

public class FeeInputUtils {

    /**
     * One static watcher serves every bound field; it only ever edits the Editable it is handed,
     * so fields do not interfere.
     */
    private static TextWatcher feeLimitWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String str = editable.toString().trim();
            if (TextUtils.isEmpty(str)) {
                return;
            }
            // Text that is not a whole number, including digit strings too long for int, leaves
            // fee at 0, so the field is left as typed.
            int fee = 0;
            try {
                fee = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (fee > 1000) {
                // Replacing the text fires afterTextChanged again with "1000", which is not above
                // the limit, so it stops after one rewrite; e.g. typing "1500" leaves "1000".
                editable.replace(0, editable.length(), String.valueOf(1000));
            }
        }
    };

    /**
     * True only for whole numbers 0 to 1000 inclusive; e.g. "-5" toasts toastMsg followed by
     * "不能小于0". Unparsable text, empty included, returns false without any toast.
     */
    public static boolean isValidFee(Context context, String content, String toastMsg) {
        try {
            int fee = Integer.parseInt(content);
            if (fee < 0) {
                ToastUtils.show(context, toastMsg + "不能小于0");
                return false;
            } else if (fee > 1000) {
                ToastUtils.show(context, toastMsg + "不能大于1000");
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            LogUtils.d("ConsultFeeCheckUtil#isValid got NumberFormatException");
            return false;
        }
        return true;
    }


    public static void clampFeeInput(EditText editText) {
        String str = editText.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        int fee = 0;
        try {
            fee = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (fee > 1000) {
            editText.setText(String.valueOf(1000));
            // Puts the cursor after the clamped value.
            editText.setSelection(editText.getText().toString().length());
        }
    }

    public static void setFeeHint(EditText editText) {
        editText.setHint("0-1000");
    }

    public static void bindFeeInput(EditText editText) {
        setFeeHint(editText);
        editText.addTextChangedListener(feeLimitWatcher);
    }
}
