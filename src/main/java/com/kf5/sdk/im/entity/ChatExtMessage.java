/*
 * Holds the chat prompt texts, a custom greeting list, quick-tip pairs and a nested set of feature
 * switches, all reached through one shared static instance. The no-arg constructor builds that
 * instance with default texts, an empty greeting list and one transfer keyword. setDef replaces
 * the shared instance and clear rebuilds it from the defaults; callers read it through Def().
 * getQuickTips uses the switch info and the keyword list to hide transfer-related tips when the
 * current device may not transfer to human service. SwitchInfo turns integer flags into booleans
 * by comparing them against 0 or 1.
 */
package com.kf5.sdk.im.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ChatExtMessage {
    /**
     * Created when the class loads, so Def() returns a default instance until setDef or clear
     * replaces it; setDef(null) would make Def() return null.
     */
    private static ChatExtMessage sChatExtMessage = new ChatExtMessage();

    private String commHelloTips;
    private String deviceHelloTips;
    private String noPlanTips;
    private String firstRecommendTips;
    private String secondRecommendTips;
    private String firstFeedbackTips;
    private String secondFeedbackTips;
    private String robotTips;
    private String turnToServiceSystemTips;
    private String customerInputTips;
    //自定义问候语列表，非空时从中随机取一条使用
    private List<String> answerHelloTips;
    //需要从快捷提示中排除的转人工关键词
    private List<String> turnToServiceKeywordList = new ArrayList<>();
    /**
     * Each element is read at indexes 0 and 1 when getQuickTips filters, so every array needs at
     * least two entries once filtering is active.
     */
    private List<String[]> quickTips = new ArrayList<>();


    /***
     * @param commHelloTips 设备不支持时使用的问候语
     * @param deviceHelloTips 设备支持时使用的问候语
     * @param noPlanTips 没有相关方案时使用的提示语
     * @param firstRecommendTips 第一次聊天推荐时使用的提示语
     * @param secondRecommendTips 第二次聊天推荐时使用的提示语
     * @param firstFeedbackTips 第一次反馈时使用的提示语
     * @param secondFeedbackTips 第二次反馈时使用的提示语
     * @param robotTips 标识消息由机器人发送的提示语
     * @param turnToServiceSystemTips 转人工提示语
     * @param customerInputTips 提示用户描述问题提示语
     * @param answerHelloTips 自定义问候语列表
     * @param switchInfo 一些功能的开启状态
     */
    public ChatExtMessage(
            String commHelloTips,
            String deviceHelloTips, String noPlanTips,
            String firstRecommendTips, String secondRecommendTips,
            String firstFeedbackTips, String secondFeedbackTips,
            String robotTips, String turnToServiceSystemTips,
            String customerInputTips,
            List<String> answerHelloTips,
            SwitchInfo switchInfo
    ) {
        this.commHelloTips = commHelloTips;
        this.deviceHelloTips = deviceHelloTips;
        this.noPlanTips = noPlanTips;
        this.firstRecommendTips = firstRecommendTips;
        this.secondRecommendTips = secondRecommendTips;
        this.firstFeedbackTips = firstFeedbackTips;
        this.secondFeedbackTips = secondFeedbackTips;
        this.robotTips = robotTips;
        this.turnToServiceSystemTips = turnToServiceSystemTips;
        this.customerInputTips = customerInputTips;
        // The list is stored as given, not copied; getRandomAnswerHello calls isEmpty on it, so
        // passing null makes that method throw.
        this.answerHelloTips = answerHelloTips;
        // Must not be null, because getQuickTips dereferences it on every call.
        this.switchInfo = switchInfo;
    }

    public ChatExtMessage() {
        // The default greeting list is Collections.emptyList(), which is immutable, so adding to
        // the list returned by getAnswerHelloTips() throws UnsupportedOperationException; call
        // setAnswerHelloTips instead.
        this(
                "亲，很高兴为你服务，请问您要咨询什么问题呢？",
                "亲，很高兴为您服务，根据你当前使用的设备，为您推荐以下常见问题", "亲，非常抱歉您的问题我暂时无法解决呢，您可以通过转人工客服来解答您的问题哦！",
                "亲，根据您反馈的内容为您推荐了以下内容呢", "亲，实在抱歉未解决您的问题呢，我给您推荐了其它相关的解决方案，您看下是否合适呢",
                "嗨，请问您刚观看的文档内容是否有解决您的问题呢！", "嗨，请问我给你推荐的解决方案是否有帮到您呢！",
                "此消息由机器人发送", "问题未解决可以发送“转人工”联系人工客服哦！", "亲，请描述您的问题", Collections.<String>emptyList(),
                new SwitchInfo()
        );
        // Only this constructor adds the keyword; an instance built with the full constructor
        // starts with an empty keyword list, so its quick tips are never filtered.
        turnToServiceKeywordList.add("转人工");
    }


    /**
     * 获取整个系统帮助信息的实例入口，之后其他所有相关的获取方法都用改实例调用;
     *
     * @return
     */
    public static ChatExtMessage Def() {
        // Returns whatever instance is shared at the time of the call; a caller that keeps the
        // reference will not see a later setDef or clear.
        return sChatExtMessage;
    }

    /**
     * 当发生变更时可以用该方法将此之前设置的值还原成默认值
     */
    public static void clear() {
        // Earlier references still point to the old instance and keep its values.
        sChatExtMessage = new ChatExtMessage();
    }

    /**
     * 修改整个系统的提示语等的入口实例
     *
     * @param chatExtMessage
     */
    public static void setDef(ChatExtMessage chatExtMessage) {
        ChatExtMessage.sChatExtMessage = chatExtMessage;
    }

    /**
     * 获取设备不支持时使用的问候语
     *
     * @return
     */
    public String getCommHelloTips() {
        return commHelloTips;
    }

    /**
     * 设置设备不支持时使用的问候语
     *
     * @param commHelloTips
     */
    public void setCommHelloTips(String commHelloTips) {
        this.commHelloTips = commHelloTips;
    }

    /**
     * 获取设备支持时使用的问候语
     *
     * @return
     */
    public String getDeviceHelloTips() {
        return deviceHelloTips;
    }

    /**
     * 设置设备支持时使用的问候语
     *
     * @param deviceHelloTips
     */
    public void setDeviceHelloTips(String deviceHelloTips) {
        this.deviceHelloTips = deviceHelloTips;
    }

    /**
     * 没有相关方案时使用的提示语
     *
     * @return
     */
    public String getNoPlanTips() {
        return noPlanTips;
    }

    /**
     * 设置没有相关方案时使用的提示语
     *
     * @param noPlanTips
     */
    public void setNoPlanTips(String noPlanTips) {
        this.noPlanTips = noPlanTips;
    }

    /**
     * 获取第一次聊天推荐使用的提示语
     *
     * @return
     */
    public String getFirstRecommendTips() {
        return firstRecommendTips;
    }

    /**
     * 设置第一次聊天推荐使用的提示语
     *
     * @param firstRecommendTips
     */
    public void setFirstRecommendTips(String firstRecommendTips) {
        this.firstRecommendTips = firstRecommendTips;
    }

    /**
     * 获取第二次聊天推荐时使用的提示语
     *
     * @return
     */
    public String getSecondRecommendTips() {
        return secondRecommendTips;
    }

    /**
     * 设置第二次聊天推荐时使用的提示语
     *
     * @param secondRecommendTips
     */
    public void setSecondRecommendTips(String secondRecommendTips) {
        this.secondRecommendTips = secondRecommendTips;
    }

    /**
     * 获取第一次反馈时使用的提示语
     *
     * @return
     */
    public String getFirstFeedbackTips() {
        return firstFeedbackTips;
    }

    /**
     * 设置第一次反馈时使用的提示语
     *
     * @param firstFeedbackTips
     */
    public void setFirstFeedbackTips(String firstFeedbackTips) {
        this.firstFeedbackTips = firstFeedbackTips;
    }

    /**
     * 获取第二次反馈时使用的提示语
     *
     * @return
     */
    public String getSecondFeedbackTips() {
        return secondFeedbackTips;
    }

    /**
     * 设置第二次反馈时使用的提示语
     *
     * @param secondFeedbackTips
     */
    public void setSecondFeedbackTips(String secondFeedbackTips) {
        this.secondFeedbackTips = secondFeedbackTips;
    }

    /**
     * 获取标识消息由机器人发送的提示语
     *
     * @return
     */
    public String getRobotTips() {
        return robotTips;
    }

    /**
     * 设置标识消息由机器人发送的提示语
     *
     * @param robotTips
     */
    public void setRobotTips(String robotTips) {
        this.robotTips = robotTips;
    }

    /**
     * 获取转人工提示语
     *
     * @return
     */
    public String getTurnToServiceSystemTips() {
        return turnToServiceSystemTips;
    }

    /**
     * 设置转人工提示语
     *
     * @param turnToServiceSystemTips
     */
    public void setTurnToServiceSystemTips(String turnToServiceSystemTips) {
        this.turnToServiceSystemTips = turnToServiceSystemTips;
    }

    /**
     * 获取提示用户描述问题提示语
     *
     * @return
     */
    public String getCustomerInputTips() {
        return customerInputTips;
    }

    /**
     * 设置提示用户描述问题提示语
     * @param customerInputTips
     */
    public void setCustomerInputTips(String customerInputTips) {
        this.customerInputTips = customerInputTips;
    }

    /**
     * 获取自定义问候语列表
     *
     * @return
     */
    public List<String> getAnswerHelloTips() {
        return answerHelloTips;
    }

    /**
     * 设置自定义问候语列表
     *
     * @param answerHelloTips
     */
    public void setAnswerHelloTips(List<String> answerHelloTips) {
        this.answerHelloTips = answerHelloTips;
    }

    /**
     * 获取需要从特定的提示语中排除的关键词组
     *
     * @return
     */
    public List<String> getTurnToServiceKeywordList() {
        // Returns the live list, so adding or removing keywords changes what the next getQuickTips
        // call filters out.
        return turnToServiceKeywordList;
    }

    /**
     * 设置需要从特定的提示语中排除的关键词组
     *
     * @param turnToServiceKeywordList
     */
    public void setTurnToServiceKeywordList(List<String> turnToServiceKeywordList) {
        this.turnToServiceKeywordList = turnToServiceKeywordList;
    }

    /**
     * 获取快捷提示词组，不允许转人工时排除含转人工关键词的项
     * @return
     */
    public List<String[]> getQuickTips() {
        // When transfer is allowed, the stored list itself is returned, not a copy.
        if (switchInfo.isCanHasPermissionUserService()) {
            return quickTips;
        }
        // Otherwise a fresh list is built on every call, so changes to it do not reach the stored
        // tips.
        List<String[]> cur = new ArrayList<>();
        for (String[] cs : quickTips) {
            // A tip is dropped when either of its first two strings equals a keyword exactly; a
            // substring match does not count. Example: with keywords [K] and tips
            // [["a","b"],["c","K"]], the result is [["a","b"]].
            if (!(turnToServiceKeywordList.contains(cs[0]) || turnToServiceKeywordList.contains(cs[1]))) {
                cur.add(cs);
            }
        }
        return cur;
    }

    /**
     * 设置快捷提示词组
     * @param quickTips
     */
    public void setQuickTips(List<String[]> quickTips) {
        this.quickTips = quickTips;
    }

    /**
     * 获取部分功能的开启状态
     * @return
     */
    public SwitchInfo getSwitchInfo() {
        return switchInfo;
    }

    /**
     * 设置部分功能的开启状态
     * @param switchInfo
     */
    public void setSwitchInfo(SwitchInfo switchInfo) {
        this.switchInfo = switchInfo;
    }

    /**
     * 从自定义问候语列表中随机获取一条
     * @return
     */
    public String getRandomAnswerHello() {
        // An empty list yields an empty string, and a single entry is returned without calling
        // Random.
        if (answerHelloTips.isEmpty()) {
            return "";
        } else if (answerHelloTips.size() == 1) {
            return answerHelloTips.get(0);
        } else {
            // nextInt(size) gives an index from 0 to size-1; for example, with three greetings,
            // each is picked at random on every call.
            return answerHelloTips.get(new Random().nextInt(answerHelloTips.size()));
        }
    }

    /**
     * Set only through the constructors and setSwitchInfo; the no-arg constructor supplies a new
     * SwitchInfo with all its defaults.
     */
    private SwitchInfo switchInfo;


    public static class SystemDef {
        public static final List<String> NO_PLAN_TIPS;
        static {
            // Filled once during class initialization and holds two texts.
            NO_PLAN_TIPS = new ArrayList<>();

            NO_PLAN_TIPS.add("机器人暂时无法解决");
            NO_PLAN_TIPS.add("这个问题我还不懂，您再说说别的。");
        }
    }


    public static class SwitchInfo {
        @Expose(deserialize = false, serialize = false)
        private boolean currentDeviceCanTurnService = true;
        /**
         * Exposed only as a raw int; no boolean view of this flag exists in this class.
         */
        private int shareDeviceUseService = 1;
        //是否允许再次推荐
        private int recommendAgain = 1;
        //为0时isTurnService返回true
        private int turnToServiceType = 0;
        //是否显示“此消息由机器人发送”几个字
        private int robotTips = 0;

        public int getShareDeviceUseService() {
            return shareDeviceUseService;
        }

        public void setShareDeviceUseService(int shareDeviceUseService) {
            this.shareDeviceUseService = shareDeviceUseService;
        }

        public int getRecommendAgain() {
            return recommendAgain;
        }

        public void setRecommendAgain(int recommendAgain) {
            this.recommendAgain = recommendAgain;
        }

        public int getTurnToServiceType() {
            return turnToServiceType;
        }

        public void setTurnToServiceType(int turnToServiceType) {
            this.turnToServiceType = turnToServiceType;
        }

        public int getRobotTips() {
            return robotTips;
        }

        public void setRobotTips(int robotTips) {
            this.robotTips = robotTips;
        }

        public void setCurrentDeviceCanTurnService(boolean currentDeviceCanTurnService) {
            this.currentDeviceCanTurnService = currentDeviceCanTurnService;
        }

        public boolean isCanHasPermissionUserService() {
            // Defaults to true, so getQuickTips filters only after
            // setCurrentDeviceCanTurnService(false) has been called.
            return currentDeviceCanTurnService;
        }

        public boolean isRecommendAgain() {
            // Only the exact value 1 counts as enabled; 0 or 2 both give false.
            return recommendAgain == 1;
        }

        public boolean isTurnService() {
            // This works the other way round from the other flags: 0 gives true and any other
            // value, such as 1, gives false.
            return turnToServiceType == 0;
        }

        public boolean isShowRobotTips() {
            // The default value is 0, so the robot-sender note is hidden unless the value is set
            // to 1.
            return robotTips == 1;
        }
    }
}
