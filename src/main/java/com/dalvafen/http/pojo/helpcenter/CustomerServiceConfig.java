/*
 * Maps a nested JSON response onto plain Gson-annotated fields: top-level ack and msg strings plus
 * a data object whose single yc child groups four sections, show (message strings), on_off (int
 * flags), limit (two int limits) and input (tip lists, keyword lists and a placeholder). Gson
 * fills the tree by matching each @SerializedName key and leaves absent keys at their Java
 * defaults, so a read starts at getData() and must null-check every level before reaching a leaf.
 * The show strings and most on_off ints come in parallel device_ and menu_ sets, and every footer
 * string in show has an on_off int whose key is the footer key with _status appended. No class
 * here checks, converts or derives anything; each accessor only reads or replaces one field.
 */
package com.dalvafen.http.pojo.helpcenter;

import com.google.gson.annotations.SerializedName;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * Root object Gson builds for the whole response; it relies on the implicit no-argument
 * constructor, and every field stays null until Gson or a setter fills it. Because it extends
 * BaseInfo, any fields declared there take part in the same JSON mapping alongside the three
 * below.
 */
public class CustomerServiceConfig extends BaseInfo {

    /**
     * Raw value under the ack key, stored verbatim as a String with no parsing or comparison in
     * this class; null when the key is absent or sent as JSON null.
     */
    @SerializedName("ack")
    private String ack;
    /**
     * Text under the msg key, kept exactly as received; nothing here trims it or substitutes a
     * default when it is missing.
     */
    @SerializedName("msg")
    private String msg;
    /**
     * Payload under the data key; left null when the response omits it, so getData() has to be
     * checked before getYc() is called on the result.
     */
    @SerializedName("data")
    private Data data;

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the same Data instance Gson created, or the one last passed to setData, not a copy,
     * so changes made through it are seen by every holder of this config.
     */
    public Data getData() {
        return data;
    }

    /**
     * Replaces the whole payload reference; null is accepted and makes every later getData() call
     * return null until another value is set.
     */
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Wrapper for the data object, whose only child sits under the yc key. It is a static nested
     * class, so it can be instantiated without an enclosing CustomerServiceConfig, which
     * reflective creation by Gson requires.
     */
    public static class Data {

        /**
         * Stays null when the data object lacks a yc key; a chained read such as
         * getData().getYc().getShow() throws NullPointerException at whichever level is missing,
         * so each step needs its own check.
         */
        @SerializedName("yc")
        private Yc yc;

        public Yc getYc() {
            return yc;
        }

        public void setYc(Yc yc) {
            this.yc = yc;
        }

        /**
         * Groups the four sections of the yc object, each as its own nested type. Any of the four
         * may be null independently, because Gson only creates an instance for a key it actually
         * reads.
         */
        public static class Yc {

            /**
             * The key show here holds an object, while QuickTips.Menu also has a show key holding
             * a plain string; Gson resolves each by its nesting level, so the two never collide.
             */
            @SerializedName("show")
            private Show show;
            /**
             * The Java name onOff differs from the JSON key on_off; only the annotation string
             * decides what Gson reads, so renaming the field leaves parsing unchanged, while
             * editing the string changes which key is matched.
             */
            @SerializedName("on_off")
            private OnOff onOff;
            /**
             * Holds the two int limits; null when the yc object has no limit key, in which case
             * neither limit can be read at all, not even as 0.
             */
            @SerializedName("limit")
            private Limit limit;
            /**
             * Holds tips, keywords and the placeholder; null when the yc object has no input key.
             */
            @SerializedName("input")
            private Input input;

            public Show getShow() {
                return show;
            }

            public void setShow(Show show) {
                this.show = show;
            }

            /**
             * The accessor pair follows the Java field name, not the JSON key, so callers use
             * getOnOff/setOnOff.
             */
            public OnOff getOnOff() {
                return onOff;
            }

            public void setOnOff(OnOff onOff) {
                this.onOff = onOff;
            }

            public Limit getLimit() {
                return limit;
            }

            public void setLimit(Limit limit) {
                this.limit = limit;
            }

            public Input getInput() {
                return input;
            }

            public void setInput(Input input) {
                this.input = input;
            }

            /**
             * Display strings for two parallel flows keyed device_msg_* and menu_msg_*. Each flow
             * has opening, recommend 1 to 4, no_answer, answer and feedback 1 to 4 stages, each
             * with a header and a footer, plus one final string; every value is stored exactly as
             * received, with no formatting or fallback.
             */
            public static class Show {

