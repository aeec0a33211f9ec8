/*
 * Holds one vote on an answer: the user, answer and question ids, the question text and a vote
 * type, plus a boxed _id that may be null. toString renders these fields as a JSON-like string.
 */
package com.kf5.sdk.im.entity;

public class Kf5ModuleIMMessageAnswerVoteEntity {
    /**
     * Boxed, so it can be null; the no-arg constructor leaves it null and toString then prints
     * null without quotes.
     */
    private Long _id;
    private long kf5UserId;
    private long answerId;
    private long questionId;
    private String questionMessage;
    private int voteType;
    public Kf5ModuleIMMessageAnswerVoteEntity() {
    }

    public Kf5ModuleIMMessageAnswerVoteEntity(Long _id, long kf5UserId, long answerId, long questionId, String questionMessage, int voteType) {
        this._id = _id;
        this.kf5UserId = kf5UserId;
        this.answerId = answerId;
        this.questionId = questionId;
        this.questionMessage = questionMessage;
        this.voteType = voteType;
    }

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

    @Override
    public String toString() {
        // userId and voteType are wrapped in quotes, the other numbers are written bare, and
        // questionMessage is appended raw with no quotes or escaping. Example: _id null, user 7,
        // answer 3, question 4, message hi and vote 1 give
        // {"_id":null,"userId":"7","answerId":3,"questionId":4,"questionMessage":hi,"voteType":"1"}.
        return new StringBuilder().append("{")
                .append("\"_id\"")
                .append(":")
                .append(_id)
                .append(",")
                .append("\"userId\"")
                .append(":")
                .append("\"")
                .append(kf5UserId)
                .append("\",")
                .append("\"answerId\"")
                .append(":")
                .append(answerId)
                .append(",")
                .append("\"questionId\"")
                .append(":")
                .append(questionId)
                .append(",")
                .append("\"questionMessage\"")
                .append(":")
                .append(questionMessage)
                .append(",")
                .append("\"voteType\"")
                .append(":")
                .append("\"")
                .append(voteType)
                .append("\"")
                .append("}")
                .toString();
    }
}
