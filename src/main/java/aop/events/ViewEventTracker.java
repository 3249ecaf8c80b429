/*
 * Process-wide event sink that turns a join point and an event name into a one-line description
 * and hands it to the registered EventListener. The aspects call logEvent. It copies the listener
 * field into a local once, so a concurrent setListener(null) cannot null it between the check and
 * the call, and nothing is formatted while no listener is set. describeEvent writes the join point
 * signature, then a per-event summary of the arguments between brackets.
 */
package aop.events;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;

/**
 * 事件对外调用入口
 */

public class ViewEventTracker {

    private static volatile ViewEventTracker sInstance;

    private EventListener listener;

    private ViewEventTracker() {

    }

    /**
     * Double-checked locking; because sInstance is volatile, other threads see a fully built
     * tracker.
     */
    public static ViewEventTracker getInstance() {
        if (sInstance == null) {
            synchronized (ViewEventTracker.class) {
                if (sInstance == null) {
                    sInstance = new ViewEventTracker();
                }
            }
        }
        return sInstance;
    }

    /**
     * Forwards the message as given, with no join point formatting.
     */
    public void log(String msg) {
        EventListener current = listener;
        if (current != null) {
            current.onEvent(msg);
        }
    }

    public void logEvent(JoinPoint joinPoint, String name) {
        EventListener current = listener;
        if (current != null) {
            current.onEvent(describeEvent(joinPoint, name));
        }
    }

    /**
     * Only one listener is held, so each call replaces the one before, and passing null stops all
     * reporting.
     */
    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * A click on a view with id 42 and entry name btn_ok gives "<signature>[ id:42,resId:btn_ok
     * ]". A name with no case, or too few arguments, leaves just the signature and empty brackets.
     */
    private String describeEvent(JoinPoint joinPoint, String name) {
        StringBuilder description = new StringBuilder();
        description.append(joinPoint.getSignature() + "[ ");
        final Object[] args = joinPoint.getArgs();
        if (args != null) {
            // Each case casts the arguments by position, so it assumes the intercepted method has
            // the listener's parameter order and types.
            switch (name) {
                case EventNames.BUTTON_CHECKED_CHANGED:
                    if (args != null && args.length > 1) {
                        description.append(describeCheckedChange((View) args[0], (boolean) args[1]));
                    }
                    break;
                case EventNames.VIEW_CLICK:
                case EventNames.VIEW_LONG_CLICK:
                    if (args != null && args.length > 0) {
                        description.append(describeView((View) args[0]));
                    }
                    break;

                case EventNames.VIEWPAGER_PAGE_SELECTED:
                    if (args != null && args.length > 0) {
                        // The first argument is unboxed as the selected page index.
                        description.append(describePagePosition((int) args[0]));
                    }
                    break;
                case EventNames.ADAPTERVIEW_ITEM_CLICK:
                case EventNames.ADAPTERVIEW_ITEM_LONG_CLICK:
                    if (args != null && args.length > 3) {
                        // Item events need all four listener arguments, in order: parent, item
                        // view, position and row id.
                        description.append(describeItemEvent((AdapterView<?>) args[0], (View) args[1], (int) args[2], (long) args[3]));
                    }
                    break;
                case EventNames.EDITTEXT_TEXT_CHANGED:
                    if (args != null && args.length > 3) {
                        // The text is written first, then start, before and count, in that order.
                        description.append(describeTextChange((CharSequence) args[0], (int) args[1], (int) args[2], (int) args[3]));
                    }
                    break;
            }
        }

        description.append(" ]");

        return description.toString();
    }

    private String describeItemEvent(AdapterView<?> parent, View view, int position, long id) {
        StringBuilder sb = new StringBuilder();
        // For example, "parentId:7,parentResId:list,id:9,resId:row,position:2,id:15"; the id and
        // resId in the middle belong to the item view.
        sb.append("parentId:" + parent.getId()).append(",")
                .append("parentResId:" + getResourceName(parent)).append(",")
                .append(describeView(view))
                .append(",")
                .append("position:" + position).append(",")
                .append("id:" + id);
        return sb.toString();
    }

    private String describeCheckedChange(View view, boolean isChecked) {
        StringBuilder sb = new StringBuilder();
        sb.append(describeView(view))
                .append(",")
                .append("isChecked:" + isChecked);
        return sb.toString();
    }

    private String describeTextChange(CharSequence s, int start, int before, int count) {
        StringBuilder sb = new StringBuilder();
        sb.append("s:" + s).append(",")
                .append("start:" + start).append(",")
                .append("before:" + before).append(",")
                .append("count:" + count);
        return sb.toString();
    }

    private String getResourceName(View view) {
        try {
            // Any failure here, such as an id with no resource entry, gives the text "null"
            // instead of an exception.
            return view.getContext().getResources().getResourceEntryName(view.getId());
        } catch (Exception ex) {
            return "null";
        }
    }

    private String describeView(View view) {
        StringBuilder sb = new StringBuilder();
        // Click, checked-change and item formatting all use this helper, so the "id:..,resId:.."
        // shape appears in each of them.
        sb.append("id:" + view.getId()).append(",")
                .append("resId:" + getResourceName(view));
        return sb.toString();
    }

    private String describePagePosition(int position) {
        StringBuilder sb = new StringBuilder();
        sb.append("selectedPosition:" + position);
        return sb.toString();
    }
}
