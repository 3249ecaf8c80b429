/*
 * Keeps a list of observers and a changed flag. notifyObservers does nothing unless setChanged was
 * called since the last notification; it copies the list and clears the flag under the lock, then
 * calls update on each observer outside the lock.
 */
package cn.ralvonia.api.utils.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 可被观察的对象：登记观察者，标记变化后逐个通知（后登记的先通知）
 *
 * @param <T> 观察者类型
 */
public class JkObservable<T extends JkObserver> {

    /**
     * Guarded by this object's monitor, so subclasses touching it directly must synchronize on
     * this as well.
     */
    protected final List<T> observers = new ArrayList<>();
    private boolean changed = false;

    public synchronized void addObserver(T observer) {
        if (observer == null) {
            throw new NullPointerException();
        }
        // Duplicates are detected with equals(), so adding an equal observer twice keeps a single
        // entry.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void deleteObserver(T observer) {
        observers.remove(observer);
    }

    public synchronized void deleteObservers() {
        observers.clear();
    }

    public synchronized int countObservers() {
        return observers.size();
    }

    public void notifyObservers() {
        notifyObservers(null);
    }

    @SuppressWarnings("unchecked")
    public void notifyObservers(Object arg) {
        Object[] snapshot;
        synchronized (this) {
            if (!changed) {
                return;
            }
            // The snapshot lets observers be added or removed during callbacks without affecting
            // this round, and it keeps callbacks from running while the lock is held.
            snapshot = observers.toArray();
            clearChanged();
        }
        // Iterates from the end: with A added before B, B is notified first. Each observer
        // receives this observable as the source.
        for (int i = snapshot.length - 1; i >= 0; i--) {
            ((JkObserver<Object>) snapshot[i]).update(this, arg);
        }
    }

    protected synchronized void setChanged() {
        changed = true;
    }

    protected synchronized void clearChanged() {
        changed = false;
    }

    public synchronized boolean hasChanged() {
        return changed;
    }
}
