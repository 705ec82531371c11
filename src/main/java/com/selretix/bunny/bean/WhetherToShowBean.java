package com.selretix.bunny.bean;

/**
 * Whether the lottery entry is shown (data.sign 1) or hidden (0).
 */
public class WhetherToShowBean {

    public static class DataBean {
        /**
         * Defaults to 0, hidden, when the key is absent.
         */
        private int sign;

        public int getSign() {
            return sign;
        }
    }
}
