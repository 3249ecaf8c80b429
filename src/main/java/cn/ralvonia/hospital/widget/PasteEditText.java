/*
 * An EditText that records whether the user chose Paste from its text context menu. The flag is
 * set when that menu item is handled and stays set until a caller resets it with
 * setClickPaste(false); nothing here clears it on its own.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PasteEditText extends AppCompatEditText {
    private boolean isClickPaste;

    public PasteEditText(Context context) {
        super(context);
    }

    public boolean isClickPaste() {
        return isClickPaste;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Set before calling super, so a text watcher fired by the paste already sees true.
        if (id == android.R.id.paste) {
            isClickPaste=true;
        }
        return super.onTextContextMenuItem(id);
    }

    public void setClickPaste(boolean clickPaste) {
        isClickPaste = clickPaste;
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
