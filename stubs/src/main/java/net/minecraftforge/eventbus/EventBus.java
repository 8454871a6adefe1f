// Stand-in for Forge (not served here): an event bus of subscriber classes with static handlers.
package net.minecraftforge.eventbus;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private final List<Class<?>> subscribers = new ArrayList<>();

    public void register(Class<?> subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Class<?> subscriber) {
        subscribers.remove(subscriber);
    }

    /** Calls each static @SubscribeEvent handler whose one parameter takes this event; true if one canceled it. */
    public boolean post(Event event) {
        for (Class<?> subscriber : subscribers) {
            for (Method handler : subscriber.getMethods()) {
                if (handler.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(handler.getModifiers())
                        && handler.getParameterCount() == 1 && handler.getParameterTypes()[0].isInstance(event)) {
                    try {
                        handler.invoke(null, event);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return event.isCanceled();
    }
}
