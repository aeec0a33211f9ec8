package com.xyz.newad.hudong.imageloader;

/**
 * 队列模式的取值
 */
public final class QueueMode {

    /** 后进先出队列模式的Flag */
    public final static int LIFO = 2;

    /** 先进先出队列模式的Flag */
    private static int FIFO = 1;
}
