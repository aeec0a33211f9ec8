/*
 * Queues cache writes on one background HandlerThread and records each stored entry in a SQLite
 * table so that space limits and expiry can be enforced. init creates the shared static state
 * (thread, handler, pending-task map, recorder, cleaner) and must run before the other static or
 * instance methods, which read it without checks. Instances come only from Builder, which supplies
 * the Cache and usage limits. put posts a task that asks SimpleUsage.accept whether the entry
 * fits, trimming the oldest same-directory records if needed, then writes through Cache and
 * inserts a record. clear posts a pass that drops expired records with their files and deletes
 * leftover .downloading files in the video directory.
 */
package com.dalvafen.http.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LocalCacheManager {

    /**
     * Type codes are stored in the record's type column, choose the directory in getCacheFile and
     * scale the size limit in accept.
     */
    public static final int TYPE_STRING = 10;
    public static final int TYPE_IMAGE = 11;
    public static final int TYPE_VIDEO = 12;

    /**
     * Durations in milliseconds: DAY is 86,400,000 and MONTH is 2,592,000,000, which exceeds int
     * range, so these are long.
     */
    public static final long SECOND = 1000;
    public static final long MIN = SECOND * 60;
    public static final long HOUR = MIN * 60;
    public static final long DAY = HOUR * 24;
    public static final long MONTH = DAY * 30;
    public static final int CACHE_STRING_MAX_DAY = 3;
    public static final int CACHE_IMAGE_MAX_DAY = 3;
    /**
     * 32 MiB, that is 33,554,432 bytes, the base limit that accept scales per type.
     */
    public static final int DEFAULT_CACHE_SIZE = 32 * 1024 * 1024;
    public static final int MAX_DURATION = Integer.MAX_VALUE;
    public static final int MAX_CACHE_COUNT = Integer.MAX_VALUE;

    /**
     * Tag of the task executing right now; set and cleared on the task thread, read by isRunning
     * and clearFlag from other threads, and null between tasks.
     */
    private static String mCurrentTag;
    /**
     * Tasks by tag in insertion order; put uses it to refuse a tag that is already present.
     * Entries leave the map only through removeTask, not when their task finishes.
     */
    private static LinkedHashMap<String, Runnable> mTask;
    private static SimpleCacheCleanImpl mCleanImpl;
    private static RecorderImpl mRecorder;
    private static Handler mTaskHandler;
    private static HandlerThread mTaskThread;
    private static Object mLock = new Object();
    private static Context mContext;

    /**
     * Everything is created together only when the thread is missing or has died; a later call
     * while the thread lives keeps the existing state and only replaces mContext. After a dead
     * thread is replaced, mTask starts empty again.
     */
    public static void init(Context context) {
        mContext = context;
        synchronized (mLock) {
            if (mTaskThread == null || !mTaskThread.isAlive()) {
                mTaskThread = new HandlerThread("LocalCacheManager");
                mTaskThread.start();

                mTaskHandler = new Handler(mTaskThread.getLooper());
                mTask = new LinkedHashMap<>();
                mRecorder = new RecorderImpl(mContext);
                mCleanImpl = new SimpleCacheCleanImpl();
            }
        }
    }

    /**
     * Set through Builder.setCache; put does nothing while it is null.
     */
    private Cache mCache;
    private SimpleUsage mUsage;

    private LocalCacheManager() {
        mUsage = new SimpleUsage();
    }

    private void setMaxDuration(long maxDuration) {
        mUsage.mMaxDuration = maxDuration;
    }

    private void setCache(Cache cache) {
        mCache = cache;
    }

    private void setUsage(SimpleUsage usage) {
        mUsage = usage;
    }

    /**
     * Also true for a tag whose task already ran, since its entry stays until removeTask.
     */
    public static boolean onQueue(String tag) {
        return mTask.containsKey(tag);
    }

    /**
     * Defaults: 32 MiB base size, seven days (604,800,000 ms) as the record timeout, and
     * Integer.MAX_VALUE as count, which accept does not consult.
     */
    private static class SimpleUsage implements Usage {

        private int mMaxSize;
        private long mMaxDuration;
        private int mMaxCount;

        private SimpleUsage() {
            mMaxSize = DEFAULT_CACHE_SIZE;
            mMaxDuration = DAY * 7;
            mMaxCount = MAX_CACHE_COUNT;
        }

        @Override
        public int getMaxSize() {
            return mMaxSize;
        }

        @Override
        public long getMaxDuration() {
            return mMaxDuration;
        }

        @Override
        public int getMaxCount() {
            return mMaxCount;
        }

        @Override
        public boolean accept(File file, int type, int size) {
            // Example limits: strings keep 33,554,432; images get 4x, 134,217,728; videos get 12x
            // then 2x, i.e. 24x or 805,306,368, still within int range.
            int max = mMaxSize;

            switch (type) {
                case TYPE_IMAGE:
                    max *= 4;
                    break;
                case TYPE_VIDEO:
                    max *= 12;
                    max *= 2;
                    break;
                default:
                    break;
            }

            return trim(file, max, type, size);
        }

        // Frees space by deleting the oldest records in the same directory until the new entry fits
        private boolean trim(File file, int max, int type, int size) {
            // A null file, a size of zero or less, or a size above the whole limit can never fit,
            // so these are refused before any record is touched.
            if (file == null || (size > max || size <= 0)) {
                return false;
            }

            // Free space starts at the limit minus the current length of every file recorded for
            // this type, in any directory; record keys are read as file paths, and missing files
            // count as zero.
            long free = max;
            List<CacheRecord> records = mRecorder.queryAllByType(type);
            for (CacheRecord record : records) {
                File recordFile = new File(record.getRecordKey());
                if (recordFile.isFile()) {
                    free -= recordFile.length();
                }
            }

            // Example: limit 100 and recorded files of 90 leave free 10 for a size of 30. Records
            // come oldest first, and each one in the same directory adds its length back, loses
            // its file and its row, until free passes 30. Records in other directories are kept
            // even though they counted as used, and a row is dropped even when its file is already
            // gone.
            if (free < size) {
                for (CacheRecord record : records) {
                    File recordFile = new File(record.getRecordKey());
                    if (!recordFile.getParent().equals(file.getParent())) {
                        continue;
                    }

                    if (recordFile.exists() && recordFile.isFile()) {
                        free += recordFile.length();
                        FileUtil.deleteFile(recordFile.getAbsolutePath());
                    }

                    mRecorder.deleteRecord(record);
                    if (free > size) {
                        break;
                    }
                }
            }

            // An exact fit, free equal to size, is accepted; if same-directory records ran out
            // first, the result is false after they were already deleted.
            return free >= size;

        }
    }


    /**
     * Returns silently for a null source or tag, a tag already in mTask, or a manager without a
     * Cache; none of these calls any Source callback.
     */
    public void put(final Source source, final String tag, final int type) {
        if (source == null || tag == null) {
            return;
        }

        if (mTask.containsKey(tag)) {
            return;
        }

        if (mCache == null) {
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {

                // open may return null; accept then refuses it and the task reports onFail(0).
                File file = source.open();

                // Set before the work so isRunning can report this tag while it executes.
                mCurrentTag = tag;
                // The source length is cast to int before the size check.
                if (mUsage.accept(file, type, (int) source.length())) {
                    int result = mCache.put(source);
                    // Cache.put returns 0 on success; other codes go straight to onFail, so
                    // onFail(0) alone means usage refused the entry.
                    if (result == 0) {
                        // The tag becomes the record key, with the current time and this manager's
                        // max duration as timeout; trim and clean later read that key as a file
                        // path, and cleanTimeout drops it once now passes time plus duration.
                        mRecorder.insertRecord(new CacheRecord(System.currentTimeMillis(), tag, type, mUsage.getMaxDuration()));
                        source.onDone();
                    } else {
                        source.onFail(result);
                    }
                } else {
                    source.onFail(0);
                }

                mCurrentTag = null;
            }
        };

        // The entry is added before posting, so a second put with the same tag while this one
        // waits returns early.
        mTask.put(tag, task);
        mTaskHandler.post(task);
    }

    /**
     * Goes through the update path, which writes only refreshTime and adds nothing when no row has
     * this key.
     */
    public void updateRefreshTime(String tag, long time) {
        mRecorder.updateRecord(new CacheRecord(time, tag));
    }

    /**
     * expired is a cutoff timestamp: a record refreshed at 1000 checked against 2000 is timed out.
     * A missing record also counts as timed out.
     */
    public static boolean isTimeout(String tag, long expired) {
        CacheRecord record = mRecorder.queryByKey(tag);
        if (record == null) {
            return true;
        }
        return record.getRefreshTime() < expired;
    }

    /**
     * True only for the task executing now, not for tasks still queued.
     */
    public static boolean isRunning(String key) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(mCurrentTag)) {
            return false;
        }
        return mCurrentTag.equals(key);
    }

    /**
     * removeCallbacks only cancels a task that has not started; dropping the entry lets the same
     * tag be put again.
     */
    public void removeTask(String tag) {
        Runnable task = mTask.remove(tag);
        if (task != null) {
            mTaskHandler.removeCallbacks(task);
        }
    }

    /**
     * Cancels each pending task on the handler without removing entries from the map.
     */
    public void removeALl() {
        for (Runnable task : mTask.values()) {
            if (task != null) {
                mTaskHandler.removeCallbacks(task);
            }
        }
    }

    public interface CacheEventListener {
        void clean(CacheRecord record);
    }

    /**
     * Runs on the task thread, so it executes after every put already queued and never alongside
     * one.
     */
    public static void clear(final CacheEventListener listener) {
        mTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                mRecorder.cleanTimeout(listener);
                mCleanImpl.cleanTemp(TYPE_VIDEO);
            }
        });
    }

    /**
     * With no suffixKey and an empty suffix this returns the type directory itself, which
     * cleanTemp relies on.
     */
    public static File getCacheFile(String suffix, int type, String... suffixKey) {

        String root = FileUtil.getCacheTmpDir();
        // Strings and unknown types use the temporary directory; images and videos switch to their
        // own.
        String CACHE_DIR = root;
        switch (type) {
            case TYPE_IMAGE:
                root = FileUtil.getCacheThumbDir();
                CACHE_DIR = root;
                break;
            case TYPE_VIDEO:
                root = FileUtil.getCacheVideoDir();
                CACHE_DIR = root;
                break;
            default:
                break;
        }

        String keySuffixStr = "";
        // Keys are joined with "_", for example ("cam", "1", "hd") gives "cam_1_hd".
        for (int i = 0; i < suffixKey.length; i++) {
            keySuffixStr += suffixKey[i] + (i == suffixKey.length - 1 ? "" : "_");
        }

        StringBuilder suffixStrBuilder = new StringBuilder();
        suffixStrBuilder.append(keySuffixStr);
        // Only a non-empty joined key is encoded with EncryptionUtil.encode, and the encoded text
        // becomes the file name.
        if (!TextUtils.isEmpty(suffixStrBuilder.toString())) {
            keySuffixStr = suffixStrBuilder.toString();
            keySuffixStr = EncryptionUtil.encode(keySuffixStr.getBytes());
        }

        suffixStrBuilder.delete(0, suffixStrBuilder.length());
        suffixStrBuilder.append(CACHE_DIR).append(keySuffixStr);
        // A suffix such as "jpg" is appended as ".jpg"; an empty one adds nothing.
        if (!TextUtils.isEmpty(suffix)) {
            suffixStrBuilder.append(".").append(suffix);
        }

        return new File(suffixStrBuilder.toString());
    }

    public static class SimpleCacheCleanImpl {

        /**
         * The record key is used directly as the path of the file to delete.
         */
        void clean(CacheRecord record) {
            FileUtil.deleteFile(record.getRecordKey());
        }

        void cleanTemp(int type) {
            File root = getCacheFile("", type);
            // A plain file at the directory path has nothing to clean; listFiles below returns
            // null when the path is not a directory or cannot be read.
            if (root.isFile()) {
                return;
            }

            File[] files = root.listFiles();
            if (files == null) {
                return;
            }

            for (File file : files) {
                // Only names ending in ".downloading" are deleted, and the result of delete is not
                // checked.
                if (!file.getAbsolutePath().endsWith(".downloading")) {
                    continue;
                }

                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One database named cache_record holding the cache_record_data table. Each method opens and
     * closes the database itself and is synchronized on the helper, so work from the task thread
     * and calls such as isTimeout from other threads run one at a time.
     */
    public static class RecorderImpl extends SQLiteOpenHelper {

        private static final String CACHE_RECORD = "cache_record";
        private static final String CACHE_RECORD_DATA = "cache_record_data";
        private static final int DB_VERSION = 1;
        private final String TABLE = "create table " + CACHE_RECORD_DATA +
                "(_id integer primary key autoincrement," +
                "type integer, " +
                "refreshTime integer," +
                "timeout integer," +
                "recordKey text)";

        public RecorderImpl(Context context) {
            super(context, CACHE_RECORD, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        private void updateRecord(CacheRecord record) {
            insertOrUpdateRecord(record, true);
        }

        private void insertRecord(CacheRecord record) {
            insertOrUpdateRecord(record, false);
        }

        /**
         * In update mode only refreshTime is written, and only when a row with the key exists. In
         * insert mode the lookup is not consulted and a new row is added each time, so one key can
         * have several rows.
         */
        private synchronized void insertOrUpdateRecord(CacheRecord record, boolean isUpdate) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            if (db == null) {
                return;
            }

            String first_sql = "SELECT _id,type,refreshTime,timeout,recordKey FROM " + CACHE_RECORD_DATA + " WHERE recordKey = ?";
            Cursor cursor = db.rawQuery(first_sql, new String[]{record.getRecordKey()});

            if (isUpdate) {
                if (cursor.moveToFirst()) {
                    values.put("refreshTime", record.getRefreshTime());
                    db.update(CACHE_RECORD_DATA, values, "recordKey = ?", new String[]{record.getRecordKey()});
                }
            } else {
                values.put("type", record.getType());
                values.put("refreshTime", record.getRefreshTime());
                values.put("recordKey", record.getRecordKey());
                values.put("timeout", record.getTimeout());
                db.insert(CACHE_RECORD_DATA, null, values);
            }

            cursor.close();
            db.close();
        }

        /**
         * Walks every row and, for each expired one, deletes the row, then its file, then tells
         * the listener if one was given.
         */
        private synchronized void cleanTimeout(CacheEventListener listener) {
            SQLiteDatabase db = getReadableDatabase();
            if (db == null) {
                return;
            }

            String[] columes = new String[]{"_id", "type", "refreshTime", "timeout", "recordKey"};
            Cursor cursor = db.query(CACHE_RECORD_DATA, columes, null, null, null, null, null);

            while (cursor.moveToNext()) {
                CacheRecord record = new CacheRecord();
                record.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                record.setType(cursor.getInt(cursor.getColumnIndex("type")));
                record.setRefreshTime(cursor.getLong(cursor.getColumnIndex("refreshTime")));
                record.setRecordKey(cursor.getString(cursor.getColumnIndex("recordKey")));
                record.setTimeout(cursor.getLong(cursor.getColumnIndex("timeout")));

                // Example: refreshTime R with the default timeout 604,800,000 is removed on the
                // first pass after R plus seven days.
                if (System.currentTimeMillis() > record.getRefreshTime() + record.getTimeout()) {
                    db.delete(CACHE_RECORD_DATA, "recordKey = ?", new String[]{record.getRecordKey()});
                    mCleanImpl.clean(record);
                    if (listener != null) {
                        listener.clean(record);
                    }
                }
            }

            cursor.close();
            db.close();
        }

        /**
         * Rows are ordered by refreshTime ascending, which trim depends on to delete the oldest
         * entries first. A failure while reading is printed and the rows read so far are returned.
         */
        private synchronized List<CacheRecord> queryAllByType(int type) {
            List<CacheRecord> records = new ArrayList<>();
            SQLiteDatabase db = getReadableDatabase();
            if (db == null) {
                return records;
            }

            String[] columes = new String[]{"_id", "type", "refreshTime", "timeout", "recordKey"};
            Cursor cursor = db.query(CACHE_RECORD_DATA, columes, "type = ?",
                    new String[]{type + ""}, null, null, "refreshTime ASC");

            try {
                while (cursor.moveToNext()) {
                    CacheRecord record = new CacheRecord();
                    record.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    record.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    record.setRefreshTime(cursor.getLong(cursor.getColumnIndex("refreshTime")));
                    record.setRecordKey(cursor.getString(cursor.getColumnIndex("recordKey")));
                    record.setTimeout(cursor.getLong(cursor.getColumnIndex("timeout")));
                    records.add(record);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
                db.close();
            }

            return records;
        }

        /**
         * Returns null when no row matches and only the first match otherwise; key + "" turns a
         * null key into the text "null".
         */
        public synchronized CacheRecord queryByKey(String key) {
            CacheRecord record = null;
            SQLiteDatabase db = getReadableDatabase();
            if (db == null) {
                return null;
            }

            String[] columes = new String[]{"_id", "type", "refreshTime", "timeout", "recordKey"};
            Cursor cursor = db.query(CACHE_RECORD_DATA, columes, "recordKey = ?",
                    new String[]{key + ""}, null, null, null);

            if (cursor.moveToNext()) {
                record = new CacheRecord();
                record.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                record.setType(cursor.getInt(cursor.getColumnIndex("type")));
                record.setRefreshTime(cursor.getLong(cursor.getColumnIndex("refreshTime")));
                record.setRecordKey(cursor.getString(cursor.getColumnIndex("recordKey")));
                record.setTimeout(cursor.getLong(cursor.getColumnIndex("timeout")));
            }

            cursor.close();
            db.close();
            return record;
        }

        /**
         * Deletes every row that has the record's key, not only one row.
         */
        public synchronized void deleteRecord(CacheRecord record) {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) {
                return;
            }

            db.delete(CACHE_RECORD_DATA, "recordKey = ?", new String[]{record.getRecordKey()});
            db.close();
        }
    }

    /**
     * Setters act on one manager that build returns. setMaxDuration writes into the current
     * SimpleUsage, so a later setUsage replaces that value.
     */
    public static class Builder {

        private LocalCacheManager mManager;

        public Builder() {
            mManager = new LocalCacheManager();
        }

        public Builder setMaxDuration(long duration) {
            mManager.setMaxDuration(duration);
            return this;
        }

        public Builder setCache(Cache cache) {
            mManager.setCache(cache);
            return this;
        }

        public Builder setUsage(SimpleUsage usage) {
            mManager.setUsage(usage);
            return this;
        }

        /**
         * The tag of the task executing right now is left alone; any other tag is removed from
         * mTask and its pending task cancelled. tag must be non-null.
         */
        public Builder clearFlag(String tag) {
            if (tag.equals(mCurrentTag)) {
                return this;
            }
            mManager.removeTask(tag);
            return this;
        }

        public LocalCacheManager build() {
            return mManager;
        }
    }
}
