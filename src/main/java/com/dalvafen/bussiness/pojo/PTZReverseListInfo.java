/*
 * Plain data holder for a list of per-device entries, each pairing an eseeid with vertical and
 * horizontal flags; it only stores and prints values.
 */
package com.dalvafen.bussiness.pojo;

import java.util.List;

/**
 * PTZ正反转列表数据类
 */

public class PTZReverseListInfo {

    /**
     * Null until setList is called; getList returns the stored reference itself.
     */
    private List<PTZReverseInfo> list;

    public List<PTZReverseInfo> getList() {
        return list;
    }

    public void setList(List<PTZReverseInfo> list) {
        this.list = list;
    }


    @Override
    public String toString() {
        // List.toString prints each entry through PTZReverseInfo.toString.
        return "PTZReverseListInfo{" +
                "list=" + list +
                '}';
    }

    //正反转分设备信息
    public static class PTZReverseInfo {
        private String eseeid;
        /**
         * Both flags are false until set.
         */
        private boolean vertical;
        private boolean horizontal;

        public String getEseeid() {
            return eseeid;
        }

        public void setEseeid(String eseeid) {
            this.eseeid = eseeid;
        }

        public boolean isVertical() {
            return vertical;
        }

        public void setVertical(boolean vertical) {
            this.vertical = vertical;
        }

        public boolean isHorizontal() {
            return horizontal;
        }

        public void setHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
        }

        @Override
        public String toString() {
            return "PTZReverseInfo{" +
                    "eseeid='" + eseeid + '\'' +
                    ", vertical=" + vertical +
                    ", horizontal=" + horizontal +
                    '}';
        }
    }
}
