// Stand-in for Forge's IEventBus: listeners by priority; a canceled event skips the listeners that do not receive canceled ones.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public interface IEventBus {
    /** A class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** @return whether the event ended canceled */
    boolean post(Event event);

    /**
     * A static factory that Forge's IEventBus lacks; Forge builds buses with its BusBuilder.
     */
    static IEventBus create() {
        return new Bus();
    }

    final class Bus implements IEventBus {
        private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {}

        private final List<Listener> listeners = new ArrayList<>();

        @Override
        public void register(Object target) {
            boolean isClass = target instanceof Class<?>;
            Class<?> type = isClass ? (Class<?>) target : target.getClass();
            for (Method method : type.getMethods()) {
                SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
                // A method with the wrong number of parameters is skipped here without a word,
                // whereas Forge rejects it with IllegalArgumentException. A static method on an
                // object, or an instance method on a class, is also skipped.
                if (sub == null || Modifier.isStatic(method.getModifiers()) != isClass || method.getParameterCount() != 1) continue;
                Object receiver = isClass ? null : target;
                add(new Listener(method.getParameterTypes()[0], sub.priority(), sub.receiveCanceled(), event -> {
                    try {
                        method.invoke(receiver, event);
                    } catch (ReflectiveOperationException e) {
                        Throwable cause = e.getCause() == null ? e : e.getCause();
                        if (cause instanceof RuntimeException r) throw r;
                        throw new IllegalStateException(cause);
                    }
                }));
            }
        }

        /** The lambda's event type cannot be read, so a listener is offered every event and skips the ones its cast refuses. */
        @Override
        @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(Consumer<T> listener) {
            // Forge resolves the lambda's event type when the listener is added and calls it only
            // for matching events. This stub calls it for every event and relies on the cast
            // failing.
            add(new Listener(Event.class, EventPriority.NORMAL, false, event -> {
                try {
                    ((Consumer<Event>) listener).accept(event);
                } catch (ClassCastException e) {
                    if (!String.valueOf(e.getMessage()).startsWith("class " + event.getClass().getName() + " cannot be cast")) throw e;
                }
            }));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
            add(new Listener(type, EventPriority.NORMAL, false, (Consumer<Event>) listener));
        }

        private synchronized void add(Listener listener) {
            listeners.add(listener);
            listeners.sort(Comparator.comparing(Listener::priority));
        }

        @Override
        public boolean post(Event event) {
            for (Listener listener : List.copyOf(listeners)) {
                if (listener.type.isInstance(event) && (!event.isCanceled() || listener.receiveCanceled)) listener.call.accept(event);
            }
            return event.isCanceled();
        }
    }
}
