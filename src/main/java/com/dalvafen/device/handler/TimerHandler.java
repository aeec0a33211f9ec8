/*
 * Drives a progress counter on the main thread. start schedules a tick message, each tick adds one
 * to the value and reports it through onValueChanged, and the next tick follows after a base delay
 * plus an optional random extra. When the value reaches the timeout, the timer stops itself and
 * calls onTimeout instead of reporting. A positive return from the listener replaces the stored
 * progress, and setValue jumps the progress without touching the schedule.
 */
package com.dalvafen.device.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Random;

/**
 * 添加进度计时器：运行时每隔 baseTimeRoot(+随机 randomTimeRoot) 毫秒进度加 1，
 * 进度到达 timeout 时回调超时；setValue 可直接跳到任务的进度。
 */
public class TimerHandler extends Handler {

    private static final int MSG_TICK = 0x7A01;

    public interface OnTimerListener {
        /**
         * 进度到达超时值
         *
         * @return true 视为失败
         */
        boolean onTimeout(TimerHandler handler);

        /**
         * 进度改变
         *
         * @return 大于 0 时计时器以返回值作为当前进度（进度不回退）
         */
        int onValueChanged(TimerHandler handler, int value);
    }

    private final OnTimerListener mListener;
    private final Random mRandom = new Random();
    private int mValue;
    private int mTimeout = 100;
    private int mBaseTimeRoot = 1000;
    private int mRandomTimeRoot;
    private boolean mRunning;

    public TimerHandler(OnTimerListener listener) {
        // Bound to the main looper, so ticks and all listener callbacks run on the UI thread.
        super(Looper.getMainLooper());
        mListener = listener;
    }

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public void setBaseTimeRoot(int baseTimeRoot) {
        mBaseTimeRoot = baseTimeRoot;
    }

    public void setRandomTimeRoot(int randomTimeRoot) {
        mRandomTimeRoot = randomTimeRoot;
    }

    public int getValue() {
        return mValue;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * 设置进度并通知
     */
    public void setValue(int value) {
        mValue = Math.max(value, 0);
        notifyValue(value);
    }

    /**
     * 从 value 开始计时
     */
    public void start(int value) {
        mValue = Math.max(value, 0);
        start();
    }

    public void start() {
        mRunning = true;
        // Removes any pending tick first, so calling start twice keeps a single tick chain instead
        // of doubling the rate.
        removeMessages(MSG_TICK);
        sendEmptyMessageDelayed(MSG_TICK, nextDelay());
    }

    public void pause() {
        mRunning = false;
        removeMessages(MSG_TICK);
    }

    public void stop() {
        pause();
    }

    @Override
    public void handleMessage(Message msg) {
        // A tick that arrives after pause is dropped here and does not reschedule.
        if (msg.what != MSG_TICK || !mRunning) {
            super.handleMessage(msg);
            return;
        }
        mValue++;
        // With timeout 100 and start(0), ticks report 1 to 99; the hundredth tick stops the timer
        // and calls onTimeout without reporting 100.
        if (mValue >= mTimeout) {
            mRunning = false;
            if (mListener != null) {
                mListener.onTimeout(this);
            }
            return;
        }
        notifyValue(mValue);
        // The listener may have paused the timer inside onValueChanged, and rescheduling only
        // while still running respects that.
        if (mRunning) {
            sendEmptyMessageDelayed(MSG_TICK, nextDelay());
        }
    }

    private void notifyValue(int value) {
        if (mListener != null) {
            int result = mListener.onValueChanged(this, value);
            // A positive result replaces the stored progress, so later ticks count on from the
            // listener's value.
            if (result > 0) {
                mValue = result;
            }
        }
    }

    private long nextDelay() {
        // nextInt yields 0 to root minus 1, so base 1000 with random 500 gives a delay of 1000 to
        // 1499 ms.
        return mBaseTimeRoot + (mRandomTimeRoot > 0 ? mRandom.nextInt(mRandomTimeRoot) : 0);
    }
}
