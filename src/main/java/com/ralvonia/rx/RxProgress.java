/*
 * Shows one shared loading dialog per activity while Rx tasks bound to that activity run, and
 * dismisses it once the activity's tasks have all ended. The bind transformers record each task
 * under a key in taskActivityMap and in the activity's DialogHolder list, then post showProgressOn
 * to the main thread. Unsubscribe hooks remove the task and dismiss the dialog when both lists are
 * empty. Dismissing the dialog drops the activity's cancelable tasks and emits the activity hash
 * on activitySubject, which ends, through takeUntil, every bound task whose entry is gone or
 * points at that activity. Non-cancelable tasks keep the dialog uncancelable until they finish, or
 * until 5000 ms after it turned uncancelable while visible.
 */
package com.ralvonia.rx;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.activity.ActivityTracker;

import cn.ralvonia.api.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * 该类处理了rxjava统一loading窗，绑定的任务开始时显示loading窗，绑定的任务都结束后关闭
 */
public class RxProgress extends Dialog {
    /**
     * Delay in milliseconds, passed to postDelayed, before the loading view becomes visible for
     * the DefaultTimeout bindings; it is read when such a binding is called.
     */
    public static long defaultTimeout = 300;

    /**
     * Maps a task key to the hash of the activity it is bound to; an entry exists while the task
     * counts as pending, and the takeUntil predicates read it to decide which tasks a dismiss
     * event stops.
     */
    private static HashMap<Integer /*taskHashCode*/, Integer /*activityHashCode*/> taskActivityMap = new HashMap<>();
    /**
     * One DialogHolder per activity hash, created on first use by getOrCreateHolder and never
     * removed in this class.
     */
    private static HashMap<Integer /*activityHashCode*/, DialogHolder> activityHolders = new HashMap<>();
    /**
     * Carries dismiss events as activity hashes, plus 0 on every new binding; as a BehaviorSubject
     * it replays its latest value to each new takeUntil subscription, so pushing 0 keeps an
     * earlier dismiss hash of the same activity from stopping a new task the moment it subscribes.
     */
    private static BehaviorSubject<Integer> activitySubject = BehaviorSubject.create();
    /**
     * Stored by updateCancelable and applied to the window only when updateRunnable runs.
     */
    private boolean cancelable;

    private View loadingView;
    /**
     * Applies the flag to back press and outside touch; when uncancelable it schedules
     * dismissRunnable 5000 ms later, which flips the dialog to cancelable, so the user can close
     * it again after that delay.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            setCancelable(cancelable);
            setCanceledOnTouchOutside(cancelable);
            if (!cancelable) {
                loadingView.postDelayed(dismissRunnable, 5000);
            }
        }
    };

    private Runnable dismissRunnable = () -> onDelayedDismiss();

    /**
     * Posted from createDialog with the timeout as delay; until it runs the dialog is open but the
     * spinner stays invisible, so with timeout 300 a task ending after 100 ms dismisses the
     * dialog, removes this runnable, and nothing is ever seen.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            loadingView.setVisibility(View.VISIBLE);
            updateRunnable.run();
        }
    };

    /**
     * The window uses whatever activity the tracker reports at construction; the int goes to
     * Dialog's theme parameter, and createDialog passes a style.
     */
    private RxProgress(int layoutResId) {
        super(ActivityTracker.getCurrentActivity(), layoutResId);
    }

