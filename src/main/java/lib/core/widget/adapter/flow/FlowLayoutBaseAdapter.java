package lib.core.widget.adapter.flow;

import android.view.View;

import com.ralvonia.ui.widget.taglayout.FlowLayout;
import com.ralvonia.ui.widget.taglayout.TagAdapter;

import java.util.List;

/**
 * Tag adapter whose tag views come from getView or, in the other form some subclasses use,
 * createView.
 */
public class FlowLayoutBaseAdapter<T> extends TagAdapter<T> {

    public FlowLayoutBaseAdapter(List<T> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, T t) {
        return createView(parent, position, t);
    }

    public View createView(FlowLayout parent, int position, T t) {
        throw new UnsupportedOperationException("FlowLayoutBaseAdapter needs getView or createView");
    }
}
