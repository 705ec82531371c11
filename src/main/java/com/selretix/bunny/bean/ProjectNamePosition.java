package com.selretix.bunny.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * ActiveAndroid model, one row per timer: position is the number the timer's next new project is
 * named with ("项目" + position).
 */
@Table(name = "projectNamePosition")
public class ProjectNamePosition extends Model {

    @Column(name = "calculatorId")
    public int calculatorId;

    /**
     * Example: position 3 names the next project "项目3".
     */
    @Column(name = "position")
    public int position;

    public int getPosition() {
        return position;
    }
}
