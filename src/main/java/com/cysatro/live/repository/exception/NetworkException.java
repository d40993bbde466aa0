/*
 * Checked exception that wraps a cause and carries an arbitrary origin object, returned by
 * origin().
 */
package com.cysatro.live.repository.exception;

public class NetworkException extends Exception {

    private Object origin;

    public NetworkException(Throwable throwable, Object origin) {
        super(throwable);
        this.origin = origin;
    }

    public Object origin() {
        return origin;
    }
}
