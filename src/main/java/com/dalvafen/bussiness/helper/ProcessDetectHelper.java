/*
 * Watches the app's lifecycle and screen state through a set of pluggable rules and reports
 * timeout events (background, lock screen, home key) to each rule's listener. init must run first:
 * it creates the rule list and stores the Context that the inner rule classes read. Each rule
 * posts delayed ticks under its own message code on one shared main-looper Handler. addRule posts
 * a rule's first tick, dispatchMessage hands each tick to the rules, and each rule ignores codes
 * that are not its own. The host forwards onResume/onPause/onStop/onDestroy, which reset, arm or
 * cancel the rules' counters, and a shared static interceptor can stop the counting.
 */
package com.dalvafen.bussiness.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.AppVersionUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProcessDetectHelper {

    /**
     * Event codes passed to DetectionEventListener.onEventLister; they are a separate range from
     * the Handler message codes 10 to 13 that the rules use.
     */
    public static int KEY_BACKGROUND_TIMEOUT = 1;
    public static int KEY_LOCK_SCREEN_TIMEOUT = 2;
    public static int KEY_HOME_KET_TIMEOUT = 3;
    /**
     * Compared by exact fully qualified class name against the current activity to tell whether
     * the main screen is showing.
     */
    private static final String MAIN_ACT_NAME = "com.bravora.modulemain.activity.MainActivity";

    private Context mContext;
    /**
     * Kept sorted by ascending priority; it is null until init runs, so every other method needs
     * init first.
     */
    private List<Rule> mRule;
    /**
     * Bound to the main looper, so every tick, and the rule state it changes, is handled on the
     * main thread; all rules share it and are told apart by msg.what.
     */
    private Handler mTickHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProcessDetectHelper.this.dispatchMessage(msg);
        }
    };

    /**
     * Static, so one interceptor is shared by every helper instance and every rule; while its
     * shouldIntercept returns true, the counting rules reset their scores instead of counting.
     */
    private static DetectInterceptor sInterceptor;


    public void init(Context context) {
        mRule = new ArrayList<>();
        this.mContext = context;
    }

    public void addRule(Rule rule) {
        this.mRule.add(rule);

        // Collections.sort is stable, so rules with equal priority keep their insertion order.
        Collections.sort(mRule, new Comparator<Rule>() {
            @Override
            public int compare(Rule rule, Rule t1) {
                return Integer.compare(rule.getPriority(), t1.getPriority());
            }
        });

        // The first tick is posted as soon as the rule is added, so a check runs even before any
        // lifecycle call reaches the rule.
        rule.sendMsg(mTickHandler);
    }

    public static void setDetectInterceptor(DetectInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static DetectInterceptor getInterceptor() {
        return sInterceptor;
    }

    public void onResume() {
        if (mRule.size() == 0) {
            return;
        }
        for (int i = 0; i < mRule.size(); i++) {
            mRule.get(i).onResume();
        }

    }

    /**
     * The list is sorted ascending, so every rule's priority is at least that of the first rule
     * and each rule receives each tick; each rule filters by its own msg.what.
     */
    private void dispatchMessage(Message msg) {
        if (mRule.size() == 0) {
            return;
        }
        Rule top = mRule.get(0);
        for (int i = 0; i < mRule.size(); i++) {
            if (mRule.get(i).getPriority() >= top.getPriority()) {
                mRule.get(i).handleMessage(msg);
            } else {
                return;
            }
        }
    }

    public void onPause() {
        if (mRule.size() == 0) {
            return;
        }
        for (int i = 0; i < mRule.size(); i++) {
            mRule.get(i).onPause();
        }
    }

    public void onStop() {
        if (mRule.size() == 0) {
            return;
        }
        for (int i = 0; i < mRule.size(); i++) {
            mRule.get(i).onStop();
        }
    }

    public void onDestroy() {
        if (mRule.size() == 0) {
            return;
        }
        for (int i = 0; i < mRule.size(); i++) {
            mRule.get(i).onDestroy();
        }
        // After each rule releases its resources (LockScreenDetectRule unregisters its receiver),
        // all pending ticks and callbacks on the shared handler are removed so none is delivered
        // afterwards.
        mTickHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Polls every 3000 ms for the life of the helper and reports KEY_BACKGROUND_TIMEOUT once the
     * score reaches 10, which is about 30 s spent in the background.
     */
    public class BackgroundDetectRule implements Rule {

        private DetectionEventListener mListener;

        private int mKey = 10;
        private int mDelay = 3000;
        private int mScore = 0;
        private int mMaxScore = 10;

        public BackgroundDetectRule(DetectionEventListener listener) {
            this.mListener = listener;
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
            mScore = 0;
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void sendMsg(Handler handler) {
            // Removing before posting keeps at most one pending tick per rule, so a repeated call
            // restarts the delay instead of stacking ticks; the other rules rely on the same
            // pattern.
            handler.removeMessages(mKey);
            handler.sendEmptyMessageDelayed(mKey, mDelay);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != mKey) {
                return;
            }
            // Being in the foreground always resets the score. In the background, a null current
            // activity leaves the score unchanged. Activities whose class names start with the
            // listed prefixes, or an intercepting interceptor, also reset it.
            if (AppVersionUtil.isForeground(mContext)) {
                mScore = 0;
            } else {
                Activity activity = ApplicationHelper.getInstance().getCurrentActivity();
                if (activity != null) {
                    String name = activity.getClass().getName();
                    boolean isPreviewSetting = name.startsWith("com.dalvafen.device");
                    boolean isMapPage = name.startsWith("com.bravora.modulemain.activity.networkmap.ServiceProviderDetailActivity");
                    boolean isServiceProviderRegist = name.startsWith("com.bravora.modulemain.activity.networkmap.ServiceProviderRegestActivity");
                    if (isPreviewSetting || isMapPage || isServiceProviderRegist) {
                        mScore = 0;
                    } else {
                        if (sInterceptor != null && sInterceptor.shouldIntercept()) {
                            mScore = 0;
                        } else {
                            mScore++;
                        }

                    }
                }
            }
            // The tick is rescheduled before the threshold check, so polling never stops; while
            // the score stays at 10 or more, the listener is called again every 3 s.
            sendMsg(mTickHandler);

            if (mScore >= mMaxScore && mListener != null) {
                mListener.onEventLister(KEY_BACKGROUND_TIMEOUT);
            }

        }
    }

    /**
     * Reports KEY_LOCK_SCREEN_TIMEOUT about 1000 ms after the screen turns off, if by then the
     * screen is still off and the main activity is on top. It registers itself as a receiver in
     * its constructor using the helper's Context, so init must run before it is built, and
     * onDestroy must reach it so it unregisters.
     */
    public class LockScreenDetectRule extends BroadcastReceiver implements Rule {

        private DetectionEventListener mListener;

        private int mKey = 11;
        private int mDelay = 1000;
        private int mScore = 0;
        private int mMaxScore = 1;

        public LockScreenDetectRule(DetectionEventListener listener) {
            this.mListener = listener;

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);

            mContext.registerReceiver(this, filter);
        }

        @Override
        public void onResume() {
            mScore = 0;
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {
            mContext.unregisterReceiver(this);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != mKey) {
                return;
            }
            // mMaxScore is 1, so the first qualifying tick reports. This handler never
            // reschedules, so apart from the tick posted by addRule, each screen-off broadcast
            // leads to at most one check.
            if (!getScreenState() && homeAtTop()) {
                mScore++;
                if (mScore >= mMaxScore && mListener != null) {
                    mListener.onEventLister(KEY_LOCK_SCREEN_TIMEOUT);
                }
            } else {
                mScore = 0;
            }
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public void sendMsg(Handler handler) {
            handler.removeMessages(mKey);
            handler.sendEmptyMessageDelayed(mKey, mDelay);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Screen-on and user-present reset the score; only screen-off arms a check, and it
            // restarts any check that is already pending.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mScore = 0;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                sendMsg(mTickHandler);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mScore = 0;
            }
        }

        private boolean getScreenState() {
            // PowerManager.isScreenOn returns true while the device screen is on and interactive.
            PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            return manager.isScreenOn();
        }

        private boolean homeAtTop() {
            Activity activity = ApplicationHelper.getInstance().getCurrentActivity();
            if (activity != null) {
                String name = activity.getClass().getName();
                boolean isHomeAct = MAIN_ACT_NAME.equals(name);
                return isHomeAct;
            }
            return false;
        }

    }

    /**
     * Detects the task being left for another app, such as after the home key, by comparing the
     * task's activity count in onPause and in onStop. An equal count is taken to mean that no
     * activity of this task was started or finished in between.
     */
    public class HomeKeyDetectRule implements Rule {

        private DetectionEventListener mListener;

        private int mKey = 12;
        private int mDelay = 1000;
        private int mScore = 0;
        private int mMaxScore = 1;

        /**
         * Set only by onStop when the counts match. Ticks are ignored while it is false, which
         * covers the first tick from addRule and any tick after onResume.
         */
        private boolean mTaskTopGoBack = false;

        private int mActivityNum = 0;

        public HomeKeyDetectRule(DetectionEventListener listener) {

            this.mListener = listener;
        }

        @Override
        public void onPause() {
            mActivityNum = ApplicationHelper.getInstance().getCurrentTaskSize();

        }

        @Override
        public void onStop() {
            int s = ApplicationHelper.getInstance().getCurrentTaskSize();
            if (mActivityNum == s) {
                mTaskTopGoBack = true;
                sendMsg(mTickHandler);
            }
        }

        @Override
        public void onResume() {
            mScore = 0;
            mTaskTopGoBack = false;
        }

        @Override
        public void onDestroy() {
            mTaskTopGoBack = false;
        }

        /**
         * While armed and in the background, the rule counts and reschedules every 1000 ms. With
         * mMaxScore 1, the first tick, about 1 s after onStop, reports, and each later tick
         * reports again. A return to the foreground or an intercept ends the loop without
         * rescheduling.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != mKey) {
                return;
            }
            if (!mTaskTopGoBack) {
                return;
            }

            if (AppVersionUtil.isForeground(mContext)) {
                mScore = 0;
                return;
            }

            if (sInterceptor != null && sInterceptor.shouldIntercept()) {
                mScore = 0;
                return;
            }
            mScore++;
            sendMsg(mTickHandler);
            if (mScore >= mMaxScore && mListener != null) {
                mListener.onEventLister(KEY_HOME_KET_TIMEOUT);
            }

        }


        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public void sendMsg(Handler handler) {
            handler.removeMessages(mKey);
            handler.sendEmptyMessageDelayed(mKey, mDelay);
        }

    }

    /**
     * Starts when the app leaves the foreground while MainActivity is the current screen, and
     * reports KEY_BACKGROUND_TIMEOUT after 10 background checks 3000 ms apart (about 30 s). Coming
     * back to the foreground, or an interceptor asking to intercept, resets the count.
     */
    public class MainBackgroundDetectRule implements Rule {

        private DetectionEventListener mListener;

        private int mKey = 13;
        private int mDelay = 3000;
        private int mScore = 0;
        private int mMaxScore = 10;

        public MainBackgroundDetectRule(DetectionEventListener listener) {
            this.mListener = listener;
        }

        @Override
        public void onResume() {
            mScore = 0;
            // Cancels any pending tick, so coming back to the foreground stops the countdown at
            // once instead of on the next tick.
            mTickHandler.removeMessages(mKey);
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
            Activity activity = ApplicationHelper.getInstance().getCurrentActivity();
            // The countdown is armed only when the activity being stopped is the main screen.
            if (activity != null && MAIN_ACT_NAME.equals(activity.getClass().getName())) {
                sendMsg(mTickHandler);
            }
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != mKey) {
                return;
            }
            if (AppVersionUtil.isForeground(mContext)
                    || (sInterceptor != null && sInterceptor.shouldIntercept())) {
                mScore = 0;
                return;
            }
            mScore++;
            // Reports once per countdown: on reaching 10 it stops rescheduling, unlike
            // BackgroundDetectRule, until onStop arms it again. The tick from addRule also counts
            // if the app is already in the background then.
            if (mScore >= mMaxScore && mListener != null) {
                mListener.onEventLister(KEY_BACKGROUND_TIMEOUT);
            } else {
                sendMsg(mTickHandler);
            }
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public void sendMsg(Handler handler) {
            handler.removeMessages(mKey);
            handler.sendEmptyMessageDelayed(mKey, mDelay);
        }
    }

    /**
     * Contract the helper drives. Lifecycle methods are forwarded from the host; sendMsg schedules
     * or restarts the rule's tick on the given handler; handleMessage receives the ticks of all
     * rules and must ignore foreign msg.what values; getPriority orders the list ascending.
     */
    public interface Rule {

        void onResume();

        void onPause();

        void onDestroy();

        void onStop();

        void sendMsg(Handler handler);

        void handleMessage(Message msg);

        int getPriority();
    }

    /**
     * Receives one of the KEY_*_TIMEOUT codes; rules that keep rescheduling may deliver the same
     * code many times.
     */
    public interface DetectionEventListener {

        void onEventLister(int key);

    }

    /**
     * The rules here only call shouldIntercept. setInterceptFlag and the PRIORITY_* values are for
     * implementers, and PRIORITY_MODE, which marks the int parameter, is kept only in source.
     */
    public interface DetectInterceptor {
        int PRIORITY_NONE = -1;
        int PRIORITY_LOW = 0;
        int PRIORITY_HIGH = 1;

        void setInterceptFlag(boolean isIntercept, @PRIORITY_MODE int priority);

        boolean shouldIntercept();

        @Retention(RetentionPolicy.SOURCE)
        @interface PRIORITY_MODE {
        }
    }
}
