// Stand-in for Blankj's RxBus (not served here): an event bus keyed by event class, delivering on the posting thread, with sticky events.
package com.blankj.rxbus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();

    private final CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /** Receives the events of type T; T is read from the subclass's type argument. */
    public abstract static class Callback<T> {
        public abstract void onEvent(T t);

        Class<?> eventType() {
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            if (type instanceof ParameterizedType) type = ((ParameterizedType) type).getRawType();
            return (Class<?>) type;
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final Class<?> type;
        final Callback<Object> callback;

        @SuppressWarnings("unchecked")
        Subscription(Object subscriber, Callback<?> callback) {
            this.subscriber = subscriber;
            this.type = callback.eventType();
            this.callback = (Callback<Object>) callback;
        }
    }

    public <T> void subscribe(Object subscriber, Callback<T> callback) {
        subscriptions.add(new Subscription(subscriber, callback));
    }

    /** Like subscribe, and also delivers the last sticky event of that type at once, if any. */
    public <T> void subscribeSticky(Object subscriber, Callback<T> callback) {
        Subscription s = new Subscription(subscriber, callback);
        subscriptions.add(s);
        Object sticky = stickyEvents.get(s.type);
        if (sticky != null) s.callback.onEvent(sticky);
    }

    public void post(Object event) {
        for (Subscription s : subscriptions) {
            if (s.type.isInstance(event)) s.callback.onEvent(event);
        }
    }

    /** Posts event and keeps it as the last sticky event of its class. */
    public void postSticky(Object event) {
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    /** Removes every subscription made for subscriber. */
    public void unregister(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) subscriptions.remove(s);
        }
    }
}
