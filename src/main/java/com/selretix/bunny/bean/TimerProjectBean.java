/*
 * ActiveAndroid model for the timerProjectBean table. It has the same six columns as TimeProject
 * but lives in its own table, so rows saved through one class are not loaded by the other. Storage
 * goes through the Model base class, and the Column names decide how fields map to columns.
 */
package com.selretix.bunny.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "timerProjectBean")
public class TimerProjectBean extends Model {

    /**
     * projectId is an ordinary column, separate from the row id that the Model base class keeps
     * for each saved row.
     */
    @Column(name = "projectId")
    public int projectId;
    @Column(name = "projectName")
    public String projectName;
    /**
     * projectTime is a long column; this class does not fix its unit.
     */
    @Column(name = "projectTime")
    public long projectTime;
    @Column(name = "calculatorId")
    public int calculatorId;
    @Column(name = "position")
    public int position;
    @Column(name = "save")
    public int save;

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public long getProjectTime() {
        return projectTime;
    }

    public void setProjectTime(long projectTime) {
        this.projectTime = projectTime;
    }

    public int getCalculatorId() {
        return calculatorId;
    }

    public void setCalculatorId(int calculatorId) {
        this.calculatorId = calculatorId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSave() {
        return save;
    }

    public void setSave(int save) {
        this.save = save;
    }
}
