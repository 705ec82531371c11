/*
 * ActiveAndroid model mapped to the table calculator. Each row holds a calculator's id, name, loop
 * count, project count, accumulated time and save value.
 */
package com.selretix.bunny.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "calculator")
public class Calculator extends Model {
    @Column(name = "calculatorId")
    public int calculatorId;
    /**
     * The column is declared NOT NULL, so the database rejects a row whose name is null.
     */
    @Column(name = "calculatorName", notNull = true)
    public String calculatorName;
    @Column(name = "loopNum")
    public long loopNum;
    @Column(name = "projectNum")
    public int projectNum;
    @Column(name = "accuTime")
    public long accuTime;
    /**
     * Unlike the other columns, save is private and reached only through getSave and setSave, yet
     * it is still a mapped column.
     */
    @Column(name = "save")
    private int save;

    public int getSave() {
        return save;
    }

    public void setSave(int save) {
        this.save = save;
    }

    public int getCalculatorId() {
        return calculatorId;
    }

    public void setCalculatorId(int calculatorId) {
        this.calculatorId = calculatorId;
    }

    public String getCalculatorName() {
        return calculatorName;
    }

    public void setCalculatorName(String calculatorName) {
        this.calculatorName = calculatorName;
    }

    public long getLoopNum() {
        return loopNum;
    }

    public void setLoopNum(long loopNum) {
        this.loopNum = loopNum;
    }

    public int getProjectNum() {
        return projectNum;
    }

    public void setProjectNum(int projectNum) {
        this.projectNum = projectNum;
    }

    public long getAccuTime() {
        return accuTime;
    }

    public void setAccuTime(long accuTime) {
        this.accuTime = accuTime;
    }
}
