/*
 * Static helpers that show or hide the soft keyboard for an EditText through InputMethodManager;
 * both do nothing when the service is not available.
 */
package cn.ralvonia.hospital.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextFocusKeyBoardUtils {

    /**
     * 打开软键盘
     */
    public static void openKeybord(Context ctx, final EditText mEditText) {
        final InputMethodManager imm = (InputMethodManager) ctx.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Making the view focusable in both modes first lets requestFocus succeed even on a
            // view that was set non-focusable.
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            //获取焦点
            mEditText.requestFocus();
            //显示软键盘
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 隐藏软键盘
     *  收起键盘
     */
    public  static void hideKeyboard(Context context, EditText mEditText) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            //手动关闭软键盘。
            manager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }
}
