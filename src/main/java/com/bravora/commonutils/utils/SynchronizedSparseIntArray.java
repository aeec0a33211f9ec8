/*
 * SparseIntArray whose overridden reads and writes each lock the array instance. A single call is
 * atomic, but a sequence such as size then keyAt in a loop is not. Callers iterating while another
 * thread writes must hold the instance lock around the whole loop. Methods not overridden here
 * take no lock.
 */
package com.bravora.commonutils.utils;

import android.util.SparseIntArray;

/**
 * 线程安全的 SparseIntArray
 */
public class SynchronizedSparseIntArray extends SparseIntArray {

    @Override
    public synchronized int get(int key) {
        return super.get(key);
    }

    @Override
    public synchronized int get(int key, int valueIfKeyNotFound) {
        return super.get(key, valueIfKeyNotFound);
    }

    @Override
    public synchronized void put(int key, int value) {
        super.put(key, value);
    }

    @Override
    public synchronized void delete(int key) {
        super.delete(key);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    @Override
    public synchronized int size() {
        return super.size();
    }

    @Override
    public synchronized int keyAt(int index) {
        return super.keyAt(index);
    }

    @Override
    public synchronized int valueAt(int index) {
        return super.valueAt(index);
    }

    @Override
    public synchronized int indexOfKey(int key) {
        return super.indexOfKey(key);
    }
}
