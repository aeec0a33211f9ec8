/*
 * Keeps one shared holder for three storage interfaces that outside code plugs in through setters.
 * The vote-answer store falls back to a logging no-op stub when nothing was set. The
 * chat-extension and hello-receipt stores are returned exactly as set, so they stay null until
 * their setters run. Callers reach all three through getInstance(), so an implementation set once
 * is seen by every later caller.
 */
package com.kf5.sdk.system.init;

import android.util.Log;

import com.kf5.sdk.im.entity.Kf5ModuleIMMessageAnswerVoteEntity;

import java.util.Collections;
import java.util.List;

public class Kf5ExtSQLManager {

    private static final String TAG = "Kf5ExtSQLManager";

    private static Kf5ExtSQLManager instance;

    private Kf5IMMessageAnswerDBInterface mAnswerDB;

    private Kf5ChatExtMessageDBInterface mKf5ChatExtMessageDB;

    private Kf5DeviceQuestionReceiveHelloDBInterface mDevReceiveHelloDB;

    private Kf5ExtSQLManager() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both passed the first check from each building their own instance.
     */
    public static Kf5ExtSQLManager getInstance() {

        if (instance == null) {
            synchronized (Kf5ExtSQLManager.class) {
                if (instance == null) {
                    instance = new Kf5ExtSQLManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置投票消息管理API
     *
     * @param answerDB 投票消息管理API
     */
    public void setAnswerDB(Kf5IMMessageAnswerDBInterface answerDB) {
        this.mAnswerDB = answerDB;
    }

    /**
     * 获取投票管理API
     *
     * @return 返回投票消息管理API，未设置时返回空实现
     */
    public Kf5IMMessageAnswerDBInterface answerDB() {
        // The stub is created on first access and then kept, so it answers every later call until
        // setAnswerDB replaces it with a real implementation.
        if (mAnswerDB == null) {
            mAnswerDB = new AnswerDBStub();
        }
        return mAnswerDB;
    }

    public void setChatExtMessageDB(Kf5ChatExtMessageDBInterface kf5ChatExtMessageDB) {
        mKf5ChatExtMessageDB = kf5ChatExtMessageDB;
    }

    /**
     * Unlike answerDB(), there is no fallback here: this returns null until setChatExtMessageDB
     * has been called, so callers must check for null.
     */
    public Kf5ChatExtMessageDBInterface getKf5ChatExtMessageDB() {
        return mKf5ChatExtMessageDB;
    }

    public void setDevReceiveHelloDB(Kf5DeviceQuestionReceiveHelloDBInterface devReceiveHelloDB) {
        mDevReceiveHelloDB = devReceiveHelloDB;
    }

    /**
     * Returns null until setDevReceiveHelloDB has been called; no stub is supplied for this store.
     */
    public Kf5DeviceQuestionReceiveHelloDBInterface devReceiveHelloDB() {
        return mDevReceiveHelloDB;
    }

    public interface Kf5DeviceQuestionReceiveHelloDBInterface {

        void insert(long userId, long messageId);

        boolean isDeviceReceive(long userId, long messageId);

        List<Long> queryAllMessageId(long userId);

    }

    /**
     * 消息扩展管理API，用于统一刷新消息状态
     */
    public interface Kf5ChatExtMessageDBInterface {

        /**
         * The outcome comes back through the callback rather than as a return value, so the caller
         * learns the result only when the implementation invokes onComplete.
         */
        void refresh(Complete<Boolean> complete);
    }

    public interface Kf5IMMessageAnswerDBInterface {

        List<Kf5ModuleIMMessageAnswerVoteEntity> getAll(long userId);

        Kf5ModuleIMMessageAnswerVoteEntity queryByAnswerId(long userId, long answerId);

        void put(Kf5ModuleIMMessageAnswerVoteEntity answerEntity);

        void updateVote(long userId, long answerId, int number);
    }


    public interface Complete<T> {

        void onComplete(T t);
    }

    /**
     * Every method logs an error and stores nothing, so callers see an empty store: getAll gives
     * no entries and queryByAnswerId gives null.
     */
    private static class AnswerDBStub implements Kf5IMMessageAnswerDBInterface {

        @Override
        public List<Kf5ModuleIMMessageAnswerVoteEntity> getAll(long userId) {
            Log.e(TAG, "#AnswerDBStub#");
            // The shared empty list is immutable, so a caller that tries to add to it gets an
            // UnsupportedOperationException.
            return Collections.emptyList();
        }

        @Override
        public Kf5ModuleIMMessageAnswerVoteEntity queryByAnswerId(long userId, long answerId) {
            Log.e(TAG, "#AnswerDBStub#");
            return null;
        }

        @Override
        public void put(Kf5ModuleIMMessageAnswerVoteEntity answerEntity) {
            Log.e(TAG, "#AnswerDBStub#");
        }

        @Override
        public void updateVote(long userId, long answerId, int number) {
            Log.e(TAG, "#AnswerDBStub#");
        }
    }
}
