/*
 * Bundles a date and angle with the list of trainings for that date.
 */
package com.selretix.bunny.bean;

import java.util.List;

public class UserTrainingWrapper {
    public String date;
    public int angle;
    public List<UserTraining> trainings;
}
