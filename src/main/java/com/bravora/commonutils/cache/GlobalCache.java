/*
 * Stores ad counters, timestamps and per-channel placement settings in a private SharedPreferences
 * file named ADSetting. getADSetting returns one lazily created ADSetting built from the Context
 * held by CommonUtils, so CommonUtils.initialize must run first or the constructor dereferences a
 * null context. Each put method writes through the shared editor and then calls apply, which
 * updates memory at once and writes to disk asynchronously. Each get method returns a fixed
 * default when its key is absent.
 */
package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.CommonUtils;

public class GlobalCache {

    public static ADSetting getADSetting() {
        return ADSetting.get(CommonUtils.getContext());
    }

    public static class ADSetting extends BaseCache {
        /**
         * Prefixes that end in an underscore are joined with an ad tag or a channel to give one
         * key per tag, for example show_time_of_ plus tag X gives show_time_of_X.
         */
        private static final String KEY_SHOW_TIME_OF = "show_time_of_";
        private static final String KEY_SHOWN_TIMES_OF = "shown_times_of_";
        private static final String KEY_ENTER_APP_TIMES = "enter_app_times";
        private static final String KEY_ENTER_APP_TIME = "enter_app_time";

        private static final String KEY_DISPLAY_TIMES_OF_SPLASH = "display_times_of_sp";
        private static final String KEY_DISPLAY_TIMES_OF_NATIVE = "display_times_of_nb";
        private static final String KEY_DISPLAY_TIMES_OF_INTERSTITIAL = "display_times_of_in";
        private static final String KEY_TIME_OF_CHECKING_EXPOSE = "time_of_checking_expose";
        private static final String KEY_PLATFORM_OF = "platform_of_";

        private static final String KEY_APP_ID_CONFIG_4 = "app_id_conf_4_";
        private static final String KEY_APP_KEY_CONFIG_4 = "app_key_conf_4_";
        private static final String KEY_PLACEMENT_CONFIG_OF_SPLASH_4 = "placement_conf_of_sp_4_";
        private static final String KEY_PLACEMENT_CONFIG_OF_NATIVE_4 = "placement_conf_of_nb_4_";
        private static final String KEY_PLACEMENT_CONFIG_OF_INTERSTITIAL_4 = "placement_conf_of_in_4_";
        private static final String KEY_PLACEMENT_CONFIG_OF_EXTRA_4 = "placement_conf_of_ex_4_";


        /**
         * The Context passed on the first call builds the instance; contexts passed on later calls
         * are ignored.
         */
        public static ADSetting get(Context ctx) {
            if (sADSetting == null) {
                sADSetting = new ADSetting(ctx);
            }
            return sADSetting;
        }

        private static ADSetting sADSetting;

        private ADSetting(Context context) {
            // getSharedPreferences returns the same instance for a given file name within a
            // process, so this editor and this reader work on one store.
            mSP = context.getSharedPreferences("ADSetting", Context.MODE_PRIVATE);
            mEditor = mSP.edit();
        }

        public void putShowTimeOf(String tagOfAD, Long time) {
            // A null time stores the current wall-clock time in milliseconds; any other value is
            // unboxed and stored as given.
            mEditor.putLong(KEY_SHOW_TIME_OF + tagOfAD, time == null ? System.currentTimeMillis() : time);
            mEditor.apply();
        }

        public long getShowTimeOf(String tagOfAD) {
            // Returns 0 when nothing has been stored for this tag.
            return mSP.getLong(KEY_SHOW_TIME_OF + tagOfAD, 0);
        }

        public void putShownTimesOf(String tagOfAD, int times) {
            mEditor.putInt(KEY_SHOWN_TIMES_OF + tagOfAD, times);
            mEditor.apply();
        }

        public int getShownTimesOf(String tagOfAD) {
            return mSP.getInt(KEY_SHOWN_TIMES_OF + tagOfAD, 0);
        }

        public void putEnterAppTimes(int times) {
            mEditor.putInt(KEY_ENTER_APP_TIMES, times);
            mEditor.apply();
        }

        public int getEnterAppTimes() {
            return mSP.getInt(KEY_ENTER_APP_TIMES, 0);
        }

        public void putEnterAppTime(Long time) {
            mEditor.putLong(KEY_ENTER_APP_TIME, time == null ? System.currentTimeMillis() : time);
            mEditor.apply();
        }

