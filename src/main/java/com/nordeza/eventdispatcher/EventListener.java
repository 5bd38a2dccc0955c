/*
 * Callback invoked with a dispatched Event; handlers may throw any Exception.
 */
package com.nordeza.eventdispatcher;

public interface EventListener {
    void handleEvent(Event e) throws Exception;
}
