/*
 * Base for one step of the device setup flow; it drives a subclass through init, start, timeout
 * and result reporting. exec() checks the arguments through onTaskInit, then posts a start after
 * the delay. Each start arms a timeout, if one is set, and calls onTaskStart. A subclass ends a
 * run with requestComplete, requestError, requestTimeout or requestRestart. Timeouts go to the
 * callback, and an unhandled one restarts the task. Each run's duration is added to the
 * ExecuteInfo for the current tag. All scheduling uses one main-looper Handler, so the runnables
 * run on the main thread.
 */
package com.dalvafen.device.task.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.pojo.task.ExecuteInfo;
import com.dalvafen.device.task.TaskStateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备添加流程中的单个任务。
 * exec 初始化参数后（可延时）启动任务；任务通过 requestComplete / requestError / requestTimeout
 * 报告结果，回调总在主线程执行。超时未被回调处理时任务会重新执行。
 */
public abstract class BaseTask {
    private static final String TAG = "BaseTask";


    protected Context mContext;
    /**
     * 任务执行标志：exec 后为 true，结束、出错或停止后为 false
     */
    protected volatile boolean mIsRunning;

    /**
     * Can change through setTag; records and callbacks use the tag current at that moment, so
     * changing it starts a separate ExecuteInfo.
     */
    private DeviceSetupTag mTag;
    /**
     * 单次执行的超时时间(ms)，0 表示不计时
     */
    private final int mTimeout;
    /**
     * Called on the main thread; it is null after release(), and results are then dropped.
     */
    private OnTaskChangedListener mCallback;
    /**
     * Always bound to the main looper, whichever thread built the task, so every posted runnable
     * runs on the main thread.
     */
    private final Handler mHandler;

    /**
     * One entry per distinct tag, found by reference comparison; entries are never removed.
     */
    private final List<ExecuteInfo> mExecInfoList = new ArrayList<>();
    /**
     * 本次 exec 的时间，超时回调中的耗时由此计算
     */
    private long mExecTime;
    /**
     * 当前这一轮执行的开始时间，0 表示没有正在计时的一轮
     */
    private long mRunStartTime;
    /**
     * 本轮执行是否已报告过结果，超时后未报告时自动按超时处理
     */
    private boolean mReported;

    private final Runnable mStartRunnable = new Runnable() {
        @Override
        public void run() {
            startRun();
        }
    };