                /**
                 * Each footer in this class has a matching int in OnOff whose key is the footer
                 * key plus _status, for example device_msg_opening_footer pairs with
                 * device_msg_opening_footer_status; nothing here links the two, so code that shows
                 * a footer must look the flag up itself.
                 */
                @SerializedName("device_msg_opening_header")
                private String deviceMsgOpeningHeader;
                @SerializedName("device_msg_opening_footer")
                private String deviceMsgOpeningFooter;
                /**
                 * The numbered recommend and feedback stages are separate fields rather than a
                 * list, so adding a fifth stage means a new field, getter, setter and OnOff flag,
                 * not just more JSON entries.
                 */
                @SerializedName("device_msg_recommend_1_header")
                private String deviceMsgRecommend1Header;
                @SerializedName("device_msg_recommend_1_footer")
                private String deviceMsgRecommend1Footer;
                @SerializedName("device_msg_recommend_2_header")
                private String deviceMsgRecommend2Header;
                @SerializedName("device_msg_recommend_2_footer")
                private String deviceMsgRecommend2Footer;
                @SerializedName("device_msg_recommend_3_header")
                private String deviceMsgRecommend3Header;
                @SerializedName("device_msg_recommend_3_footer")
                private String deviceMsgRecommend3Footer;
                @SerializedName("device_msg_recommend_4_header")
                private String deviceMsgRecommend4Header;
                @SerializedName("device_msg_recommend_4_footer")
                private String deviceMsgRecommend4Footer;
                @SerializedName("device_msg_no_answer_header")
                private String deviceMsgNoAnswerHeader;
                @SerializedName("device_msg_no_answer_footer")
                private String deviceMsgNoAnswerFooter;
                /**
                 * The matching device answer header is declared at the end of this field list as a
                 * List<String>; Gson matches by key, not by position, so its placement does not
                 * affect reading.
                 */
                @SerializedName("device_msg_answer_footer")
                private String deviceMsgAnswerFooter;
                @SerializedName("device_msg_feedback_1_header")
                private String deviceMsgFeedback1Header;
                @SerializedName("device_msg_feedback_1_footer")
                private String deviceMsgFeedback1Footer;
                @SerializedName("device_msg_feedback_2_header")
                private String deviceMsgFeedback2Header;
                @SerializedName("device_msg_feedback_2_footer")
                private String deviceMsgFeedback2Footer;
                @SerializedName("device_msg_feedback_3_header")
                private String deviceMsgFeedback3Header;
                @SerializedName("device_msg_feedback_3_footer")
                private String deviceMsgFeedback3Footer;
                @SerializedName("device_msg_feedback_4_header")
                private String deviceMsgFeedback4Header;
                @SerializedName("device_msg_feedback_4_footer")
                private String deviceMsgFeedback4Footer;
                /**
                 * A single string with no header and footer split; its OnOff flag is keyed
                 * device_finnal_status rather than following the _footer_status pattern of the
                 * other device flags.
                 */
                @SerializedName("device_msg_final")
                private String deviceMsgFinal;
                /**
                 * Menu keys mirror the device keys stage for stage; keeping the two sets parallel
                 * keeps each footer's pairing with its menu_*_footer_status int in OnOff.
                 */
                @SerializedName("menu_msg_opening_header")
                private String menuMsgOpeningHeader;
                @SerializedName("menu_msg_opening_footer")
                private String menuMsgOpeningFooter;
                @SerializedName("menu_msg_recommend_1_header")
                private String menuMsgRecommend1Header;
                @SerializedName("menu_msg_recommend_1_footer")
                private String menuMsgRecommend1Footer;
                @SerializedName("menu_msg_recommend_2_header")
                private String menuMsgRecommend2Header;
                @SerializedName("menu_msg_recommend_2_footer")
                private String menuMsgRecommend2Footer;
                @SerializedName("menu_msg_recommend_3_header")
                private String menuMsgRecommend3Header;
                @SerializedName("menu_msg_recommend_3_footer")
                private String menuMsgRecommend3Footer;
                @SerializedName("menu_msg_recommend_4_header")
                private String menuMsgRecommend4Header;
                @SerializedName("menu_msg_recommend_4_footer")
                private String menuMsgRecommend4Footer;
                @SerializedName("menu_msg_no_answer_header")
                private String menuMsgNoAnswerHeader;
                @SerializedName("menu_msg_no_answer_footer")
                private String menuMsgNoAnswerFooter;
                /**
                 * Unlike the other headers, answer_header is a JSON array, and Gson builds a
                 * List<String> from it; a plain string sent under this key fails to parse as an
                 * array and Gson throws a JsonSyntaxException instead of filling the field.
                 */
                @SerializedName("menu_msg_answer_header")
                private List<String> menuMsgAnswerHeader;
                @SerializedName("menu_msg_answer_footer")
                private String menuMsgAnswerFooter;
                @SerializedName("menu_msg_feedback_1_header")
                private String menuMsgFeedback1Header;
                @SerializedName("menu_msg_feedback_1_footer")
                private String menuMsgFeedback1Footer;
                @SerializedName("menu_msg_feedback_2_header")
                private String menuMsgFeedback2Header;
                @SerializedName("menu_msg_feedback_2_footer")
                private String menuMsgFeedback2Footer;
                @SerializedName("menu_msg_feedback_3_header")
                private String menuMsgFeedback3Header;
                @SerializedName("menu_msg_feedback_3_footer")
                private String menuMsgFeedback3Footer;
                @SerializedName("menu_msg_feedback_4_header")
                private String menuMsgFeedback4Header;
                @SerializedName("menu_msg_feedback_4_footer")
                private String menuMsgFeedback4Footer;
                /**
                 * Final menu string; its flag in OnOff is keyed menu_finnal_status and stored in
                 * the field menuFinalStatus.
                 */
                @SerializedName("menu_msg_final")
                private String menuMsgFinal;
                /**
                 * Device counterpart of menu_msg_answer_header, also a list; an empty JSON array
                 * gives an empty list while a missing key leaves null, so callers have to handle
                 * both cases separately.
                 */
                @SerializedName("device_msg_answer_header")
                private List<String> deviceMsgAnswerHeader;

