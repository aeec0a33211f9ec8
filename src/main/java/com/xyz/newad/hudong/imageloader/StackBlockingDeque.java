/*
 * Deque whose offer pushes to the head; take() reads the head, so offered requests are served
 * last-in first-out.
 */
package com.xyz.newad.hudong.imageloader;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 堆栈的"代理"类，用来通过先进后出的方式处理请求。
 */
public final class StackBlockingDeque extends LinkedBlockingDeque {

    /** {@inheritDoc} */
    @Override
    public final boolean offer(Object o) {
        return super.offerFirst(o);
    }

    /** {@inheritDoc} */
    @Override
    public final Object remove() {
        return super.removeFirst();
    }
}
