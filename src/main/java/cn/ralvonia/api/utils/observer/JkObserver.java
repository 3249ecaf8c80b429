package cn.ralvonia.api.utils.observer;

/**
 * 观察者：被观察对象变化时收到通知
 *
 * @param <A> 通知携带的数据
 */
public interface JkObserver<A> {

    void update(JkObservable o, A arg);
}
