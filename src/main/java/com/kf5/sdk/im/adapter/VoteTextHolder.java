/*
 * Renders a received text message and, for robot "chat.answer" messages, adds an upvote/downvote
 * bar whose state MessageHandler stores by message id. A vote click records the vote, redraws the
 * bar, and on a downvote may replay the linked question with its recommendation list, or else post
 * a system tip offering human service. Clicking a document link in the text builds a feedback
 * reply tied to the question and queues it until the chat activity resumes. Each message produced
 * here is inserted into the SQL cache before it is shown or queued.
 */
package com.kf5.sdk.im.adapter;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.db.IMSQLManager;
import com.kf5.sdk.im.entity.ChatExtMessage;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.IMMessageBuilder;
import com.kf5.sdk.im.mvp.model.MessageHandler;
import com.kf5.sdk.im.ui.BaseChatActivity;
import com.kf5.sdk.system.utils.CustomTextView;
import com.kf5.sdk.system.utils.SafeJson;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoteTextHolder extends TextHolder {
    /**
     * Colors are ARGB: the upvote color is the normal gray at alpha 0x4C, so a cast upvote looks
     * faded, while a cast downvote turns blue.
     */
    private final ColorStateList normalColorStateList = ColorStateList.valueOf(0xFF333333);
    private final ColorStateList upvoteColorStateList = ColorStateList.valueOf(0x4C333333);
    private final ColorStateList downVoteColorStateList = ColorStateList.valueOf(0xFF4D94FF);

    private TextView tvText;

    private View splitView;//点赞与踩之间的分割线
    private LinearLayout llVoteContainer;//投票区域

    private View splitVoteView1;//投票区域上方的分割线

    private LinearLayout llUpvote;//点赞区域
    private ImageView ivUpvote;//点赞图片
    private TextView tvUpvote;//点赞文字

    private LinearLayout llDownVote;//踩的区域
    private ImageView ivDownVote;//踩图片
    private TextView tvDownVote;

    /**
     * Holds the value last read in setVoteUpUI; only the three constants below change the bar, and
     * any other value leaves button states as they were.
     */
    private int voteType;
    public static final int VOTE_TYPE_NONE = 0;//中立
    public static final int VOTE_TYPE_UPVOTE = 1;//点赞
    public static final int VOTE_TYPE_DOWN_VOTE = 2;//踩


    MessageHandler messageHandler = MessageHandler.getInstance();

    public VoteTextHolder(MessageAdapter adapter, View view) {
        super(adapter, view);
        tvText = view.findViewById(R.id.kf5_message_item_with_text);

        splitView = view.findViewById(R.id.view_vote_split);
        llVoteContainer = view.findViewById(R.id.ll_vote_container);

        splitVoteView1 = view.findViewById(R.id.view_01);

        llUpvote = view.findViewById(R.id.ll_upvote);
        ivUpvote = view.findViewById(R.id.iv_upvote);
        tvUpvote = view.findViewById(R.id.tv_upvote);

        llDownVote = view.findViewById(R.id.ll_down_vote);
        ivDownVote = view.findViewById(R.id.iv_down_vote);
        tvDownVote = view.findViewById(R.id.tv_down_vote);

        // Both listeners are separate instances, and onClick tells them apart by comparing the
        // clicked view with these fields; the null checks cover layouts where findViewById finds
        // no such id.
        if (llUpvote != null) llUpvote.setOnClickListener(new VoteClickListener());
        if (llDownVote != null) llDownVote.setOnClickListener(new VoteClickListener());
    }

    @Override
    protected void setUpUI() {
        // Runs on every bind after the base text setup, so a recycled holder's bar is rebuilt from
        // the stored vote of the current message.
        super.setUpUI();

        //根据投票状态设置文字、图片的颜色
        setVoteUpUI();
    }

    @Override
    void initData(int position, boolean isLocation) {
        super.initData(position, isLocation);
    }


    @Override
    public void onLinkClick(View view, CustomTextView.LinkEntity linkEntity) {
        super.onLinkClick(view, linkEntity);
        // Only DOCUMENT links trigger feedback; their url must be a decimal id, because a
        // non-numeric url makes parseInt throw out of the click handler.
        if (linkEntity.linkType == CustomTextView.LinkType.DOCUMENT) {
            receiveMockAIMessage(Integer.parseInt(linkEntity.url));
        }
    }

    //收到Mock的AI消息
    private void receiveMockAIMessage(int relatedId) {
        BaseChatActivity chatActivity = (BaseChatActivity) context;
        // The tip depends on earlier downvotes: a count of 0 picks the first feedback tips, and
        // any other count picks the second.
        int downVoteCount = messageHandler.checkDownVoteCount(message);

        String content;
        if (downVoteCount == 0)
            content = ChatExtMessage.Def().getFirstFeedbackTips();
        else
            content = ChatExtMessage.Def().getSecondFeedbackTips();

        //从当前消息构建新消息
        IMMessage aiMessage = messageHandler.buildDocumentVoteMessage(message, content);
        //建立这个AIMessage和这个IMMessage的联系
        messageHandler.markAnswerWithQuestionMessage(aiMessage.getMessageId(), message, relatedId);

        // Passing true puts the reply in the activity's wait-on-resume list instead of showing it
        // at once.
        onReceiveMessageList(chatActivity, aiMessage, true);
    }

    private void setVoteUpUI() {

        // Sent messages never get a vote bar.
        if (!isReceive) return;//防护

        if (TextUtils.equals(message.getRole(), "robot")
                && TextUtils.equals(message.getType(), "chat.answer")) {

            //需要显示投票相关UI
            setVisibility(splitVoteView1, View.VISIBLE);
            setVisibility(llVoteContainer, View.VISIBLE);

            // Clickability is restored on each pass because a previous voted state disabled one
            // button, and the holder may be reused.
            llUpvote.setClickable(true);
            llDownVote.setClickable(true);

            voteType = messageHandler.getVoteType(message.getMessageId());
            // A cast vote collapses the bar to the chosen button alone, tinted and no longer
            // clickable, so a message can be voted only once from this UI.
            switch (voteType) {
                case VOTE_TYPE_NONE://显示2个按钮
                    setVisibility(llUpvote, View.VISIBLE);
                    setVisibility(llDownVote, View.VISIBLE);
                    setVisibility(splitView, View.VISIBLE);

                    tvUpvote.setTextColor(normalColorStateList);
                    ivUpvote.setImageTintList(normalColorStateList);

                    tvDownVote.setTextColor(normalColorStateList);
                    ivDownVote.setImageTintList(normalColorStateList);
                    break;
                case VOTE_TYPE_UPVOTE://显示1个upvote按钮（点过不能点了）
                    setVisibility(llUpvote, View.VISIBLE);
                    setVisibility(llDownVote, View.GONE);
                    setVisibility(splitView, View.GONE);

                    tvUpvote.setTextColor(upvoteColorStateList);
                    ivUpvote.setImageTintList(upvoteColorStateList);
                    llUpvote.setClickable(false);
                    break;
                case VOTE_TYPE_DOWN_VOTE://显示1个downVote按钮（点过不能点了）
                    setVisibility(llUpvote, View.GONE);
                    setVisibility(llDownVote, View.VISIBLE);
                    setVisibility(splitView, View.GONE);

                    tvDownVote.setTextColor(downVoteColorStateList);
                    ivDownVote.setImageTintList(downVoteColorStateList);
                    llDownVote.setClickable(false);
                    break;
            }

        } else {//不需要显示投票相关UI
            setVisibility(splitVoteView1, View.GONE);

            setVisibility(llVoteContainer, View.GONE);
        }
    }

    /**
     * Null-safe, and it only calls setVisibility when the value actually changes.
     */
    private void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    private void onReceiveMessageList(BaseChatActivity chatActivity, IMMessage imMessage) {
        onReceiveMessageList(chatActivity, imMessage, false);
    }

    /**
     * 接收消息回调，消息总会存入SQL缓存
     *
     * @param imMessage    消息
     * @param waitOnResume 是否加入待显示队列，否则立即显示
     */
    private void onReceiveMessageList(BaseChatActivity chatActivity, IMMessage imMessage, boolean waitOnResume) {
        // Without an activity the message is dropped without being cached.
        if (chatActivity == null) return;
        IMSQLManager.insertMessage(chatActivity, imMessage);
        if (waitOnResume)
            chatActivity.addWaitOnResumeReceiveMessageList(imMessage);//加入待显示队列
        else chatActivity.onReceiveMessageList(Collections.singletonList(imMessage));
    }


    //点赞点踩模块
    private class VoteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Redrawing right after markClickVote makes setVoteUpUI read the new vote type, so the
            // bar collapses to the clicked button.
            if (v == llUpvote) {
                messageHandler.markClickVote(message.getMessageId(), true);
                setVoteUpUI();
            } else if (v == llDownVote) {//点踩后尝试再次推荐
                messageHandler.markClickVote(message.getMessageId(), false);
                setVoteUpUI();
                // The bar is updated before the resend logic, so the downvote shows even if no
                // recommendation follows.
                dealClickResendQuestion((BaseChatActivity) context);
            }
        }

        //点踩后再次推荐问题或文档
        private void dealClickResendQuestion(BaseChatActivity chatActivity) {
            // With the recommend-again switch off, a downvote only yields the human-service tip.
            if (!ChatExtMessage.Def().getSwitchInfo().isRecommendAgain()) {//没有打开再次推荐开关
                sendNoRecommendSystemMessage(chatActivity);
                return;
            }

            IMMessage shouldResendMessage = messageHandler.getQuestionMessageByAnswerId(message.getMessageId());

            // Replays only when an answer-to-question link exists and checkDownVoteCount returns 0
            // for that question; otherwise it falls back to the tip.
            boolean isQuestionMessageAndCanReSend = shouldResendMessage != null
                    && messageHandler.checkDownVoteCount(shouldResendMessage) == 0;

            //不可重发时只发送无推荐消息
            if (!isQuestionMessageAndCanReSend) {
                sendNoRecommendSystemMessage(chatActivity);
                return;
            }


            // 1.获取答案ID
            long curMsgId = message.getMessageId();
            // 2.获取问题ID
            long questionId = messageHandler.getQuestionId(curMsgId);
            // 3.用问题ID复制出新消息
            if (questionId == -1) {
                sendNoRecommendSystemMessage(chatActivity);
                return;
            }
            // The copy carries the question's stored JSON body, which is rewritten below before it
            // is shown.
            IMMessage rebuildMessage = messageHandler.messageCopy(shouldResendMessage, questionId);

            // 4.取出推荐数据内容
            JSONArray questionOrDocumentArray = null;
            try {
                // The body's "type" selects the list: "question" reads "questions", "document"
                // reads "documents", and both get "content" replaced by the second recommend tips;
                // any other type leaves the array null.
                JSONObject messageObj = SafeJson.parseObj(rebuildMessage.getMessage());
                String type = SafeJson.safeGet(messageObj, "type");
                // 5.按类型更新"content"字段
                if (TextUtils.equals(type, "question")) {
                    questionOrDocumentArray = SafeJson.safeArray(messageObj, "questions");
                    messageObj.put("content", ChatExtMessage.Def().getSecondRecommendTips());
                    rebuildMessage.setMessage(messageObj.toString());
                } else if (TextUtils.equals(type, "document")) {
                    questionOrDocumentArray = SafeJson.safeArray(messageObj, "documents");
                    messageObj.put("content", ChatExtMessage.Def().getSecondRecommendTips());
                    rebuildMessage.setMessage(messageObj.toString());
                }

                // For example, type "document" with an empty "documents" array produces the system
                // tip instead of a replay with nothing to recommend.
                if (questionOrDocumentArray == null || questionOrDocumentArray.length() == 0) {
                    //发送无推荐消息
                    sendNoRecommendSystemMessage(chatActivity);
                } else {
                    // Uses the two-argument overload, so the replay is cached and shown
                    // immediately instead of queued.
                    onReceiveMessageList(chatActivity, rebuildMessage);
                }
            } catch (Exception e) {
                // Any failure while parsing or editing the JSON falls back to the system tip.
                e.printStackTrace();
                //异常时发送无推荐消息
                sendNoRecommendSystemMessage(chatActivity);
            }
        }

        private void sendNoRecommendSystemMessage(BaseChatActivity chatActivity) {
            // When the user has no human-service permission, nothing at all is posted after the
            // downvote.
            if (ChatExtMessage.Def().getSwitchInfo().isCanHasPermissionUserService()) {
                //有人工服务权限
                IMMessage systemMessage = IMMessageBuilder.buildSystemMessage(ChatExtMessage.Def().getTurnToServiceSystemTips());
                onReceiveMessageList(chatActivity, systemMessage);
            }
        }
    }

}
