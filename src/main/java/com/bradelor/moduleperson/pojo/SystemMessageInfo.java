/*
 * The read-only shape of the system message reply, nested as reply, data, list item, jump target
 * and jump parameters. Only the list item and the classes under it are Serializable, so one
 * message together with its jump target can be put into a Bundle, but the outer reply and DataBean
 * cannot. No class here has setters.
 */
package com.bradelor.moduleperson.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 系统消息列表 {ack, msg, data:{count, list:[{id, title, content, time, goInterface:{goUri, goParam}}]}}
 */
public class SystemMessageInfo extends BaseInfo {

    /**
     * A text code, so checks against it compare strings.
     */
    private String ack;
    private String msg;
    private DataBean data;

    public String getAck() {
        return ack;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The count as sent in the reply; nothing here checks it against the list.
         */
        private int count;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            /**
             * A numeric id, unlike the companyId below, which is text.
             */
            private long id;
            private String title;
            private String content;
            /**
             * 秒
             */
            private long time;
            private GoInterfaceBean goInterface;

            public long getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public long getTime() {
                return time;
            }

            public GoInterfaceBean getGoInterface() {
                return goInterface;
            }

            /**
             * 消息点击后跳转的页面，goUri 如 HelpCenter_Chat / HelpCenter_Ticket
             */
            public static class GoInterfaceBean implements Serializable {
                private String goUri;
                private GoParamBean goParam;

                public String getGoUri() {
                    return goUri;
                }

                public GoParamBean getGoParam() {
                    return goParam;
                }

                public static class GoParamBean implements Serializable {
                    /**
                     * This is text, while DeviceChild holds an int company id, so matching the two
                     * needs a conversion.
                     */
                    private String companyId;

                    public String getCompanyId() {
                        return companyId;
                    }
                }
            }
        }
    }
}
