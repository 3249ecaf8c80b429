/*
 * Wires the eight view fields of a MyPatientVH to views found by id in its item view, and clears
 * them again on unbind. Every lookup is optional, so an id absent from the inflated layout leaves
 * its field null instead of failing.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class MyPatientListAdapter$MyPatientVH_ViewBinding implements Unbinder
{
    /**
     * Holder being bound; unbind sets it to null so that a second unbind can be detected.
     */
    private MyPatientListAdapter.MyPatientVH target;

    @UiThread
    public MyPatientListAdapter$MyPatientVH_ViewBinding(MyPatientListAdapter.MyPatientVH target, View source) {
        this.target = target;

        // Optional lookup: an id missing from the layout yields null rather than an error. Note
        // that rootLl is read from the ll_root id.
        target.iv_image = Utils.findOptionalViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
        target.tv_letter = Utils.findOptionalViewAsType(source, R.id.tv_letter, "field 'tv_letter'", TextView.class);
        target.tv_username = Utils.findOptionalViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
        target.patientNoteTV = Utils.findOptionalViewAsType(source, R.id.patientNoteTV, "field 'patientNoteTV'", TextView.class);
        target.totalTV = Utils.findOptionalViewAsType(source, R.id.totalTV, "field 'totalTV'", TextView.class);
        target.selectedCB = Utils.findOptionalViewAsType(source, R.id.selectedCB, "field 'selectedCB'", CheckBox.class);
        target.selectedRL = Utils.findOptionalViewAsType(source, R.id.selectedRL, "field 'selectedRL'", RelativeLayout.class);
        target.rootLl = Utils.findOptionalViewAsType(source, R.id.ll_root, "field 'rootLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local before clearing the field, so its views can still be nulled
        // after the guard.
        MyPatientListAdapter.MyPatientVH target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the item views be released while the holder object
        // itself lives on.
        target.iv_image = null;
        target.tv_letter = null;
        target.tv_username = null;
        target.patientNoteTV = null;
        target.totalTV = null;
        target.selectedCB = null;
        target.selectedRL = null;
        target.rootLl = null;
    }
}
