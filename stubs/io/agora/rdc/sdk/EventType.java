// Stand-in for the remote-control SDK: its events. Messages carry ordinals: this order is the wire
// order.
package io.agora.rdc.sdk;

public enum EventType {
    SERVICE_READY,
    REQ_CONTROL
}