    /**
     * Restarts only if the task was not stopped in the meantime; requestStop leaves this runnable
     * queued when cancelDelay() returns false.
     */
    private final Runnable mRestartRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                startRun();
            }
        }
    };

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsRunning) {
                return;
            }
            // mReported is cleared so that onTaskTimeout, by reporting anything, shows it handled
            // the timeout. If it reported nothing and the task is still running, a retrying
            // timeout goes to the callback.
            mReported = false;
            onTaskTimeout();
            if (!mReported && mIsRunning) {
                requestTimeout(null, true);
            }
        }
    };

    public BaseTask(Context context, DeviceSetupTag tag, int timeout) {
        mContext = context;
        mTag = tag;
        mTimeout = timeout;
        mHandler = new Handler(Looper.getMainLooper());
    }

    // ---------------------- 对外接口 --------------------

    /**
     * 执行任务
     *
     * @param delay 延时启动(ms)
     * @param args  任务参数
     * @return 参数不可用时返回 false，任务不执行
     */
    public boolean exec(long delay, Object... args) {
        // Null arguments become an empty array. If the subclass rejects them, nothing is scheduled
        // and a run already in progress keeps going.
        if (!onTaskInit(args == null ? new Object[0] : args)) {
            return false;
        }
        // A second exec cancels any pending start and timeout and closes the current run's timing,
        // so only the newest exec counts.
        mHandler.removeCallbacks(mStartRunnable);
        mHandler.removeCallbacks(mTimeoutRunnable);
        endRun();
        // Creates the ExecuteInfo for the tag now, so getState works before the task starts.
        getCurrentExecInfo();
        mIsRunning = true;
        mExecTime = System.currentTimeMillis();
        // Negative delays count as zero; the start always goes through the handler, so onTaskStart
        // never runs inside exec.
        mHandler.postDelayed(mStartRunnable, Math.max(0, delay));
        return true;
    }

    public void requestStop() {
        mHandler.removeCallbacks(mStartRunnable);
        mHandler.removeCallbacks(mTimeoutRunnable);
        // Queued restarts are cancelled only if the subclass asks; otherwise a queued restart
        // finds mIsRunning false and does nothing.
        if (cancelDelay()) {
            mHandler.removeCallbacks(mRestartRunnable);
        }
        // onTaskStop is called at most once per run, since an already stopped task returns here.
        if (!mIsRunning) {
            return;
        }
        mIsRunning = false;
        endRun();
        onTaskStop();
    }

    public void release() {
        // Clears every queued runnable, including result deliveries posted by runOnMain, and drops
        // the callback so nothing more is delivered.
        requestStop();
        mHandler.removeCallbacksAndMessages(null);
        mCallback = null;
    }

    /**
     * 跳过此任务
     */
    public void skip() {
        // Only sets the state; it neither stops a running task nor notifies the callback.
        updateState(TaskStateHelper.COMMON.SKIP);
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public DeviceSetupTag getTag() {
        return mTag;
    }

    public void setTag(DeviceSetupTag tag) {
        mTag = tag;
    }

    public long getTimeoutDuration() {
        return mTimeout;
    }

    public List<ExecuteInfo> getExecInfo() {
        return mExecInfoList;
    }

    public Enum getState() {
        // Creates an empty record for the current tag if none exists, so the result is never null.
        return getCurrentExecInfo().getState();
    }

    public void setCallback(OnTaskChangedListener callback) {
        mCallback = callback;
    }

    // ---------------------- 子类实现 --------------------

    /**
     * 解析参数
     *
     * @return 参数可用返回 true
     */
    protected abstract boolean onTaskInit(Object... args);

    protected abstract void onTaskStart();

    /**
     * 任务被外部停止
     */
    protected void onTaskStop() {
    }

    /**
     * 单次执行超时；子类未报告结果时按 requestTimeout(null, true) 处理
     */
    protected void onTaskTimeout() {
    }

    /**
     * 停止任务时是否取消等待中的重新执行
     */
    protected boolean cancelDelay() {
        return false;
    }

    // ---------------------- 结果报告 --------------------

    /**
     * @param end true 任务结束；false 任务继续执行（例如搜索时每找到一个设备）
     */
    protected void requestComplete(final Object result, final boolean end) {
        LogcatUtil.d(TAG, mTag + " complete, end " + end);
        // Marking the run as reported tells the timeout runnable that a result came in during
        // onTaskTimeout.
        mReported = true;
        // A non-final result leaves the timeout armed and the task running, so a search goes on
        // until a timeout or a final result.
        if (end) {
            finishRun();
        }
        // The tag is captured now, so a later setTag does not change which tag this delivery
        // names.
        final DeviceSetupTag tag = mTag;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onTaskChanged(tag, result, end);
                }
            }
        });
    }

    protected void requestError(final Object error) {
        LogcatUtil.d(TAG, mTag + " error " + error);
        mReported = true;
        // An error always ends the task; it is never retried.
        finishRun();
        final DeviceSetupTag tag = mTag;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onTaskError(tag, error);
                }
            }
        });
    }

    /**
     * 报告超时；回调未处理时在 delay 后重新执行任务
     */
    protected void requestTimeout(final Object result, final long delay) {
        // When the callback does not handle it, the next run starts after delay ms.
        reportTimeout(result, true, delay);
    }

    /**
     * 报告超时
     *
     * @param retry true 回调未处理时立即重新执行；false 任务结束
     */
    protected void requestTimeout(final Object result, boolean retry) {
        reportTimeout(result, retry, 0);
    }

    /**
     * 结束本轮执行，delay 后重新执行
     */
    protected void requestRestart(long delay) {
        // Cancels the timeout and closes the run's timing but keeps the task running; the callback
        // is not told, and a stopped task schedules nothing.
        mReported = true;
        mHandler.removeCallbacks(mTimeoutRunnable);
        endRun();
        if (mIsRunning) {
            mHandler.postDelayed(mRestartRunnable, Math.max(0, delay));
        }
    }

    protected void updateState(Enum state) {
        getCurrentExecInfo().setState(state);
    }

    // ---------------------- 内部处理 --------------------

    private void reportTimeout(final Object result, final boolean retry, final long delay) {
        LogcatUtil.d(TAG, mTag + " timeout, retry " + retry);
        mReported = true;
        mHandler.removeCallbacks(mTimeoutRunnable);
        endRun();
        // wasRunning is taken before a non-retry timeout clears the flag, so the delivery knows
        // whether the task was still active when it timed out.
        final boolean wasRunning = mIsRunning;
        if (!retry) {
            mIsRunning = false;
        }
        final DeviceSetupTag tag = mTag;
        // elapsed counts from exec, not from this run, so it includes the start delay and earlier
        // runs. For example, exec with a delay of 500 and a timeout of 3000 gives about 3500 at
        // the first timeout.
        final long elapsed = System.currentTimeMillis() - mExecTime;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // With no callback, the timeout counts as handled, so the task stops instead of
                // retrying.
                boolean handled = mCallback == null || mCallback.onTaskTimeout(tag, result, elapsed);
                // Nothing more is done when no retry was asked for, or when the task was stopped
                // before or during the callback.
                if (!retry || !wasRunning || !mIsRunning) {
                    return;
                }
                // A callback that returns true ends the task. False schedules the next run after
                // delay ms, which is 0 for requestTimeout(result, true).
                if (handled) {
                    mIsRunning = false;
                } else {
                    mHandler.postDelayed(mRestartRunnable, Math.max(0, delay));
                }
            }
        });
    }

    private void startRun() {
        LogcatUtil.d(TAG, mTag + " start");
        // Timing starts here, not at exec, so the recorded cost leaves out the start delay.
        mRunStartTime = System.currentTimeMillis();
        mReported = false;
        getCurrentExecInfo();
        // With a timeout of zero or less, no timer is armed, and the run lasts until the subclass
        // reports.
        if (mTimeout > 0) {
            mHandler.postDelayed(mTimeoutRunnable, mTimeout);
        }
        onTaskStart();
    }

    /**
     * Ends the task for good: both the timeout and any queued restart are cancelled.
     */
    private void finishRun() {
        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.removeCallbacks(mRestartRunnable);
        endRun();
        mIsRunning = false;
    }

    /**
     * 记录本轮执行的耗时
     */
    private void endRun() {
        // The zero check means a run's cost is added only once, even if endRun is called twice,
        // and nothing is added when no run is being timed.
        if (mRunStartTime != 0) {
            getCurrentExecInfo().addCost(System.currentTimeMillis() - mRunStartTime);
            mRunStartTime = 0;
        }
    }

    private ExecuteInfo getCurrentExecInfo() {
        for (ExecuteInfo info : mExecInfoList) {
            // Tags are compared by reference, so two equal but distinct tag objects get separate
            // records.
            if (info.getTag() == mTag) {
                return info;
            }
        }
        ExecuteInfo info = new ExecuteInfo(mTag);
        mExecInfoList.add(info);
        return info;
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the callback runs inline and finishes before the report method
        // returns; from other threads it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
