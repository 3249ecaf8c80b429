/*
 * RxJava 1 mapping function that casts its input to a List and passes it, with the checked flag
 * fixed at construction, to ReplyTemplateActivity.setAllChecked. It then emits the same list
 * object.
 */
package app.hospital.ui;

import cn.ralvonia.hospital.activity.ReplyTemplateActivity;

import java.util.List;

import rx.functions.Func1;

public final class ReplyTemplateResultAction
implements Func1 {
    public final boolean checked;

    public ReplyTemplateResultAction(boolean checked) {
        this.checked = checked;
    }

    @Override
    public final Object call(Object object) {
        boolean checked = this.checked;
        // Any input that is not a List throws ClassCastException.
        List list = (List)object;
        ReplyTemplateActivity.setAllChecked(checked, list);
        return list;
    }
}
