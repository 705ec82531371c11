package com.selretix.bunny.utils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.selretix.bunny.bean.ProjectNamePosition;

import java.util.List;

/**
 * The number each timer's next new project is named with (table projectNamePosition).
 */
public class ProjectnPutils {

    /**
     * Sets the timer's next name number.
     */
    public static void add(int calculatorId, int position) {
        // Deleting first leaves at most one row per timer, the one select returns.
        new Delete().from(ProjectNamePosition.class).where("calculatorId=?", calculatorId).execute();
        ProjectNamePosition row = new ProjectNamePosition();
        row.calculatorId = calculatorId;
        row.position = position;
        row.save();
    }

    /**
     * The timer's row; null when it has none.
     */
    public static ProjectNamePosition select(int calculatorId) {
        List<ProjectNamePosition> rows = new Select().from(ProjectNamePosition.class).where("calculatorId=?", calculatorId).execute();
        // With more than one row, the first is returned.
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * A project was named: the next one takes the following number.
     */
    public static void update(int calculatorId) {
        // A timer without a row is left unchanged.
        new Update(ProjectNamePosition.class).set("position= position + 1").where("calculatorId=?", calculatorId).execute();
    }

    /**
     * Edits were dropped: back to the number the edit started with.
     */
    public static void updateQuit(int calculatorId, int position) {
        new Update(ProjectNamePosition.class).set("position=?", position).where("calculatorId=?", calculatorId).execute();
    }

    /**
     * Moves timer `to` to the front (id 1), the ones before it up by one, as TimeProjectUtils does.
     */
    public static void updateProjectCalculorId(int to) {
        // Same three steps as ProjectUtils.updateProjectCalculorId, so both tables keep matching
        // timer ids; with 1 to 4 and to = 3, 3 goes to 1, 1 to 2, 2 to 3, and 4 stays.
        new Update(ProjectNamePosition.class).set("calculatorId=?", 0).where("calculatorId=?", to).execute();
        new Update(ProjectNamePosition.class).set("calculatorId= calculatorId - 1").where("calculatorId>?", to).execute();
        new Update(ProjectNamePosition.class).set("calculatorId= calculatorId + 1").execute();
    }
}
