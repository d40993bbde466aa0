package com.cysatro.live.utils;

/**
 * Carries a value through an Observable even when it is null (RxJava 2 emits no nulls).
 */
public class Optional<T> {

    private final T value;

    public Optional(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public boolean isNotEmpty() {
        return value != null;
    }
}
