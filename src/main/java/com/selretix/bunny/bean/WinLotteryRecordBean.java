package com.selretix.bunny.bean;

import java.util.List;

/**
 * The prizes the user has won, each with its time.
 */
public class WinLotteryRecordBean {
    /**
     * Null when the key is absent.
     */
    private List<RecordListBean> recordList;

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    public static class RecordListBean {
        private String prizeName;
        /**
         * Kept as the server's text.
         */
        private String time;

        public String getPrizeName() {
            return prizeName;
        }

        public String getTime() {
            return time;
        }
    }
}
