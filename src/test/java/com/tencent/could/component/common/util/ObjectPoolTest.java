/*
 * Pins down ObjectPool's behaviour as these tests use it. A full pool refuses a push by returning
 * false. Pop gives back the most recently pushed item first, and null once the pool is empty.
 * Pushing an instance that is already pooled throws IllegalStateException, and a capacity of 0
 * throws IllegalArgumentException.
 */
package com.tencent.could.component.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ObjectPoolTest {

    @Test
    public void lastPushedComesOutFirstAndFullPoolRefuses() {
        ObjectPool<Object> pool = new ObjectPool<>(2, "item");
        Object a = new Object();
        Object b = new Object();
        assertTrue(pool.push(a));
        assertTrue(pool.push(b));
        assertFalse(pool.push(new Object()));
        assertSame(b, pool.pop());
        assertSame(a, pool.pop());
        assertNull(pool.pop());
    }

    @Test
    public void sameItemTwiceAndBadSizeAreRefused() {
        ObjectPool<Object> pool = new ObjectPool<>(1, "item");
        Object a = new Object();
        pool.push(a);
        try {
            // The pool of capacity 1 is already full here, yet the test expects an exception
            // rather than a false return, so ObjectPool must look for the duplicate before it
            // looks for room.
            pool.push(a);
            fail("pushed twice");
        } catch (IllegalStateException expected) {
        }
        try {
            new ObjectPool<Object>(0, "item");
            fail("size 0 accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