                public String getDeviceMsgOpeningHeader() {
                    return deviceMsgOpeningHeader;
                }

                public void setDeviceMsgOpeningHeader(String deviceMsgOpeningHeader) {
                    this.deviceMsgOpeningHeader = deviceMsgOpeningHeader;
                }

                public String getDeviceMsgOpeningFooter() {
                    return deviceMsgOpeningFooter;
                }

                public void setDeviceMsgOpeningFooter(String deviceMsgOpeningFooter) {
                    this.deviceMsgOpeningFooter = deviceMsgOpeningFooter;
                }

                public String getDeviceMsgRecommend1Header() {
                    return deviceMsgRecommend1Header;
                }

                public void setDeviceMsgRecommend1Header(String deviceMsgRecommend1Header) {
                    this.deviceMsgRecommend1Header = deviceMsgRecommend1Header;
                }

                public String getDeviceMsgRecommend1Footer() {
                    return deviceMsgRecommend1Footer;
                }

                public void setDeviceMsgRecommend1Footer(String deviceMsgRecommend1Footer) {
                    this.deviceMsgRecommend1Footer = deviceMsgRecommend1Footer;
                }

                public String getDeviceMsgRecommend2Header() {
                    return deviceMsgRecommend2Header;
                }

                public void setDeviceMsgRecommend2Header(String deviceMsgRecommend2Header) {
                    this.deviceMsgRecommend2Header = deviceMsgRecommend2Header;
                }

                public String getDeviceMsgRecommend2Footer() {
                    return deviceMsgRecommend2Footer;
                }

                public void setDeviceMsgRecommend2Footer(String deviceMsgRecommend2Footer) {
                    this.deviceMsgRecommend2Footer = deviceMsgRecommend2Footer;
                }

                public String getDeviceMsgRecommend3Header() {
                    return deviceMsgRecommend3Header;
                }

                public void setDeviceMsgRecommend3Header(String deviceMsgRecommend3Header) {
                    this.deviceMsgRecommend3Header = deviceMsgRecommend3Header;
                }

                public String getDeviceMsgRecommend3Footer() {
                    return deviceMsgRecommend3Footer;
                }

                public void setDeviceMsgRecommend3Footer(String deviceMsgRecommend3Footer) {
                    this.deviceMsgRecommend3Footer = deviceMsgRecommend3Footer;
                }

                public String getDeviceMsgRecommend4Header() {
                    return deviceMsgRecommend4Header;
                }

                public void setDeviceMsgRecommend4Header(String deviceMsgRecommend4Header) {
                    this.deviceMsgRecommend4Header = deviceMsgRecommend4Header;
                }

                public String getDeviceMsgRecommend4Footer() {
                    return deviceMsgRecommend4Footer;
                }

                public void setDeviceMsgRecommend4Footer(String deviceMsgRecommend4Footer) {
                    this.deviceMsgRecommend4Footer = deviceMsgRecommend4Footer;
                }

                public String getDeviceMsgNoAnswerHeader() {
                    return deviceMsgNoAnswerHeader;
                }

                public void setDeviceMsgNoAnswerHeader(String deviceMsgNoAnswerHeader) {
                    this.deviceMsgNoAnswerHeader = deviceMsgNoAnswerHeader;
                }

                public String getDeviceMsgNoAnswerFooter() {
                    return deviceMsgNoAnswerFooter;
                }

                public void setDeviceMsgNoAnswerFooter(String deviceMsgNoAnswerFooter) {
                    this.deviceMsgNoAnswerFooter = deviceMsgNoAnswerFooter;
                }

                /**
                 * Returns the stored list itself, so a caller that adds or removes entries changes
                 * the list this object holds.
                 */
                public List<String> getDeviceMsgAnswerHeader() {
                    return deviceMsgAnswerHeader;
                }

                /**
                 * Stores the caller's list reference as-is; later changes the caller makes to that
                 * list show through getDeviceMsgAnswerHeader().
                 */
                public void setDeviceMsgAnswerHeader(List<String> deviceMsgAnswerHeader) {
                    this.deviceMsgAnswerHeader = deviceMsgAnswerHeader;
                }

                public String getDeviceMsgAnswerFooter() {
                    return deviceMsgAnswerFooter;
                }

                public void setDeviceMsgAnswerFooter(String deviceMsgAnswerFooter) {
                    this.deviceMsgAnswerFooter = deviceMsgAnswerFooter;
                }

                public String getDeviceMsgFeedback1Header() {
                    return deviceMsgFeedback1Header;
                }

                public void setDeviceMsgFeedback1Header(String deviceMsgFeedback1Header) {
                    this.deviceMsgFeedback1Header = deviceMsgFeedback1Header;
                }

                public String getDeviceMsgFeedback1Footer() {
                    return deviceMsgFeedback1Footer;
                }

                public void setDeviceMsgFeedback1Footer(String deviceMsgFeedback1Footer) {
                    this.deviceMsgFeedback1Footer = deviceMsgFeedback1Footer;
                }

                public String getDeviceMsgFeedback2Header() {
                    return deviceMsgFeedback2Header;
                }

                public void setDeviceMsgFeedback2Header(String deviceMsgFeedback2Header) {
                    this.deviceMsgFeedback2Header = deviceMsgFeedback2Header;
                }

