/*
 * Keeps one process-wide list of BaseLevelDialog objects, ordered by getType() from high to low,
 * and decides which one is visible. addDialog inserts a dialog, re-sorts the list and reports
 * whether it shares the head's type. refreshDialogs sets each entry's service flag from the
 * activity's resume and focus state. showNextDialog shows the first enabled entry and hides the
 * rest. removeDialog drops an entry and re-runs showNextDialog, so showNextDialog reads flags that
 * refreshDialogs must have set beforehand.
 */
package app.hospital.common;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.widget.BaseLevelDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DialogQueue
{

    private List<BaseLevelDialog> dialogs = new ArrayList<>();

    private DialogQueue()
    {
    }

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile DialogQueue instance;

    public static final int PRIORITY_HIGHEST = 140;
    public static final int PRIORITY_HIGH = 130;
    public static final int PRIORITY_MEDIUM = 120;
    public static final int PRIORITY_LOW = 110;
    public static final int PRIORITY_LOWEST = 100;

    /**
     * Compared with getLevel() in refreshDialogs: an exclusive entry is enabled only when the
     * activity is both resumed and focused, a normal one whenever it is resumed, and any other
     * level keeps its current flag.
     */
    public static final int TYPE_EXCLUSIVE = 1;
    public static final int TYPE_NORMAL = 2;

    public static DialogQueue getInstance()
    {
        if (instance == null)
        {
            synchronized (DialogQueue.class)
            {
                if (instance == null)
                {
                    instance = new DialogQueue();
                }
            }
        }
        return instance;
    }

    /**
     * 加入队列，返回该对话框是否与队首的优先级相同
     */
    public boolean addDialog(BaseLevelDialog dialog)
    {
        boolean showDialog = false;
        // A null dialog is never queued and always gets false.
        if (dialog == null) return showDialog;

        if (dialogs == null)
        {
            dialogs = new ArrayList<>();
        }

        // A dialog already in the list is not added twice, but the head check below still runs, so
        // re-adding the current head returns true.
        if (!dialogs.contains(dialog))
        {
            dialogs.add(dialog);
            // 按优先级从高到低排序
            Collections.sort(dialogs, (o1, o2) -> o2.getType() - o1.getType());
        }

        // Collections.sort is stable, so equal types keep their insertion order. Example: the head
        // has type 140; adding a 120 dialog returns false, while adding another 140 returns true
        // even though it waits behind the first one.
        if (dialogs.size() > 0 && dialogs.get(0) != null)
        {
            return dialogs.get(0).getType() == dialog.getType();
        }

        return true;
    }

    public void removeDialog(BaseLevelDialog dialog)
    {
        if (dialogs == null)
        {
            dialogs = new ArrayList<>();
        }
        if (dialogs.contains(dialog))
        {
            dialogs.remove(dialog);
        }
        // Runs even when the dialog was not in the list, so any call re-evaluates which dialog is
        // on top.
        showNextDialog();
    }

    public void refreshDialogs(boolean isActivityResume, boolean isWindowFocus)
    {
        if (dialogs != null && dialogs.size() > 0)
        {
            for (BaseLevelDialog item : dialogs)
            {
                if (item != null)
                {
                    if (item.getLevel() == TYPE_EXCLUSIVE)
                    {
                        item.setServiceEnabled(isActivityResume && isWindowFocus);
                    }
                    else if (item.getLevel() == TYPE_NORMAL)
                    {
                        item.setServiceEnabled(isActivityResume);
                    }
                }

            }
        }
    }

    public void showNextDialog()
    {
        if (dialogs == null)
        {
            dialogs = new ArrayList<>();
        }
        if (dialogs.isEmpty())
        {
            return;
        }
        try
        {
            boolean isOnTop = false;
            // Walks from highest priority. The first enabled dialog is shown and later ones that
            // are showing are hidden. The walk stops at a null entry and leaves everything after
            // it as is; an entry neither shown here nor already showing is skipped.
            for (BaseLevelDialog dialog : dialogs)
            {
                if (dialog == null)
                {
                    return;
                }

                if (dialog.getServiceEnabled() && !isOnTop)
                {
                    dialog.show();
                    isOnTop = true;
                }
                else
                {
                    if (dialog.isShowing())
                    {
                        dialog.hide();
                    }
                    else
                    {
                        continue;
                    }
                }

            }
        }
        catch (Exception e)
        {
            // An exception from show() or hide() ends the walk, and entries after the failing one
            // keep their current state.
            LogUtils.e(e);
        }
    }
}
