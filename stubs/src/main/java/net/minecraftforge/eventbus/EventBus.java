// Stand-in for Forge's EventBus: reflection-based dispatch by event type, ordered by EventPriority, then registration order.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call, String name) {}

    private final String name;
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Class<?>, List<Listener>> byType = new ConcurrentHashMap<>();

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        List<Method> found = new ArrayList<>();
        for (Method m : cls.getMethods()) { // public methods only, as Forge's bus sees them
            if (m.isAnnotationPresent(SubscribeEvent.class)) found.add(m);
        }
        // Sorting by name fixes the run order of one target's handlers that share a priority;
        // Forge's bus keeps the order reflection hands back, which the JVM leaves unspecified.
        found.sort(Comparator.comparing(Method::getName));
        for (Method m : found) {
            boolean isStatic = Modifier.isStatic(m.getModifiers());
            if (isStatic != isClass) {
                throw new IllegalArgumentException("Expected @SubscribeEvent method " + m + " to be " + (isClass ? "static" : "non-static")
                        + " because register() was called with " + (isClass ? "a class type" : "an instance"));
            }
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event argument");
            }
            m.setAccessible(true);
            SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
            Object receiver = isClass ? null : target;
            add(new Listener(params[0], ann.priority(), ann.receiveCanceled(), ev -> invoke(m, receiver, ev), m.toString()));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(eventType, priority, receiveCanceled, ev -> consumer.accept((T) ev), consumer.toString()));
    }

    private synchronized void add(Listener l) {
        listeners.add(l);
        byType.clear();
    }

    @Override
    public boolean post(Event event) {
        List<Listener> list = byType.computeIfAbsent(event.getClass(), this::collect);
        for (Listener l : list) {
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            l.call().accept(event);
        }
        return event.isCanceled();
    }

    private synchronized List<Listener> collect(Class<?> eventClass) {
        List<Listener> out = new ArrayList<>();
        for (Listener l : listeners) {
            if (l.type().isAssignableFrom(eventClass)) out.add(l);
        }
        out.sort(Comparator.comparing(Listener::priority)); // stable: registration order within a priority
        return List.copyOf(out);
    }

    private static void invoke(Method m, Object receiver, Event ev) {
        try {
            m.invoke(receiver, ev);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException r) throw r;
            if (t instanceof Error err) throw err;
            // A checked exception thrown by a handler comes out wrapped in a RuntimeException
            // here, while Forge's generated listeners let it through unwrapped.
            throw new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "EventBus[" + name + ", " + listeners.size() + " listeners]";
    }
}