                public String getDeviceMsgFeedback2Footer() {
                    return deviceMsgFeedback2Footer;
                }

                public void setDeviceMsgFeedback2Footer(String deviceMsgFeedback2Footer) {
                    this.deviceMsgFeedback2Footer = deviceMsgFeedback2Footer;
                }

                public String getDeviceMsgFeedback3Header() {
                    return deviceMsgFeedback3Header;
                }

                public void setDeviceMsgFeedback3Header(String deviceMsgFeedback3Header) {
                    this.deviceMsgFeedback3Header = deviceMsgFeedback3Header;
                }

                public String getDeviceMsgFeedback3Footer() {
                    return deviceMsgFeedback3Footer;
                }

                public void setDeviceMsgFeedback3Footer(String deviceMsgFeedback3Footer) {
                    this.deviceMsgFeedback3Footer = deviceMsgFeedback3Footer;
                }

                public String getDeviceMsgFeedback4Header() {
                    return deviceMsgFeedback4Header;
                }

                public void setDeviceMsgFeedback4Header(String deviceMsgFeedback4Header) {
                    this.deviceMsgFeedback4Header = deviceMsgFeedback4Header;
                }

                public String getDeviceMsgFeedback4Footer() {
                    return deviceMsgFeedback4Footer;
                }

                public void setDeviceMsgFeedback4Footer(String deviceMsgFeedback4Footer) {
                    this.deviceMsgFeedback4Footer = deviceMsgFeedback4Footer;
                }

                /**
                 * Returns null when device_msg_final was absent; an empty string here means the
                 * key was present with an empty value.
                 */
                public String getDeviceMsgFinal() {
                    return deviceMsgFinal;
                }

                public void setDeviceMsgFinal(String deviceMsgFinal) {
                    this.deviceMsgFinal = deviceMsgFinal;
                }

                public String getMenuMsgOpeningHeader() {
                    return menuMsgOpeningHeader;
                }

                public void setMenuMsgOpeningHeader(String menuMsgOpeningHeader) {
                    this.menuMsgOpeningHeader = menuMsgOpeningHeader;
                }

                public String getMenuMsgOpeningFooter() {
                    return menuMsgOpeningFooter;
                }

                public void setMenuMsgOpeningFooter(String menuMsgOpeningFooter) {
                    this.menuMsgOpeningFooter = menuMsgOpeningFooter;
                }

                public String getMenuMsgRecommend1Header() {
                    return menuMsgRecommend1Header;
                }

                public void setMenuMsgRecommend1Header(String menuMsgRecommend1Header) {
                    this.menuMsgRecommend1Header = menuMsgRecommend1Header;
                }

                public String getMenuMsgRecommend1Footer() {
                    return menuMsgRecommend1Footer;
                }

                public void setMenuMsgRecommend1Footer(String menuMsgRecommend1Footer) {
                    this.menuMsgRecommend1Footer = menuMsgRecommend1Footer;
                }

                public String getMenuMsgRecommend2Header() {
                    return menuMsgRecommend2Header;
                }

                public void setMenuMsgRecommend2Header(String menuMsgRecommend2Header) {
                    this.menuMsgRecommend2Header = menuMsgRecommend2Header;
                }

                public String getMenuMsgRecommend2Footer() {
                    return menuMsgRecommend2Footer;
                }

                public void setMenuMsgRecommend2Footer(String menuMsgRecommend2Footer) {
                    this.menuMsgRecommend2Footer = menuMsgRecommend2Footer;
                }

                public String getMenuMsgRecommend3Header() {
                    return menuMsgRecommend3Header;
                }

                public void setMenuMsgRecommend3Header(String menuMsgRecommend3Header) {
                    this.menuMsgRecommend3Header = menuMsgRecommend3Header;
                }

                public String getMenuMsgRecommend3Footer() {
                    return menuMsgRecommend3Footer;
                }

                public void setMenuMsgRecommend3Footer(String menuMsgRecommend3Footer) {
                    this.menuMsgRecommend3Footer = menuMsgRecommend3Footer;
                }

                public String getMenuMsgRecommend4Header() {
                    return menuMsgRecommend4Header;
                }

                public void setMenuMsgRecommend4Header(String menuMsgRecommend4Header) {
                    this.menuMsgRecommend4Header = menuMsgRecommend4Header;
                }

                public String getMenuMsgRecommend4Footer() {
                    return menuMsgRecommend4Footer;
                }

                public void setMenuMsgRecommend4Footer(String menuMsgRecommend4Footer) {
                    this.menuMsgRecommend4Footer = menuMsgRecommend4Footer;
                }

                public String getMenuMsgNoAnswerHeader() {
                    return menuMsgNoAnswerHeader;
                }

                public void setMenuMsgNoAnswerHeader(String menuMsgNoAnswerHeader) {
                    this.menuMsgNoAnswerHeader = menuMsgNoAnswerHeader;
                }

                public String getMenuMsgNoAnswerFooter() {
                    return menuMsgNoAnswerFooter;
                }

                public void setMenuMsgNoAnswerFooter(String menuMsgNoAnswerFooter) {
                    this.menuMsgNoAnswerFooter = menuMsgNoAnswerFooter;
                }

                /**
                 * Same list semantics as the device answer header: the returned reference is the
                 * held list, and null means the key was missing.
                 */
                public List<String> getMenuMsgAnswerHeader() {
                    return menuMsgAnswerHeader;
                }

