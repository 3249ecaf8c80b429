/*
 * Fills the five view fields of an AnswerRecordAdapter row from the source view and sets them to
 * null in unbind, which throws if it is called a second time. contentTV and timeTV are looked up
 * with ids from the com.ralvonia.x5 and com.ralvonia.imshell resource classes instead of the app's
 * own R. The row layout must therefore contain views with those ids.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class AnswerRecordAdapter$ViewHolder_ViewBinding implements Unbinder {

    private AnswerRecordAdapter.ViewHolder target;

    @UiThread
    public AnswerRecordAdapter$ViewHolder_ViewBinding(AnswerRecordAdapter.ViewHolder target, View source) {
        this.target = target;

        target.statusTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.statusTV, "field 'statusTV'", android.widget.TextView.class);
        target.contentTV = butterknife.internal.Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.contentTV, "field 'contentTV'", android.widget.TextView.class);
        target.timeTV = butterknife.internal.Utils.findRequiredViewAsType(source, com.ralvonia.imshell.R.id.timeTV, "field 'timeTV'", android.widget.TextView.class);
        target.answerTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.answerTV, "field 'answerTV'", android.widget.TextView.class);
        // dividerV is only shown or hidden, so it is looked up as a plain View with no type check.
        target.dividerV = butterknife.internal.Utils.findRequiredView(source, R.id.dividerV, "field 'dividerV'");
    }

    @CallSuper
    @Override
    public void unbind() {
        AnswerRecordAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusTV = null;
        target.contentTV = null;
        target.timeTV = null;
        target.answerTV = null;
        target.dividerV = null;
    }
}