    /**
     * Runs after a cancelable task unsubscribes; the work is moved to the main thread because it
     * touches the dialog, and it dismisses the activity's dialog only when neither task list still
     * holds a key.
     */
    private static void onCancelableUnsubscribed(int taskHashCode) {
        Observable.just((Void) null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(v -> {
                Integer activityHashCode = taskActivityMap.get(taskHashCode);

                // A missing entry means the task was already removed, for example by
                // removeActivityTasks when the dialog was dismissed.
                if (activityHashCode == null) {
                    return;
                }

                removeCancelableTask(taskHashCode, activityHashCode);
                DialogHolder holder = activityHolders.get(activityHashCode);

                if (holder == null || DialogHolder.getCancelableTasks(holder).isEmpty() && DialogHolder.getNonCancelableTasks(holder).isEmpty()) {
                    dismissForActivity(activityHashCode);
                }
            }, LogUtils::e);
    }

    /**
     * Example: one non-cancelable and one cancelable task are pending; when the non-cancelable one
     * ends its list is empty but a cancelable key remains, so the dialog stays up and becomes
     * cancelable instead of being dismissed.
     */
    private static void onNonCancelableFinished(int taskHashCode) {
        Observable.just((Void) null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(v -> {
                Integer activityHashCode = taskActivityMap.get(taskHashCode);

                if (activityHashCode == null) {
                    return;
                }

                removeNonCancelableTask(taskHashCode, activityHashCode);
                DialogHolder holder = activityHolders.get(activityHashCode);

                if (holder == null) {
                    dismissCurrentActivity();
                    return;
                }

                if (DialogHolder.getNonCancelableTasks(holder).isEmpty()) {
                    if (DialogHolder.getCancelableTasks(holder).isEmpty()) {
                        dismissForActivity(activityHashCode);
                    } else {
                        RxProgress dialog = holder.dialog;
                        if (dialog != null) {
                            dialog.updateCancelable(true);
                        }
                    }
                }
            }, LogUtils::e);
    }



    private static DialogHolder getOrCreateHolder(int activityHashCode) {
        DialogHolder holder = activityHolders.get(activityHashCode);
        if (holder == null) {
            holder = new DialogHolder();
            activityHolders.put(activityHashCode, holder);
        }

        return holder;
    }


    /**
     * Used by showProgressOn to reuse a showing dialog instead of stacking a second one for the
     * same activity.
     */
    public static boolean isShowingFor(int activityHashCode) {
        DialogHolder holder = activityHolders.get(activityHashCode);
        if (holder != null) {
            Dialog dialog = holder.dialog;
            if (dialog != null && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Target of dismissRunnable: it does not dismiss anything, it only lets the user cancel the
     * dialog.
     */
    private void onDelayedDismiss() {
        updateCancelable(true);
    }

    /**
     * Takes Integer so that the raw List picks remove(Object) and deletes the key, not the element
     * at that index; a missing holder leaves the map entry in place.
     */
    private static synchronized void removeCancelableTask(Integer taskHashCode, int activityHashCode) {
        DialogHolder holder = activityHolders.get(activityHashCode);
        if (holder == null) return;


        DialogHolder.getCancelableTasks(holder).remove(taskHashCode);
        taskActivityMap.remove(taskHashCode);
    }

    /**
     * Same Integer rule as removeCancelableTask, but a missing holder is created, so the map entry
     * is always removed.
     */
    private static synchronized void removeNonCancelableTask(Integer taskHashCode, int activityHashCode) {
        DialogHolder holder = getOrCreateHolder(activityHashCode);
        DialogHolder.getNonCancelableTasks(holder).remove(taskHashCode);
        taskActivityMap.remove(taskHashCode);
    }

    /**
     * While the loading view is invisible only the field changes; showRunnable applies it once the
     * view appears.
     */
    private void updateCancelable(boolean cancelable) {
        this.cancelable = cancelable;

        if (loadingView.getVisibility() == View.VISIBLE) {
            updateRunnable.run();
        }
    }

    /**
     * Does nothing without a current activity or holder; otherwise dismisses that activity's
     * dialog, if any, and forgets it.
     */
    public static void dismissCurrentActivity() {
        Activity currentActivity = ActivityTracker.getCurrentActivity();
        if (currentActivity == null) return;
        int hashcode = currentActivity.hashCode();
        DialogHolder holder = activityHolders.get(hashcode);
        if (holder == null) return;
        if (holder.dialog != null) {
            holder.dialog.dismiss();
        }
        holder.dialog = null;
    }

    /**
     * A dialog of another activity is dismissed but holder.dialog stays set until its dismiss
     * listener clears it.
     */
    private static void dismissForActivity(int hashCode) {
        DialogHolder holder = activityHolders.get(hashCode);
        if (holder == null) return;
        Dialog dialog = holder.dialog;
        if (ActivityTracker.getCurrentActivity() != null && hashCode == ActivityTracker.getCurrentActivity().hashCode()) {
            dismissCurrentActivity();
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }

    /**
     * When a dialog already shows for the activity, a non-cancelable task makes it uncancelable,
     * while a cancelable task never relaxes it; otherwise a new dialog is created and shown at
     * once with its spinner still hidden.
     */
    private static void showProgressOn(boolean cancelable, Activity activity, long timeout) {
        if (activity == null) return;

        LogUtils.d("RxProgress", "showProgressOn");

        if (isShowingFor(activity.hashCode())) {
            DialogHolder holder = activityHolders.get(activity.hashCode());
            if (holder == null) return;
            RxProgress dialog = holder.dialog;

            if (!cancelable && dialog != null) dialog.updateCancelable(false);

            return;
        }

        RxProgress dialog = createDialog(activity, timeout);
        dialog.updateCancelable(cancelable);
        // With a positive timeout the window is made uncancelable right away, before showRunnable
        // applies the stored flag, so the invisible dialog cannot be cancelled during the delay.
        if (timeout > 0) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    /**
     * Called on dismiss so that no show, update or delayed-cancelable step runs on a dialog that
     * has closed.
     */
    private void removePendingCallbacks() {
        loadingView.removeCallbacks(showRunnable);
        loadingView.removeCallbacks(updateRunnable);
        loadingView.removeCallbacks(dismissRunnable);
    }


    /**
     * Empties the activity's whole cancelable list, but removes a key's map entry only while it
     * still points at this activity; the non-cancelable list is left as is.
     */
    private static synchronized void removeActivityTasks(int activityHashcode) {
        DialogHolder holder = activityHolders.get(activityHashcode);
        if (holder == null) return;
        for(Iterator<Integer> iter = DialogHolder.getCancelableTasks(holder).iterator(); iter.hasNext();) {
            Integer hashCode = iter.next();
            Integer value = taskActivityMap.get(hashCode);
            if (value != null && value.equals(activityHashcode)) {
                taskActivityMap.remove(hashCode);
            }
            iter.remove();
        }
    }

    /**
     * The dialog's holder is the one of the activity the task is bound to, so the task's end finds
     * it; the window attaches to the tracker's current activity, which must be non-null here.
     */
    private static RxProgress createDialog(Activity activity, long timeout) {
        RxProgress dialog = new RxProgress(com.ralvonia.ui.R.style.CustomProgressDialog);
        dialog.setContentView(com.ralvonia.ui.R.layout.ui_progress_dialog);

        //设置窗口
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
            lp.gravity = Gravity.CENTER;
        }

        // 当dismiss的时候要移除所有的无效task
        int activityHashCode = activity.hashCode();
        LogUtils.d("RxProgress", "show activity is " + activity.getClass().getSimpleName() + ", hashcode is " + activityHashCode);


        DialogHolder holder = getOrCreateHolder(activityHashCode);
        holder.dialog = dialog;

        // Order matters: cancelable tasks leave the map before the hash is emitted, so their
        // predicates see them as gone and stop them, and non-cancelable tasks still mapped to this
        // activity match the hash and stop too.
        dialog.setOnDismissListener(di -> {
            dialog.removePendingCallbacks();

            // With no activity left, only the callbacks are removed and holder.dialog is cleared;
            // the tasks stay as they are.
            if (!ActivityTracker.hasActivity()) {
                getOrCreateHolder(activityHashCode).dialog = null;
                return;
            }


            removeActivityTasks(activityHashCode);

            LogUtils.d("RxProgress", "dismiss activity is " + activity.getClass().getSimpleName() + ", hashcode is " + activityHashCode);

            activitySubject.onNext(activityHashCode);

            getOrCreateHolder(activityHashCode).dialog = null;
        });

        dialog.loadingView = dialog.findViewById(com.ralvonia.ui.R.id.loadingProgressBar);
        // Stays invisible until showRunnable fires timeout milliseconds later.
        dialog.loadingView.setVisibility(View.INVISIBLE);

        dialog.loadingView.postDelayed(dialog.showRunnable, timeout);

        return dialog;
    }

    private static synchronized void addCancelableTask(int taskHashCode, int currentActivityHashCode) {
        DialogHolder holder = getOrCreateHolder(currentActivityHashCode);

        DialogHolder.getCancelableTasks(holder).add(taskHashCode);
    }


    private static synchronized void addNonCancelableTask(int taskHashCode, int currentActivityHashCode) {
        DialogHolder holder = getOrCreateHolder(currentActivityHashCode);

        DialogHolder.getNonCancelableTasks(holder).add(taskHashCode);
    }

    /**
     * The current activity is read when this is called, not when the returned transformer is
     * applied, and the spinner appears on the next main-loop pass.
     */
    public static <T> Observable.Transformer<T, T> bindCancelable() {
        return bindCancelableWithTimeout(ActivityTracker.getCurrentActivity(), 0);
    }

    public static <T> Observable.Transformer<T, T> bindCancelable(Activity activity) {
        return bindCancelableWithTimeout(activity, 0);
    }

    /**
     * The cancelable binding under the names some presenters call it by.
     */
    public static <T> Observable.Transformer<T, T> progress() {
        return bindCancelable();
    }

    public static <T> Observable.Transformer<T, T> bindProgress() {
        return bindCancelable();
    }

    public static <T> Observable.Transformer<T, T> progressDialog() {
        return bindCancelable();
    }

    public static <T> Observable.Transformer<T, T> bindActivityDialog(Activity activity) {
        return bindCancelable(activity);
    }

    /***deprecated use {@link #bindCancelable(Activity)} instead**/
    @Deprecated
    public static <T> Observable.Transformer<T, T> bindCancelableLegacy(String actionTag, String message) {
        return bindCancelable(ActivityTracker.getCurrentActivity());
    }

    /***deprecated use {@link #bindCancelable(Activity)} instead**/
    @Deprecated
    public static <T> Observable.Transformer<T, T> bindCancelableLegacy(String actionTag, String message, Activity context) {
        return bindCancelable(context);
    }

    public static <T> Observable.Transformer<T, T> bindCancelableDefaultTimeout() {
        return bindCancelableWithTimeout(ActivityTracker.getCurrentActivity(), defaultTimeout);
    }

    /** The older name of {@link #bindCancelableDefaultTimeout()}: shown after the default delay. */
    public static <T> Observable.Transformer<T, T> bindCancelableDelay() {
        return bindCancelableDefaultTimeout();
    }

    public static <T> Observable.Transformer<T, T> bindCancelableWithTimeout(long timeout) {
        return bindCancelableWithTimeout(ActivityTracker.getCurrentActivity(), timeout);
    }

    public static <T> Observable.Transformer<T, T> bindCancelableDefaultTimeout(Activity context) {
        return bindCancelableWithTimeout(context, defaultTimeout);
    }

    /**
     * 给loading绑定一个可以取消的任务
     * 对于绑定了cancelableTask的任务，既可以通过取消Activity来实现取消
     * 核心机制在于doOnUnsubscribe会在每次Rxjava取消的时候调用
     * 此处绑定的是一个接受Activity统一取消事件的subject，每次调用Cancel的时候都会触发
     * 这使得本会被取消的所有任务，都要首先检查取消事件是否属于自己，如果不是则不取消
     *
     * @param targetActivity 该loading窗绑定的activity
     */

    public static <T> Observable.Transformer<T, T> bindCancelableWithTimeout(Activity targetActivity, long timeout) {
        // Everything in this lambda runs once, when the returned function is applied, so the task
        // counts as pending from that point on; a later subscription registers it again if it has
        // left the map. targetActivity must be non-null.
        return observable -> {
            // The key is the identity hash of a BlockingObservable wrapper made here, so it is
            // fixed per application of the transformer and shared by every later subscription of
            // the returned observable.
            final int taskHashcode = observable.toBlocking().hashCode();
            final int activityHashcode = targetActivity.hashCode();
            // Adds the task to its holder and the map, pushes 0 and posts the show step; it runs
            // now and again from doOnSubscribe when the entry has been removed.
            Action0 register = () -> {
                addCancelableTask(taskHashcode, activityHashcode);
                taskActivityMap.put(taskHashcode, activityHashcode);
                //立刻删除之前的取消事件

                activitySubject.onNext(0);

                Observable.just((Void) null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(v -> {
                        showProgressOn(true, targetActivity, timeout);
                    }, LogUtils::e);
            };
            register.call();

            LogUtils.d("RxProgress", "bindCancelable task taskHashcode is " + taskHashcode);
            

            // doOnSubscribe is outermost, so its action runs before takeUntil subscribes to
            // activitySubject: a task whose entry was removed is registered again and the 0 it
            // pushes is what gets replayed, instead of the old dismiss hash ending the new
            // subscription at once.
            return observable.doOnUnsubscribe(() -> {
                LogUtils.d("RxProgress", "doOnUnsubscribe task taskHashcode is " + taskHashcode);
                onCancelableUnsubscribed(taskHashcode);
            }).takeUntil(activitySubject.takeFirst(new Func1<Integer, Boolean>() {
                @Override
                public Boolean call(Integer activityHashcode) {
                    LogUtils.d("RxProgress", "takeFirst activityHashcode is " + activityHashcode
                        + ", task taskHashcode is " + taskHashcode
                        + ", taskContextMap is " + getTaskActivityMap());
                    // Example: a task bound to activity A stops on a dismiss event for A, ignores
                    // one for B, and stops on any event once its map entry has been removed.
                    return getTaskActivityMap().get(taskHashcode) == null || activityHashcode.equals(getTaskActivityMap().get(taskHashcode));
                }
            })).doOnSubscribe(() -> {
                if (taskActivityMap.get(taskHashcode) == null) {
                    register.call();
                }
            });
        };
    }

    /**
     * Returns the live map, which the predicate reads and the log text prints.
     */
    public static HashMap getTaskActivityMap() {
        return taskActivityMap;
    }

    /**
     * 给loading绑定一个不可取消的任务，用于关键操作
     * hashcode在rxjava执行前计算，这样避免如果是按顺序绑定这样的操作，只有当所有的操作都完成了，
     * 状态才会改变
     */
    public static <T> Observable.Transformer<T, T> bindNonCancelable() {
        return bindNonCancelable(ActivityTracker.getCurrentActivity());
    }

    public static <T> Observable.Transformer<T, T> bindNonCancelable(Activity context) {
        return bindNonCancelableWithTimeout(context, 0);
    }

    public static <T> Observable.Transformer<T, T> bindDisableCancel() {
        return bindNonCancelable();
    }

    /***deprecated use {@link #bindNonCancelable(Activity)} instead**/
    @Deprecated
    public static <T> Observable.Transformer<T, T> bindNonCancelableLegacy(String actionTag, String message) {
        return bindNonCancelable(ActivityTracker.getCurrentActivity());
    }

    /***deprecated use {@link #bindNonCancelable(Activity)} instead**/
    @Deprecated
    public static <T> Observable.Transformer<T, T> bindNonCancelableLegacy(String actionTag, String message, Activity context) {
        return bindNonCancelable(context);
    }


    public static <T> Observable.Transformer<T, T> bindNonCancelableDefaultTimeout() {
        return bindNonCancelableWithTimeout(ActivityTracker.getCurrentActivity(), defaultTimeout);
    }

    public static <T> Observable.Transformer<T, T> bindNonCancelableWithTimeout(long timeout) {
        return bindNonCancelableWithTimeout(ActivityTracker.getCurrentActivity(), timeout);
    }

    public static <T> Observable.Transformer<T, T> bindNonCancelableDefaultTimeout(Activity context) {
        return bindNonCancelableWithTimeout(context, defaultTimeout);
    }

    public static <T> Observable.Transformer<T, T> bindDisableCancel(Activity context) {
        return bindNonCancelable(context);
    }

    /** The older name of {@link #bindNonCancelableDefaultTimeout(Activity)}: shown after the default delay. */
    public static <T> Observable.Transformer<T, T> bindDisableCancelDelay(Activity context) {
        return bindNonCancelableDefaultTimeout(context);
    }

    /**
     * @param targetActivity 绑定的context
     */
    public static <T> Observable.Transformer<T, T> bindNonCancelableWithTimeout(Activity targetActivity, long timeout) {
        return observable -> {
            // Unlike the cancelable binding, the task is registered only here, once per
            // application, and nothing registers it again on a later subscription.
            final int taskHashCode = observable.toBlocking().hashCode();
            final int activityHashCode = targetActivity.hashCode();
            addNonCancelableTask(taskHashCode, activityHashCode);
            taskActivityMap.put(taskHashCode, activityHashCode);
            //立刻删除之前的取消事件

            activitySubject.onNext(0);

            // Dialog work is posted to the main thread, while the bookkeeping above takes effect
            // immediately on the calling thread.
            Observable.just((Void) null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    showProgressOn(false, targetActivity, timeout);
                }, LogUtils::e);


            return observable.doOnUnsubscribe(() -> {
                onNonCancelableFinished(taskHashCode);
            }).takeUntil(activitySubject.takeFirst(activityHashcode -> {
                // Same rule as the cancelable predicate: stops on a dismiss of its own activity or
                // once its entry is gone.
                return taskActivityMap.get(taskHashCode) == null || activityHashcode.equals(taskActivityMap.get(taskHashCode));
            }));
        };
    }

    /**
     * Per-activity state: the current dialog or null, and the keys of pending tasks of each kind;
     * the accessors return the live raw lists.
     */
    public static class DialogHolder {
        public RxProgress dialog;

        public static List getCancelableTasks(DialogHolder dialogHolder) {
            return dialogHolder.cancelableTasks;
        }

        private List<Integer> cancelableTasks = new LinkedList<>();
        private List<Integer> nonCancelableTasks = new LinkedList<>();

        private DialogHolder() {}

        public static List getNonCancelableTasks(DialogHolder dialogHolder) {
            return dialogHolder.nonCancelableTasks;
        }
    }

    /**
     * Static accessors that expose private instance state of a dialog.
     */
    public static View getLoadingView(RxProgress rxProgress) {
        return rxProgress.loadingView;
    }

    public static Runnable getDismissRunnable(RxProgress rxProgress) {
        return rxProgress.dismissRunnable;
    }

    public static boolean getCancelable(RxProgress rxProgress) {
        return rxProgress.cancelable;
    }

    public static Runnable getUpdateRunnable(RxProgress rxProgress) {
        return rxProgress.updateRunnable;
    }
}
