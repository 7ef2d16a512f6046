// Stands in for RongCloud's SDK class io.rong.eventbus.EventBus (not served by any registry).
package io.rong.eventbus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM UI's event bus: open conversation screens subscribe, and messages (sent, received or
 * only inserted into the UI) are posted to it. Events are delivered on the posting thread.
 */
public class EventBus {

    private static final EventBus sDefault = new EventBus();

    private final List<Subscriber> mSubscribers = new CopyOnWriteArrayList<>();

    public interface Subscriber {
        void onEvent(Object event);
    }

    public static EventBus getDefault() {
        return sDefault;
    }

    public void register(Subscriber subscriber) {
        mSubscribers.add(subscriber);
    }

    public void unregister(Subscriber subscriber) {
        mSubscribers.remove(subscriber);
    }

    /** Not part of the SDK: the stand-in's fresh start (RongIM.init), as a new process would have it. */
    public void unregisterAll() {
        mSubscribers.clear();
    }

    public void post(Object event) {
        for (Subscriber subscriber : mSubscribers) {
            subscriber.onEvent(event);
        }
    }
}
