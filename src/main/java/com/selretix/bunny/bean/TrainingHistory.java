/*
 * Groups one date's angle value with a list of UserTraining records.
 */
package com.selretix.bunny.bean;

import java.util.List;

public class TrainingHistory {
    public String date;
    public int angle;
    public List<UserTraining> history;
}
