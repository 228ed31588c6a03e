/*
 * Unchecked exception for event bus failures, built from a message, a cause, or both, so callers
 * need not declare or catch it.
 */
package com.veldatia.core.eventbus;

public class EventBusExceptionH extends RuntimeException {

    private static final long serialVersionUID = -1231241241241414L;

    public EventBusExceptionH(String message) {
        super(message);
    }

    public EventBusExceptionH(Throwable cause) {
        super(cause);
    }

    public EventBusExceptionH(String message, Throwable cause) {
        super(message, cause);
    }

}