                /**
                 * Accepts any list reference, including null or an empty list, without validation.
                 */
                public void setMenuMsgAnswerHeader(List<String> menuMsgAnswerHeader) {
                    this.menuMsgAnswerHeader = menuMsgAnswerHeader;
                }

                public String getMenuMsgAnswerFooter() {
                    return menuMsgAnswerFooter;
                }

                public void setMenuMsgAnswerFooter(String menuMsgAnswerFooter) {
                    this.menuMsgAnswerFooter = menuMsgAnswerFooter;
                }

                public String getMenuMsgFeedback1Header() {
                    return menuMsgFeedback1Header;
                }

                public void setMenuMsgFeedback1Header(String menuMsgFeedback1Header) {
                    this.menuMsgFeedback1Header = menuMsgFeedback1Header;
                }

                public String getMenuMsgFeedback1Footer() {
                    return menuMsgFeedback1Footer;
                }

                public void setMenuMsgFeedback1Footer(String menuMsgFeedback1Footer) {
                    this.menuMsgFeedback1Footer = menuMsgFeedback1Footer;
                }

                public String getMenuMsgFeedback2Header() {
                    return menuMsgFeedback2Header;
                }

                public void setMenuMsgFeedback2Header(String menuMsgFeedback2Header) {
                    this.menuMsgFeedback2Header = menuMsgFeedback2Header;
                }

                public String getMenuMsgFeedback2Footer() {
                    return menuMsgFeedback2Footer;
                }

                public void setMenuMsgFeedback2Footer(String menuMsgFeedback2Footer) {
                    this.menuMsgFeedback2Footer = menuMsgFeedback2Footer;
                }

                public String getMenuMsgFeedback3Header() {
                    return menuMsgFeedback3Header;
                }

                public void setMenuMsgFeedback3Header(String menuMsgFeedback3Header) {
                    this.menuMsgFeedback3Header = menuMsgFeedback3Header;
                }

                public String getMenuMsgFeedback3Footer() {
                    return menuMsgFeedback3Footer;
                }

                public void setMenuMsgFeedback3Footer(String menuMsgFeedback3Footer) {
                    this.menuMsgFeedback3Footer = menuMsgFeedback3Footer;
                }

                public String getMenuMsgFeedback4Header() {
                    return menuMsgFeedback4Header;
                }

                public void setMenuMsgFeedback4Header(String menuMsgFeedback4Header) {
                    this.menuMsgFeedback4Header = menuMsgFeedback4Header;
                }

                public String getMenuMsgFeedback4Footer() {
                    return menuMsgFeedback4Footer;
                }

                public void setMenuMsgFeedback4Footer(String menuMsgFeedback4Footer) {
                    this.menuMsgFeedback4Footer = menuMsgFeedback4Footer;
                }

                public String getMenuMsgFinal() {
                    return menuMsgFinal;
                }

                public void setMenuMsgFinal(String menuMsgFinal) {
                    this.menuMsgFinal = menuMsgFinal;
                }
            }

            /**
             * Integer flags paired with Show's footers and final strings, plus one
             * share_device_turn_to_human_status flag. Fields are primitive int, so an absent key
             * reads as 0 and cannot be told apart from an explicit 0; the class assigns no meaning
             * to any value.
             */
            public static class OnOff {

                /**
                 * Pairs with the device_msg_opening_footer string in Show; each *FooterStatus
                 * field below follows the same footer-key-plus-_status rule for its own stage.
                 */
                @SerializedName("device_msg_opening_footer_status")
                private int deviceMsgOpeningFooterStatus;
                @SerializedName("device_msg_recommend_1_footer_status")
                private int deviceMsgRecommend1FooterStatus;
                @SerializedName("device_msg_recommend_2_footer_status")
                private int deviceMsgRecommend2FooterStatus;
                @SerializedName("device_msg_recommend_3_footer_status")
                private int deviceMsgRecommend3FooterStatus;
                @SerializedName("device_msg_recommend_4_footer_status")
                private int deviceMsgRecommend4FooterStatus;
                @SerializedName("device_msg_no_answer_footer_status")
                private int deviceMsgNoAnswerFooterStatus;
                @SerializedName("device_msg_answer_footer_status")
                private int deviceMsgAnswerFooterStatus;
                @SerializedName("device_msg_feedback_1_footer_status")
                private int deviceMsgFeedback1FooterStatus;
                @SerializedName("device_msg_feedback_2_footer_status")
                private int deviceMsgFeedback2FooterStatus;
                @SerializedName("device_msg_feedback_3_footer_status")
                private int deviceMsgFeedback3FooterStatus;
                @SerializedName("device_msg_feedback_4_footer_status")
                private int deviceMsgFeedback4FooterStatus;
                /**
                 * The key is spelled device_finnal_status and the field keeps that spelling, so
                 * both the Java name and the JSON key must be searched for under that form.
                 */
                @SerializedName("device_finnal_status")
                private int deviceFinnalStatus;
                /**
                 * The Java name and the key are spelled differently; Gson reads by the annotation
                 * string, so a text search for the key finds only this annotation and not the
                 * accessors.
                 */
                @SerializedName("menu_finnal_status")
                private int menuFinalStatus;
                @SerializedName("menu_msg_opening_footer_status")
                private int menuMsgOpeningFooterStatus;
                @SerializedName("menu_msg_recommend_1_footer_status")
                private int menuMsgRecommend1FooterStatus;
                @SerializedName("menu_msg_recommend_2_footer_status")
                private int menuMsgRecommend2FooterStatus;
                @SerializedName("menu_msg_recommend_3_footer_status")
                private int menuMsgRecommend3FooterStatus;
                @SerializedName("menu_msg_recommend_4_footer_status")
                private int menuMsgRecommend4FooterStatus;
                @SerializedName("menu_msg_no_answer_footer_status")
                private int menuMsgNoAnswerFooterStatus;
                @SerializedName("menu_msg_answer_footer_status")
                private int menuMsgAnswerFooterStatus;
                @SerializedName("menu_msg_feedback_1_footer_status")
                private int menuMsgFeedback1FooterStatus;
                @SerializedName("menu_msg_feedback_2_footer_status")
                private int menuMsgFeedback2FooterStatus;
                @SerializedName("menu_msg_feedback_3_footer_status")
                private int menuMsgFeedback3FooterStatus;
                @SerializedName("menu_msg_feedback_4_footer_status")
                private int menuMsgFeedback4FooterStatus;
                /**
                 * The only flag here with no device_ or menu_ prefix and no matching string in
                 * Show.
                 */
                @SerializedName("share_device_turn_to_human_status")
                private int shareDeviceTurnToHumanStatus;

