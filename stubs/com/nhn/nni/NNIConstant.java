package com.nhn.nni;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Small working replacement of the push client library's shared constants: only the wake-lock
 * reference count.
 */
public final class NNIConstant {

    /**
     * Wake-lock references the client holds: one taken with each acquire, one given back with each
     * reply that releases the lock.
     */
    public static final AtomicInteger wakeLockRefCount = new AtomicInteger();

    private NNIConstant() {
    }
}
