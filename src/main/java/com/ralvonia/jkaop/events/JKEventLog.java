/*
 * Turns intercepted UI listener calls into one-line text and passes it to a single pluggable
 * EventLogListener. The aspects call i with a join point and an event type. buildMessage prints
 * the method signature and, depending on the type, reads the call's arguments by position and
 * formats views, positions or text changes. With no listener set, every call does nothing and no
 * string is built.
 */
package com.ralvonia.jkaop.events;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;

public class JKEventLog {

    private volatile static JKEventLog instance;
    /**
     * The last listener set wins, and setting null turns logging off.
     */
    private EventLogListener logListener;

    private JKEventLog() {

    }

    public static JKEventLog getInstance() {
        if (instance == null) {
            synchronized (JKEventLog.class) {
                if (instance == null) {
                    instance = new JKEventLog();
                }
            }
        }
        return instance;
    }

    public void setLogListener(EventLogListener logListener) {
        this.logListener = logListener;
    }

    public void i(String logStr) {
        if (logListener != null) {
            logListener.i(logStr);
        }
    }

    public void i(JoinPoint joinPoint, String eventType){
        // Checked before building, so the cost of formatting is paid only when someone listens.
        if (logListener != null) {
            logListener.i(buildMessage(joinPoint, eventType));
        }
    }

    // ----------------------------------------包装日志输出----------------------------------------

    private String buildMessage(JoinPoint joinPoint, String eventType) {
        // Output has the form signature[ details ]. For example, a click on a view with id 5 whose
        // resource has no name gives "...onClick(View)[ id:5,resId:null ]". An unknown event type,
        // or fewer arguments than the case needs, leaves only "signature[  ]".
        StringBuilder cutStr = new StringBuilder();
        cutStr.append(joinPoint.getSignature() + "[ ");
        Object[] args = joinPoint.getArgs();
        if (args != null) {
            switch (eventType) {
                case JKClickEventType.VIEW_CLICK:
                case JKClickEventType.VIEW_ONLONGCLICK:
                    if (args != null && args.length > 0)
                        cutStr.append(describeView((View) args[0]));
                    break;
                case JKClickEventType.COMPOUNDBUTTON_CHECK:
                    if (args != null && args.length > 1)
                        cutStr.append(describeCheckedView((View) args[0], (Boolean) args[1]));
                    break;
                case JKClickEventType.VIEWPAGER_CHECK:
                    // Casting Object to int unboxes, so args[0] must be an Integer.
                    if (args != null && args.length > 0)
                        cutStr.append(describePosition((int) args[0]));
                    break;
                case JKClickEventType.ADAPTERVIEW_ITEMCLICK:
                case JKClickEventType.ADAPTERVIEW_ITEMLONGCLICK:
                    // The arguments follow the AdapterView item listener order: parent, clicked
                    // view, position, row id.
                    if (args != null && args.length > 3)
                        cutStr.append(describeItem((AdapterView<?>) args[0], (View) args[1], (int) args[2], (long) args[3]));
                    break;
                case JKClickEventType.EDITTEXT_TEXTCHANGED:
                    // Reads text, start, before and count in that order, which is the parameter
                    // order of TextWatcher.onTextChanged.
                    if (args != null && args.length > 3)
                        cutStr.append(describeTextChange((CharSequence) args[0], (int) args[1], (int) args[2], (int) args[3]));
                    break;
            }
        }
        cutStr.append(" ]");
        return cutStr.toString();
    }

    private String describeView(View view) {
        StringBuilder sb = new StringBuilder();
        sb.append("id:").append(view.getId());
        sb.append(",").append("resId:").append(getResourceName(view));
        return sb.toString();
    }

    private String describeCheckedView(View view, boolean isChecked) {
        StringBuilder sb = new StringBuilder();
        sb.append(describeView(view));
        sb.append(",").append("isChecked:").append(isChecked);
        return sb.toString();
    }

    private String describePosition(int position) {
        return "selectedPosition:" + position;
    }

    private String describeItem(AdapterView<?> parent, View view, int position, long id) {
        StringBuilder sb = new StringBuilder();
        sb.append("parentId:").append(parent.getId());
        sb.append(",").append("parentResId:").append(getResourceName(parent));
        sb.append(",").append(describeView(view));
        sb.append(",").append("position:").append(position).append(",").append("id:").append(id);
        return sb.toString();
    }

    private String describeTextChange(CharSequence s, int start, int before, int count) {
        StringBuilder sb = new StringBuilder();
        // Appends the whole current text, so long input yields a long log line.
        sb.append("s:").append(s);
        sb.append(",").append("start:").append(start);
        sb.append(",").append("before:").append(before);
        sb.append(",").append("count:").append(count);
        return sb.toString();
    }

    /**
     * Resolves the id's entry name from the view's resources. Any failure, such as an id with no
     * resource entry, returns the string "null" rather than throwing.
     */
    private String getResourceName(View view){
        try{
            return view.getContext().getResources().getResourceEntryName(view.getId());
        } catch (Exception e){
            return "null";
        }
    }
}
