/*
 * Holds one vote on an answer: the kf5 user id, answer id, question id, question text and vote
 * type, plus a database id. Its identity is the pair of kf5UserId and answerId. equals and
 * hashCode ignore _id, the question fields and voteType, so a HashSet of these keeps at most one
 * vote per user per answer. Example: user 7 voting type 1 and then type 2 on answer 12 gives two
 * equal objects.
 */
package com.dalvafen.modulelist.cache.helpcenter.entity;

import java.util.Objects;

public class Kf5IMMessageAnswerVoteEntity {

    /**
     * Boxed so it can be null before the row is stored; the primitive ids below default to 0
     * instead.
     */
    private Long _id;//数据库id
    private long kf5UserId;//kf5的用户id
    private long answerId;// 答案id
    private long questionId;//问题id
    private String questionMessage;//问题消息
    private int voteType;//投票类型

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getKf5UserId() {
        return kf5UserId;
    }

    public void setKf5UserId(long kf5UserId) {
        this.kf5UserId = kf5UserId;
    }

    public long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getQuestionMessage() {
        return questionMessage;
    }

    public void setQuestionMessage(String questionMessage) {
        this.questionMessage = questionMessage;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    /**
     * Leaves _id and questionMessage null and the numeric fields 0.
     */
    public Kf5IMMessageAnswerVoteEntity() {
        super();
    }

    /**
     * Takes the database id first, then the values in field order.
     */
    public Kf5IMMessageAnswerVoteEntity(Long id, long kf5UserId, long answerId, long questionId, String questionMessage, int voteType) {
        _id = id;
        this.kf5UserId = kf5UserId;
        this.answerId = answerId;
        this.questionId = questionId;
        this.questionMessage = questionMessage;
        this.voteType = voteType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Kf5IMMessageAnswerVoteEntity that = (Kf5IMMessageAnswerVoteEntity) o;
        // Only these two fields decide equality, matching the fields hashed below.
        return kf5UserId == that.kf5UserId &&
                answerId == that.answerId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(kf5UserId, answerId);
    }

    @Override
    public String toString() {
        // questionMessage is written without quotes, unlike userId and voteType.
        return "{" +
                "\"_id\":" + _id +
                ",\"userId\":\"" + kf5UserId + '\"' +
                ",\"answerId\":" + answerId +
                ",\"questionId\":" + questionId +
                ",\"questionMessage\":" + questionMessage +
                ",\"voteType\":\"" + voteType + '\"' +
                '}';
    }
}
