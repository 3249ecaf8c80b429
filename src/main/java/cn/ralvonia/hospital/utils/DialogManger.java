/*
 * Keeps one process-wide list of level-ranked dialogs and decides which one is on screen.
 * addToDialogLists inserts a dialog and re-sorts with the highest level first.
 * removeFromDialogList drops a dialog and re-runs showAll, which shows the first dialog allowed to
 * show and hides the later ones that are showing. setAllCanShow only updates each dialog's flag
 * from its location, so showAll must be called afterwards for a change to reach the screen.
 */
package cn.ralvonia.hospital.utils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.widget.BaseLevelDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 对话框管理类，根据优先级管理展示、隐藏  遵循  级别优先，时间最先
 */
public class DialogManger {
    /**
     * 在首页展示
     */
    public static final int DIALOG_SHOW_IN_HOME = 1;
    /**
     * 在主页面展示
     */
    public static final int DIALOG_SHOW_IN_MAIN = 2;

    /**
     * Larger levels sort earlier, so 140 outranks 130 and so on down to 100.
     */
    public static final int DIALOG_LEVEL_HOME_XINJIANG = 100;

    public static final int DIALOG_LEVEL_HOME_SIGNCONTRACT = 110;

    public static final int DIALOG_LEVEL_HOME_CONSULT = 120;

    public static final int DIALOG_LEVEL_HOME_UPDATE = 130;

    public static final int DIALOG_LEVEL_SELECT= 140;


    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DialogManger instance;
    /*存放弹窗**/
    private List<BaseLevelDialog> dialogs = new ArrayList<>();


    /**
     * 定义一个私有的构造方法 禁止外部对象实例化
     */
    private DialogManger() {
    }

    public static DialogManger getInstance() {
        if (null == instance) {
            synchronized (DialogManger.class) {
                if (null == instance) {
                    instance = new DialogManger();
                }
            }
        }
        return instance;
    }

    /**
     * 添加到dialog集合     级别优先，时间最先
     *
     * @param dialog
     */
    public boolean addToDialogLists(BaseLevelDialog dialog) {
        if (dialog == null) {
            return false;
        }
        if (dialogs == null) {
            dialogs = new ArrayList<>();
        }
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
            // Collections.sort is stable, so dialogs of equal level keep their insertion order,
            // and the earliest added stays first.
            Collections.sort(dialogs, (dialog1, dialog2) -> compareByLevel(dialog1, dialog2));
        }

        if (dialogs.size() > 0 && dialogs.get(0) != null) {
            // The result is true when the dialog ties the head's level. For example, adding 120 to
            // 130,110 sorts to 130,120,110 and returns false. A dialog already in the list is only
            // re-checked.
            return dialogs.get(0).getLevel() == dialog.getLevel();
        }
        return true;
    }

    private static int compareByLevel(BaseLevelDialog dialog1, BaseLevelDialog dialog2) {
        return dialog2.getLevel() - dialog1.getLevel();
    }

    public void removeFromDialogList(BaseLevelDialog dialog) {
        if (dialogs == null) {
            dialogs = new ArrayList<>();
        }
        if (dialogs.contains(dialog)) {
            dialogs.remove(dialog);
        }
        showAll();
    }

    /**
     * 展示所有符合要求的dialog
     */
    public void showAll() {
        if (dialogs==null){
            dialogs=new ArrayList<>();
        }
        if (dialogs.isEmpty()) {
            return;
        }
        try {
            boolean alreadyShow = false;//是否已经有显示的了，每次从已经显示中选择优级最高的
            for (BaseLevelDialog dialog : dialogs) {
                if (dialog == null) {
                    return;
                }
                // Only the first allowed dialog in level order is shown. A higher-ranked dialog
                // that cannot show is hidden if it is showing, and a null entry ends the walk.
                if (dialog.canShow() && !alreadyShow) {//可以显示,并且没有显示的
                    dialog.show();
                    alreadyShow = true;
                } else {
                    if (!dialog.isShowing()) {
                        // A dialog that is not shown here and not already showing is skipped,
                        // and the walk goes on with the dialogs after it.
                        continue;
                    }
                    dialog.hide();//其他的都隐藏
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }

    /**
     * 设置弹窗的总体控制设施
     *
     * @param canShowInMain 能否显示在主页
     * @param canShowInHome 能否显示在首页
     */
    public void setAllCanShow(boolean canShowInMain, boolean canShowInHome) {
        if (dialogs != null && dialogs.size() > 0) {
            for (BaseLevelDialog dialog : dialogs) {
                if (dialog != null) {
                    if (dialog.getShowLocation() == DIALOG_SHOW_IN_HOME) {//只展示在首页的，设置看业务是否运行展示+主页能够展示，才让展示
                        // Home dialogs need both flags, main dialogs need only the main flag, and
                        // any other location keeps its flag.
                        dialog.setCanShow(canShowInMain && canShowInHome);
                    } else if (dialog.getShowLocation() == DIALOG_SHOW_IN_MAIN) {//设置看业务是否运行展示
                        dialog.setCanShow(canShowInMain);
                    }
                }
            }
        }
    }


}
