/*
 * Keeps the local record of robot answers, their questions and vote state, and of which ids the
 * device has marked as received, mirroring each in memory and in the Kf5ExtSQLManager tables.
 * syncDbToMemory loads both stores for one user and must run before the mark methods, which write
 * through the database handles it sets. Message ids are raised by multiples of FLAG_VALUE to build
 * local copies and answers, and checkDownVoteCount and isMockMessage read those offsets back.
 * Callers share one instance from getInstance.
 */
package com.kf5.sdk.im.mvp.model;

import com.google.gson.Gson;
import com.kf5.sdk.im.entity.ChatExtMessage;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.Kf5ModuleIMMessageAnswerVoteEntity;
import com.kf5.sdk.im.entity.Status;
import com.kf5.sdk.system.init.Kf5ExtSQLManager;
import com.kf5.sdk.system.utils.SafeJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageHandler {

    /**
     * Offset added to the ids of locally built messages; an id at or above it counts as local, and
     * id / FLAG_VALUE gives how many offsets were added.
     */
    public final long FLAG_VALUE = 1000000000;

    private ChatExtMessage mChatExtMessage;

    private Gson mGson = new Gson();

    private Kf5ExtSQLManager.Kf5IMMessageAnswerDBInterface mAnswerDB;
    private Kf5ExtSQLManager.Kf5DeviceQuestionReceiveHelloDBInterface mDevHelloDB;
    /**
     * User id that every database write is keyed by; only syncDbToMemory sets it.
     */
    private long mKf5UserId;
    // 内存中存放的数据结构
    private Map<Long, AnswerBean> mAnswerMap = new HashMap<>();
    // 设备是否已标接收
    private List<Long> mDevQuestionReceiveMessageIds = new ArrayList<>();

    private static MessageHandler instance;

    private MessageHandler() {
    }

    /**
     * Creates the instance on first use, checking again inside the class lock before constructing
     * it.
     */
    public static MessageHandler getInstance() {
        if (instance == null) {
            synchronized (MessageHandler.class) {
                if (instance == null) {
                    instance = new MessageHandler();
                }
            }
        }
        return instance;
    }

    // 本地赋值
    public void syncDbToMemory(long uid) {
        // Resets the answer cache and reloads it for user uid; the database handles fetched here
        // are the ones the mark methods write through, so this must run before them.
        mKf5UserId = uid;
        mAnswerMap.clear();

        mAnswerDB = Kf5ExtSQLManager.getInstance().answerDB();
        mDevHelloDB = Kf5ExtSQLManager.getInstance().devReceiveHelloDB();

        // 全量为内存赋值
        List<Kf5ModuleIMMessageAnswerVoteEntity> answerVoteEntities = mAnswerDB.getAll(uid);
        for (Kf5ModuleIMMessageAnswerVoteEntity answerVoteEntity : answerVoteEntities) {
            long answerId = answerVoteEntity.getAnswerId();
            long questionId = answerVoteEntity.getQuestionId();
            int voteType = answerVoteEntity.getVoteType();
            // The stored question is the Gson JSON written by messageToJson, turned back into an
            // IMMessage.
            IMMessage imMessage = jsonToMessage(answerVoteEntity.getQuestionMessage());
            mAnswerMap.put(answerId, new AnswerBean(answerId, questionId, voteType, imMessage));
        }

        List<Long> ids = mDevHelloDB.queryAllMessageId(uid);
        // Replaces the list with a copy of the ids read from the database rather than clearing it.
        mDevQuestionReceiveMessageIds = new ArrayList<>(ids);
    }

    /**
     * Builds a duplicate of source with a fresh creation time and an id raised by FLAG_VALUE; a
     * positive documentId also drops that entry from the copy's questions or documents list.
     * Example: id 123, documentId 7 and message {'id':123,'questions':[{'id':5},{'id':7}]} give id
     * 1000000123 and {'id':1000000123,'questions':[{'id':5}]}.
     */
    public IMMessage messageCopy(IMMessage source, long documentId) {
        long now = System.currentTimeMillis();
        IMMessage imMessage = new IMMessage();
        imMessage.setStatus(source.getStatus());
        imMessage.setUploadId(source.getUploadId());
        imMessage.setUpload(source.getUpload());
        imMessage.setName(source.getName());
        imMessage.setType(source.getType());
        imMessage.setMessage(source.getMessage());
        imMessage.setChatId(source.getChatId());
        imMessage.setCreated(now / 1000);
        imMessage.setRole(source.getRole());
        imMessage.setUserId(source.getUserId());
        imMessage.setIsRead(source.getIsRead());
        imMessage.setTimeStamp(String.valueOf(now));
        imMessage.setCompanyId(source.getCompanyId());
        imMessage.setReply_timeout(source.getReply_timeout());
        imMessage.setRecalledStatus(source.getRecalledStatus());

        // 当前条 ID
        long selfId = source.getMessageId();
        // Copying a copy adds the offset again, so 123 becomes 1000000123, then 2000000123;
        // checkDownVoteCount reads these back as 1 and 2.
        long currentId = selfId + FLAG_VALUE; // 避免出现id重复
        imMessage.setMessageId(currentId);

        // A zero or negative documentId keeps the copied message text unchanged.
        if (documentId <= 0) return imMessage;

        try {
            JSONObject json = SafeJson.parseObj(source.getMessage()); // 源消息的原文
            if (json == null) return imMessage;
            if (json.has("id")) {
                json.put("id", currentId);
            }

            // 数组对象
            JSONArray array = null;
            String questFlag = "questions";
            String docFlag = "documents";
            // questions wins when both keys exist; if neither yields an array, the text stays as
            // is.
            if (json.has(questFlag)) {
                array = SafeJson.safeArray(json, questFlag);
            } else if (json.has(docFlag)) {
                array = SafeJson.safeArray(json, docFlag);
            }
            if (array == null) return imMessage;

            // 删除对应数据
            int target = -1;
            // Only the first element whose id matches is taken; elements without an id are
            // skipped.
            for (int i = 0; i < array.length(); i++) {
                // 转换对象
                JSONObject child = array.getJSONObject(i);
                if (!child.has("id")) continue;

                long docId = child.getLong("id");
                if (documentId == docId) {
                    target = i;
                    break;
                }
            }
            if (target == -1) return imMessage;

            // 移除当前对象
            array.remove(target);
            // 对模拟对象赋值
            if (json.has(questFlag)) {
                // Puts the trimmed array back under the key it was read from.
                json.put(questFlag, array);
            } else if (json.has(docFlag)) {
                json.put(docFlag, array);
            }
            // 重新赋值
            imMessage.setMessage(json.toString());

        } catch (Exception e) {
            // On any JSON error the copy keeps the source's message text, since setMessage runs
            // only after every edit has succeeded.
            e.printStackTrace();
        }

        return imMessage;
    }

    /**
     * 计算当前消息需要过滤的数量
     */
    public int checkDownVoteCount(IMMessage message) {
        // Integer division by FLAG_VALUE: id 2000000123 gives 2, and any id below FLAG_VALUE gives
        // 0.
        return (int) (message.getMessageId() / FLAG_VALUE);
    }

    // 记录答案及其对应的问题
    public void markAnswerWithQuestionMessage(long answerId, IMMessage questionMessage, long questionId) {
        // 内存
        mAnswerMap.put(answerId, new AnswerBean(answerId, questionId, 0, questionMessage));

        // 数据库
        Kf5ModuleIMMessageAnswerVoteEntity voteEntity = new Kf5ModuleIMMessageAnswerVoteEntity();
        // The row starts at vote 0 (not voted) and stores the question as JSON, the form
        // syncDbToMemory reads back.
        voteEntity.setKf5UserId(mKf5UserId);
        voteEntity.setAnswerId(answerId);
        voteEntity.setQuestionId(questionId);
        voteEntity.setQuestionMessage(messageToJson(questionMessage));
        voteEntity.setVoteType(0);
        mAnswerDB.put(voteEntity);
    }

    // 点击了投票
    public void markClickVote(long answerId, boolean isLike) {
        // 1 for like, 2 for dislike, the values AnswerBean.voteType uses.
        int voteType = isLike ? 1 : 2;
        // 内存
        AnswerBean answerBean = mAnswerMap.get(answerId);
        if (answerBean == null) {
            // An answer never recorded gets a placeholder with question id 0 and no question
            // message, so getQuestionId then returns 0, not -1.
            mAnswerMap.put(answerId, new AnswerBean(answerId, 0, voteType, null));
        } else {
            answerBean.voteType = voteType;
        }

        // 数据库
        mAnswerDB.updateVote(mKf5UserId, answerId, voteType);
    }

    // 根据答案ID获取问题ID, 不存在时返回 -1
    public long getQuestionId(long answerId) {
        AnswerBean answerBean = mAnswerMap.get(answerId);
        return answerBean != null ? answerBean.questionId : -1;
    }

    // 根据答案ID获取问题消息, 不存在时返回 null
    public IMMessage getQuestionMessageByAnswerId(long answerId) {
        AnswerBean answerBean = mAnswerMap.get(answerId);
        return answerBean != null ? answerBean.questionMessage : null;
    }

    public int getVoteType(long answerId) {
        AnswerBean answerBean = mAnswerMap.get(answerId);
        // Unknown answer ids read as 0, the not-voted value.
        return answerBean != null ? answerBean.voteType : 0;
    }

    // 根据源消息构建出一个机器人回答消息
    public IMMessage buildDocumentVoteMessage(IMMessage originMessage, String content) {
        // Builds a successful, unread robot answer of type chat.answer that carries content and
        // copies the name, chat, user and company from originMessage.
        long now = System.currentTimeMillis();
        Random random = new Random();
        int nextInt = random.nextInt(1000);
        // Adds nextInt * FLAG_VALUE / 100, computed as long, a multiple of 10000000 from 0 to
        // 9990000000; nextInt 250 with origin id 123 gives answer id 2500000123.
        long answerId = originMessage.getMessageId() + nextInt * FLAG_VALUE / 100;

        IMMessage imMessage = new IMMessage();
        imMessage.setStatus(Status.SUCCESS);
        imMessage.setMessageId(answerId);
        imMessage.setName(originMessage.getName());
        imMessage.setType("chat.answer");
        imMessage.setMessage(content);
        imMessage.setChatId(originMessage.getChatId());
        imMessage.setCreated(now / 1000);
        imMessage.setRole("robot");
        imMessage.setUserId(originMessage.getUserId());
        imMessage.setIsRead(0);
        imMessage.setTimeStamp(String.valueOf(now));
        imMessage.setCompanyId(originMessage.getCompanyId());
        imMessage.setReply_timeout(0);
        imMessage.setRecalledStatus(0);
        return imMessage;
    }

    public void setChatExtMessage(ChatExtMessage chatExtMessage) {
        this.mChatExtMessage = chatExtMessage;
        // Also hands the value to ChatExtMessage.setDef.
        ChatExtMessage.setDef(chatExtMessage);
    }

    public ChatExtMessage getExtMessage() {
        // Lazily creates an empty ChatExtMessage when none was set; this one is not passed to
        // setDef.
        if (mChatExtMessage == null) {
            mChatExtMessage = new ChatExtMessage();
        }
        return mChatExtMessage;
    }


    // //////////{{{{{{{{{{{{{{//////////////// 设备已接收标识
    // 标识接收
    public synchronized void markDeviceReceiveId(long docId) {
        // Appends without checking for an existing entry, then writes the id to the database under
        // the current user.
        mDevQuestionReceiveMessageIds.add(docId);

        mDevHelloDB.insert(mKf5UserId, docId);
    }

    // 是否处理接收
    public boolean isDeviceReceive(long docId) {
        // Checks only the in-memory list, which syncDbToMemory and markDeviceReceiveId fill.
        return mDevQuestionReceiveMessageIds.contains(docId);
    }
    // //////////////////////////}}}//////////////// 设备已接收标识


    private IMMessage jsonToMessage(String str) {
        return mGson.fromJson(str, IMMessage.class);
    }

    private String messageToJson(IMMessage message) {
        return mGson.toJson(message);
    }

    /**
     * In-memory record of one answer, stored in mAnswerMap under its id.
     */
    private class AnswerBean {
        long id; // 答案的ID == 消息ID
        long questionId; // 当前问题的ID
        int voteType; // 点赞类型: 0=未点,1=赞,2=踩
        IMMessage questionMessage; // 对应的问题

        public AnswerBean(long id, long questionId, int voteType, IMMessage questionMessage) {
            this.id = id;
            this.questionId = questionId;
            this.voteType = voteType;
            this.questionMessage = questionMessage;
        }
    }

    public boolean isMockMessage(long msgId) {
        // Ids at or above FLAG_VALUE are taken as locally built: 1000000123 counts, 999999999 does
        // not.
        return msgId >= FLAG_VALUE;
    }
}
