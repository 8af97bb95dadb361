/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.services;

public class ServiceException extends Exception {
    public ServiceException(Throwable cause) {
        super(cause);
    }
}
