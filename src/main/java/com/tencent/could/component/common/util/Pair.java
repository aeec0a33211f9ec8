/*
 * Holds two values of independent types, set once in the constructor and exposed only through
 * getters.
 */
package com.tencent.could.component.common.util;

public class Pair<T, V> {
    private T first;
    private V second;

    public Pair(T f, V s) {
        first = f;
        second = s;
    }

    public T getFirst() {
        return first;
    }

    public V getSecond() {
        return second;
    }
}