        public long getEnterAppTime() {
            return mSP.getLong(KEY_ENTER_APP_TIME, 0);
        }

        public boolean isConfigurationEffective() {
            // Effective only if a check time was stored and it is at most 10 minutes (600000 ms)
            // old. A check stored at t reads true at t+599999 ms and false at t+600001 ms. A
            // missing key reads as 0 and gives false.
            long timeOfChecking = mSP.getLong(KEY_TIME_OF_CHECKING_EXPOSE, 0);
            if (timeOfChecking == 0) return false;
            return System.currentTimeMillis() - timeOfChecking <= 10 * 60 * 1000;
        }

        public int getExposePlatformOf(String tagOfAD) {
            // Returns 0 when no platform has been stored for the tag.
            return mSP.getInt(KEY_PLATFORM_OF + tagOfAD, 0);
        }

        public void putConfigurationOfExposure(String tagOfAD, int platform) {
            // Every tag shares this one check time, so a write for any tag refreshes
            // isConfigurationEffective for all tags.
            mEditor.putLong(KEY_TIME_OF_CHECKING_EXPOSE, System.currentTimeMillis());
            mEditor.putInt(KEY_PLATFORM_OF + tagOfAD, platform);
            mEditor.apply();
        }

        public void putDisplayTimesOfSplash(int times) {
            mEditor.putInt(KEY_DISPLAY_TIMES_OF_SPLASH, times);
            mEditor.apply();
        }

        public int getDisplayTimesOfSplash() {
            // The display-times getters default to -1 instead of 0, so callers can tell an unset
            // value from a stored zero.
            return mSP.getInt(KEY_DISPLAY_TIMES_OF_SPLASH, -1);
        }

        public void putDisplayTimesOfNative(int times) {
            mEditor.putInt(KEY_DISPLAY_TIMES_OF_NATIVE, times);
            mEditor.apply();
        }

        public int getDisplayTimesOfNative() {
            return mSP.getInt(KEY_DISPLAY_TIMES_OF_NATIVE, -1);
        }

        public void putDisplayTimesOfInterstitial(int times) {
            mEditor.putInt(KEY_DISPLAY_TIMES_OF_INTERSTITIAL, times);
            mEditor.apply();
        }

        public int getDisplayTimesOfInterstitial() {
            return mSP.getInt(KEY_DISPLAY_TIMES_OF_INTERSTITIAL, -1);
        }

        public String[] getConfiguration4(String channel) {
            // Returns six entries in a fixed order: app id, app key, then the splash, native,
            // interstitial and extra placements. This matches the argument order of
            // putConfigurationOfPlacement. Any entry never stored is null.
            return new String[]{
                    mSP.getString(KEY_APP_ID_CONFIG_4 + channel, null),
                    mSP.getString(KEY_APP_KEY_CONFIG_4 + channel, null),
                    mSP.getString(KEY_PLACEMENT_CONFIG_OF_SPLASH_4 + channel, null),
                    mSP.getString(KEY_PLACEMENT_CONFIG_OF_NATIVE_4 + channel, null),
                    mSP.getString(KEY_PLACEMENT_CONFIG_OF_INTERSTITIAL_4 + channel, null),
                    mSP.getString(KEY_PLACEMENT_CONFIG_OF_EXTRA_4 + channel, null)
            };
        }

        public void putConfigurationOfPlacement(String channel, String appId, String appKey, String p_sp, String p_nb, String p_in, String p_ex) {
            // All six strings go into one editor batch and one apply, so they are published
            // together; a null value removes its key, as Editor.putString does with null.
            mEditor.putString(KEY_APP_ID_CONFIG_4 + channel, appId);
            mEditor.putString(KEY_APP_KEY_CONFIG_4 + channel, appKey);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_SPLASH_4 + channel, p_sp);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_NATIVE_4 + channel, p_nb);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_INTERSTITIAL_4 + channel, p_in);
            mEditor.putString(KEY_PLACEMENT_CONFIG_OF_EXTRA_4 + channel, p_ex);
            mEditor.apply();
        }

    }

    /**
     * Holds the preferences and editor used by subclasses; each subclass must set both in its
     * constructor.
     */
    private static abstract class BaseCache {
        protected SharedPreferences mSP;
        protected SharedPreferences.Editor mEditor;

    }
}
