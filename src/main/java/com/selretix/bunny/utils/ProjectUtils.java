package com.selretix.bunny.utils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.selretix.bunny.bean.TimeProject;

import java.util.List;

/**
 * The saved projects of each timer (table timeProject); TimeProjectUtils keeps the working copy
 * that the edit screen changes.
 */
public class ProjectUtils {

    public static void addProject(String projectName, long projectTime, int calculatorId, int projectId, int position, int save) {
        TimeProject project = new TimeProject();
        project.setProjectName(projectName);
        project.setProjectTime(projectTime);
        project.setCalculatorId(calculatorId);
        project.setProjectId(projectId);
        project.setPosition(position);
        project.setSave(save);
        project.save();
    }

    public static void deleteAllTimeProject(int calculatorId) {
        new Delete().from(TimeProject.class).where("calculatorId=?", calculatorId).execute();
    }

    /**
     * The timer's projects in projectId order; null when it has none.
     */
    public static List<TimeProject> selectAllTimeProject(int calculatorId) {
        List<TimeProject> projects = new Select().from(TimeProject.class).where("calculatorId=?", calculatorId).orderBy("projectId").execute();
        // An empty result becomes null, so callers test for null rather than size.
        return projects != null && projects.size() > 0 ? projects : null;
    }

    /**
     * After a timer is deleted, the timers after it move down by one.
     */
    public static void setAllCalculaIdDelete(int calculatorId) {
        // Closes the gap: with timer 2 deleted, 3 becomes 2 and 4 becomes 3.
        new Update(TimeProject.class).set("calculatorId= calculatorId -1").where("calculatorId>?", calculatorId).execute();
    }

    /**
     * Moves timer `to` to the front (id 1), the ones before it up by one, as TimeProjectUtils does.
     */
    public static void updateProjectCalculorId(int to) {
        // Parking the moved timer at 0 keeps it out of the next two shifts. With 1 to 4 and to =
        // 3: 3 becomes 0, 4 becomes 3, then all rise by one, so 3 goes to 1, 1 to 2, 2 to 3, and 4
        // stays 4.
        new Update(TimeProject.class).set("calculatorId=?", 0).where("calculatorId=?", to).execute();
        new Update(TimeProject.class).set("calculatorId= calculatorId - 1").where("calculatorId>?", to).execute();
        // No where clause: every row rises, the parked one included.
        new Update(TimeProject.class).set("calculatorId= calculatorId + 1").execute();
    }
}
