/*
 * Callback that receives the event text ViewEventTracker forwards.
 */
package aop.events;

/**
 * 事件监听
 */

public interface EventListener {

    void onEvent(String event);

}
