package com.selretix.bunny.bean;

/**
 * The result of one draw: draws left, sign (1 = drawn) and the prize won, whose sequence is its
 * slot on the wheel.
 */
public class LotteryDrawBean {
    private int number;
    /**
     * Read only together with prize; the slot comes from prize's sequence.
     */
    private int sign;
    private PrizeBean prize;

    public int getNumber() {
        return number;
    }

    public int getSign() {
        return sign;
    }

    public PrizeBean getPrize() {
        return prize;
    }

    public static class PrizeBean {
        private String name;
        /**
         * Must name one of the slots of the wheel's prize list.
         */
        private int sequence;

        public String getName() {
            return name;
        }

        public int getSequence() {
            return sequence;
        }
    }
}
