/*
 * ActiveAndroid model mapped to the timeProject table, with one column per public field and plain
 * getters and setters. Saving and loading go through the Model base class. The names in the Column
 * annotations, not the Java field names, decide which table columns the values are stored in and
 * read from.
 */
package com.selretix.bunny.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "timeProject")
public class TimeProject extends Model {

    /**
     * Renaming the annotation name changes which column this field reads and writes.
     */
    @Column(name = "projectName")
    public String projectName;
    /**
     * projectTime is stored as a long column; this class does not fix its unit.
     */
    @Column(name = "projectTime")
    public long projectTime;
    @Column(name = "calculatorId")
    public int calculatorId;
    @Column(name = "projectId")
    public int projectId;
    @Column(name = "position")
    public int position;
    /**
     * save is an int column, not a boolean one.
     */
    @Column(name = "save")
    public int save;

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

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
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