                public int getDeviceMsgOpeningFooterStatus() {
                    return deviceMsgOpeningFooterStatus;
                }

                public void setDeviceMsgOpeningFooterStatus(int deviceMsgOpeningFooterStatus) {
                    this.deviceMsgOpeningFooterStatus = deviceMsgOpeningFooterStatus;
                }

                public int getDeviceMsgRecommend1FooterStatus() {
                    return deviceMsgRecommend1FooterStatus;
                }

                public void setDeviceMsgRecommend1FooterStatus(int deviceMsgRecommend1FooterStatus) {
                    this.deviceMsgRecommend1FooterStatus = deviceMsgRecommend1FooterStatus;
                }

                public int getDeviceMsgRecommend2FooterStatus() {
                    return deviceMsgRecommend2FooterStatus;
                }

                public void setDeviceMsgRecommend2FooterStatus(int deviceMsgRecommend2FooterStatus) {
                    this.deviceMsgRecommend2FooterStatus = deviceMsgRecommend2FooterStatus;
                }

                public int getDeviceMsgRecommend3FooterStatus() {
                    return deviceMsgRecommend3FooterStatus;
                }

                public void setDeviceMsgRecommend3FooterStatus(int deviceMsgRecommend3FooterStatus) {
                    this.deviceMsgRecommend3FooterStatus = deviceMsgRecommend3FooterStatus;
                }

                public int getDeviceMsgRecommend4FooterStatus() {
                    return deviceMsgRecommend4FooterStatus;
                }

                public void setDeviceMsgRecommend4FooterStatus(int deviceMsgRecommend4FooterStatus) {
                    this.deviceMsgRecommend4FooterStatus = deviceMsgRecommend4FooterStatus;
                }

                public int getDeviceMsgNoAnswerFooterStatus() {
                    return deviceMsgNoAnswerFooterStatus;
                }

                public void setDeviceMsgNoAnswerFooterStatus(int deviceMsgNoAnswerFooterStatus) {
                    this.deviceMsgNoAnswerFooterStatus = deviceMsgNoAnswerFooterStatus;
                }

                public int getDeviceMsgAnswerFooterStatus() {
                    return deviceMsgAnswerFooterStatus;
                }

                public void setDeviceMsgAnswerFooterStatus(int deviceMsgAnswerFooterStatus) {
                    this.deviceMsgAnswerFooterStatus = deviceMsgAnswerFooterStatus;
                }

                public int getDeviceMsgFeedback1FooterStatus() {
                    return deviceMsgFeedback1FooterStatus;
                }

                public void setDeviceMsgFeedback1FooterStatus(int deviceMsgFeedback1FooterStatus) {
                    this.deviceMsgFeedback1FooterStatus = deviceMsgFeedback1FooterStatus;
                }

                public int getDeviceMsgFeedback2FooterStatus() {
                    return deviceMsgFeedback2FooterStatus;
                }

                public void setDeviceMsgFeedback2FooterStatus(int deviceMsgFeedback2FooterStatus) {
                    this.deviceMsgFeedback2FooterStatus = deviceMsgFeedback2FooterStatus;
                }

                public int getDeviceMsgFeedback3FooterStatus() {
                    return deviceMsgFeedback3FooterStatus;
                }

                public void setDeviceMsgFeedback3FooterStatus(int deviceMsgFeedback3FooterStatus) {
                    this.deviceMsgFeedback3FooterStatus = deviceMsgFeedback3FooterStatus;
                }

                public int getDeviceMsgFeedback4FooterStatus() {
                    return deviceMsgFeedback4FooterStatus;
                }

                public void setDeviceMsgFeedback4FooterStatus(int deviceMsgFeedback4FooterStatus) {
                    this.deviceMsgFeedback4FooterStatus = deviceMsgFeedback4FooterStatus;
                }

