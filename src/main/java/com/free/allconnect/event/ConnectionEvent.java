/*
 * Carries one ConnectionState as an event object; the public field can be read or replaced
 * directly, bypassing the getter and setter.
 */
package com.free.allconnect.event;

import com.free.allconnect.service.AllStateService.ConnectionState;

public class ConnectionEvent {
    public ConnectionState connectState;

    /**
     * Leaves connectState null until it is set.
     */
    public ConnectionEvent() {
    }

    public ConnectionEvent(ConnectionState connectState) {
        this.connectState = connectState;
    }

    public ConnectionState getConnectState() {
        return connectState;
    }

    public void setConnectState(ConnectionState connectState) {
        this.connectState = connectState;
    }
}
