/*
 * Event with no fields; the event type alone is the signal.
 */
package com.belrebex.hejia.event;

public class EventNetworkChanged {
    public EventNetworkChanged() {
    }
}