                /**
                 * Accessor names follow each field's spelling, so this one is
                 * getDeviceFinnalStatus while the menu counterpart is getMenuFinalStatus.
                 */
                public int getDeviceFinnalStatus() {
                    return deviceFinnalStatus;
                }

                public void setDeviceFinnalStatus(int deviceFinnalStatus) {
                    this.deviceFinnalStatus = deviceFinnalStatus;
                }

                /**
                 * Returns 0 both when menu_finnal_status was sent as 0 and when it was left out.
                 */
                public int getMenuFinalStatus() {
                    return menuFinalStatus;
                }

                public void setMenuFinalStatus(int menuFinalStatus) {
                    this.menuFinalStatus = menuFinalStatus;
                }

                public int getMenuMsgOpeningFooterStatus() {
                    return menuMsgOpeningFooterStatus;
                }

                public void setMenuMsgOpeningFooterStatus(int menuMsgOpeningFooterStatus) {
                    this.menuMsgOpeningFooterStatus = menuMsgOpeningFooterStatus;
                }

                public int getMenuMsgRecommend1FooterStatus() {
                    return menuMsgRecommend1FooterStatus;
                }

                public void setMenuMsgRecommend1FooterStatus(int menuMsgRecommend1FooterStatus) {
                    this.menuMsgRecommend1FooterStatus = menuMsgRecommend1FooterStatus;
                }

                public int getMenuMsgRecommend2FooterStatus() {
                    return menuMsgRecommend2FooterStatus;
                }

                public void setMenuMsgRecommend2FooterStatus(int menuMsgRecommend2FooterStatus) {
                    this.menuMsgRecommend2FooterStatus = menuMsgRecommend2FooterStatus;
                }

                public int getMenuMsgRecommend3FooterStatus() {
                    return menuMsgRecommend3FooterStatus;
                }

                public void setMenuMsgRecommend3FooterStatus(int menuMsgRecommend3FooterStatus) {
                    this.menuMsgRecommend3FooterStatus = menuMsgRecommend3FooterStatus;
                }

                public int getMenuMsgRecommend4FooterStatus() {
                    return menuMsgRecommend4FooterStatus;
                }

                public void setMenuMsgRecommend4FooterStatus(int menuMsgRecommend4FooterStatus) {
                    this.menuMsgRecommend4FooterStatus = menuMsgRecommend4FooterStatus;
                }

                public int getMenuMsgNoAnswerFooterStatus() {
                    return menuMsgNoAnswerFooterStatus;
                }

                public void setMenuMsgNoAnswerFooterStatus(int menuMsgNoAnswerFooterStatus) {
                    this.menuMsgNoAnswerFooterStatus = menuMsgNoAnswerFooterStatus;
                }

                public int getMenuMsgAnswerFooterStatus() {
                    return menuMsgAnswerFooterStatus;
                }

                public void setMenuMsgAnswerFooterStatus(int menuMsgAnswerFooterStatus) {
                    this.menuMsgAnswerFooterStatus = menuMsgAnswerFooterStatus;
                }

                public int getMenuMsgFeedback1FooterStatus() {
                    return menuMsgFeedback1FooterStatus;
                }

                public void setMenuMsgFeedback1FooterStatus(int menuMsgFeedback1FooterStatus) {
                    this.menuMsgFeedback1FooterStatus = menuMsgFeedback1FooterStatus;
                }

                public int getMenuMsgFeedback2FooterStatus() {
                    return menuMsgFeedback2FooterStatus;
                }

                public void setMenuMsgFeedback2FooterStatus(int menuMsgFeedback2FooterStatus) {
                    this.menuMsgFeedback2FooterStatus = menuMsgFeedback2FooterStatus;
                }

                public int getMenuMsgFeedback3FooterStatus() {
                    return menuMsgFeedback3FooterStatus;
                }

                public void setMenuMsgFeedback3FooterStatus(int menuMsgFeedback3FooterStatus) {
                    this.menuMsgFeedback3FooterStatus = menuMsgFeedback3FooterStatus;
                }

                public int getMenuMsgFeedback4FooterStatus() {
                    return menuMsgFeedback4FooterStatus;
                }

                public void setMenuMsgFeedback4FooterStatus(int menuMsgFeedback4FooterStatus) {
                    this.menuMsgFeedback4FooterStatus = menuMsgFeedback4FooterStatus;
                }

                /**
                 * Returns 0 when the key was absent, since the field is a primitive int that Gson
                 * leaves untouched.
                 */
                public int getShareDeviceTurnToHumanStatus() {
                    return shareDeviceTurnToHumanStatus;
                }

                /**
                 * Overwrites the value in memory only; nothing in this class writes it back to the
                 * server.
                 */
                public void setShareDeviceTurnToHumanStatus(int shareDeviceTurnToHumanStatus) {
                    this.shareDeviceTurnToHumanStatus = shareDeviceTurnToHumanStatus;
                }
            }

            /**
             * Two int limits under the limit key, one for the device flow and one for the menu
             * flow. Values are kept exactly as sent, with no range check, so 0 and negative
             * numbers pass through; a missing key also yields 0.
             */
            public static class Limit {

                /**
                 * Read from device_unresolved_limit; a value that does not fit an int makes Gson
                 * throw when parsing instead of clamping it.
                 */
                @SerializedName("device_unresolved_limit")
                private int deviceUnresolvedLimit;
                /**
                 * Read from menu_unresolved_limit; it is independent of the device limit, so the
                 * two may differ.
                 */
                @SerializedName("menu_unresolved_limit")
                private int menuUnresolvedLimit;

