package com.selretix.bunny.bean;

import java.util.List;

/**
 * The lottery screen's state: draws left (number), whether drawing is open (sign 1), the period,
 * the rules image and the nine prizes of the wheel.
 */
public class GetLottreryNumberBean {
    /**
     * Draws left; 0 when the key is absent.
     */
    private int number;
    private int sign;
    private String validDate;
    private String instructionUrl;
    /**
     * Null when the key is absent; the wheel expects nine entries.
     */
    private List<PrizeBean> prize;

    public int getNumber() {
        return number;
    }

    public int getSign() {
        return sign;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getInstructionUrl() {
        return instructionUrl;
    }

    public List<PrizeBean> getPrize() {
        return prize;
    }

    public static class PrizeBean {
        private String imageUrl;
        private String name;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }
    }
}
