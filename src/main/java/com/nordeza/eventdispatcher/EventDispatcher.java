package com.nordeza.eventdispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each event to the listeners of its exact type, in the order they were added. A listener
 * may trigger further events or add listeners while it runs.
 */
public class EventDispatcher {
    private final Map<String, List<EventListener>> _listeners = new HashMap<String, List<EventListener>>();

    /**
     * Adding the same listener twice makes it run twice per event. Listeners are never removed.
     */
    public void addListener(String type, EventListener listener) throws Exception {
        List<EventListener> listeners = _listeners.get(type);
        if (listeners == null) {
            listeners = new ArrayList<EventListener>();
            _listeners.put(type, listeners);
        }
        listeners.add(listener);
    }

    public void triggerEvent(Event event) throws Exception {
        List<EventListener> listeners = _listeners.get(event.getType());
        // An event with no listeners for its type is dropped.
        if (listeners == null) {
            return;
        }
        // A copy is iterated, so listeners added during dispatch do not run for this event and the
        // list is not changed under the loop.
        for (EventListener listener : new ArrayList<EventListener>(listeners)) {
            listener.handleEvent(event);
        }
    }
}