                /**
                 * The accessors list the menu limit first, but field order plays no part in how
                 * Gson matches keys.
                 */
                public int getMenuUnresolvedLimit() {
                    return menuUnresolvedLimit;
                }

                public void setMenuUnresolvedLimit(int menuUnresolvedLimit) {
                    this.menuUnresolvedLimit = menuUnresolvedLimit;
                }

                public int getDeviceUnresolvedLimit() {
                    return deviceUnresolvedLimit;
                }

                public void setDeviceUnresolvedLimit(int deviceUnresolvedLimit) {
                    this.deviceUnresolvedLimit = deviceUnresolvedLimit;
                }
            }

            /**
             * Groups the quick_tips lists, the keyword lists and a menu_send_placeholder string;
             * each part may be null on its own, since Gson only fills keys present in the input
             * object.
             */
            public static class Input {

                @SerializedName("quick_tips")
                private QuickTips quickTips;
                @SerializedName("keyword")
                private Keyword keyword;
                /**
                 * Only a menu placeholder exists here; this class has no device_ counterpart key
                 * for it.
                 */
                @SerializedName("menu_send_placeholder")
                private String menuSendPlaceholder;

                /**
                 * Returns null when the key was missing, so callers need their own fallback text.
                 */
                public String getMenuSendPlaceholder() {
                    return menuSendPlaceholder;
                }

                public void setMenuSendPlaceholder(String menuSendPlaceholder) {
                    this.menuSendPlaceholder = menuSendPlaceholder;
                }

                public QuickTips getQuickTips() {
                    return quickTips;
                }

                public void setQuickTips(QuickTips quickTips) {
                    this.quickTips = quickTips;
                }

                public Keyword getKeyword() {
                    return keyword;
                }

                public void setKeyword(Keyword keyword) {
                    this.keyword = keyword;
                }

                /**
                 * Two lists of the same entry type, one under device and one under menu; the entry
                 * type is named Menu but serves both lists. Order within each list is the JSON
                 * array order, since Gson appends elements as it reads them.
                 */
                public static class QuickTips {
                    /**
                     * Null when the device key is missing and empty when the array is empty;
                     * entries are QuickTips.Menu objects even though this is the device list.
                     */
                    @SerializedName("device")
                    private List<Menu> device;
                    /**
                     * Built from the menu key with the same entry type and the same null versus
                     * empty distinction as the device list.
                     */
                    @SerializedName("menu")
                    private List<Menu> menu;

                    public List<Menu> getMenu() {
                        return menu;
                    }

                    public void setMenu(List<Menu> menu) {
                        this.menu = menu;
                    }

                    /**
                     * Returns the held list reference, so sorting or filtering it in place changes
                     * the order that later readers of this config see.
                     */
                    public List<Menu> getDevice() {
                        return device;
                    }

                    public void setDevice(List<Menu> device) {
                        this.device = device;
                    }

                    /**
                     * One tip entry with two strings, show and send. Nothing here requires them to
                     * differ or be non-empty; a JSON entry that carries only show leaves send
                     * null.
                     */
                    public static class Menu {

                        /**
                         * Text under this entry's show key, kept verbatim.
                         */
                        @SerializedName("show")
                        private String show;
                        /**
                         * Text under this entry's send key, stored separately from show, so the
                         * two may hold different strings.
                         */
                        @SerializedName("send")
                        private String send;

                        public String getShow() {
                            return show;
                        }

                        public void setShow(String show) {
                            this.show = show;
                        }

                        /**
                         * Returns null when the entry had no send key; callers that need a value
                         * to send must decide whether to fall back to getShow().
                         */
                        public String getSend() {
                            return send;
                        }

                        public void setSend(String send) {
                            this.send = send;
                        }
                    }
                }

                /**
                 * Two string lists keyed menu_turn_to_human and device_turn_to_human; this class
                 * does no matching against them and keeps entries, including duplicates and their
                 * order, exactly as listed in the JSON array.
                 */
                public static class Keyword {
                    @SerializedName("menu_turn_to_human")
                    private List<String> menuTurnToHuman;
                    @SerializedName("device_turn_to_human")
                    private List<String> deviceTurnToHuman;

                    /**
                     * Returns the stored list, or null if the key was missing; an empty JSON array
                     * gives an empty list instead.
                     */
                    public List<String> getMenuTurnToHuman() {
                        return menuTurnToHuman;
                    }

                    public void setMenuTurnToHuman(List<String> menuTurnToHuman) {
                        this.menuTurnToHuman = menuTurnToHuman;
                    }

                    /**
                     * Device counterpart of getMenuTurnToHuman with the same null versus empty
                     * behavior; the two lists are independent and may share entries.
                     */
                    public List<String> getDeviceTurnToHuman() {
                        return deviceTurnToHuman;
                    }

                    /**
                     * Stores the given reference without copying or checking it, so a null
                     * argument makes later getDeviceTurnToHuman() calls return null.
                     */
                    public void setDeviceTurnToHuman(List<String> deviceTurnToHuman) {
                        this.deviceTurnToHuman = deviceTurnToHuman;
                    }
                }
            }
        }
    }
}
