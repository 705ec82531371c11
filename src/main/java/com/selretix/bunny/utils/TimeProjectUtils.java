/*
 * Stores and rearranges timer project rows (TimerProjectBean) through ActiveAndroid. Each row is
 * keyed by calculatorId plus projectId, and projectId serves as the row's order within its
 * calculator. The reordering methods copy projectId into position once they finish. The save flag
 * marks a row as kept (1) or pending (0): selectBooChange reports pending rows, clearDirty removes
 * them, and the record and setAll methods switch the flag in bulk. clearTimeProjectBeen rebuilds a
 * calculator's rows from the TimeProject records returned by ProjectUtils, and the shift methods
 * renumber projectId or calculatorId in bulk after a move or delete.
 */
package com.selretix.bunny.utils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.selretix.bunny.bean.TimeProject;
import com.selretix.bunny.bean.TimerProjectBean;

import java.util.List;

public class TimeProjectUtils {

    /**
     * 插入一个时间项目
     *
     * @param projectName
     * @param projectTime
     * @param calculatorId
     * @param projectId
     */
    public static void addTimeProject(String projectName, long projectTime, int calculatorId, int projectId, int position, int save) {
        // Builds a new row and inserts it with save(); nothing here checks for an existing row
        // with the same calculatorId and projectId, so calling twice adds two rows.
        TimerProjectBean timeProject = new TimerProjectBean();
        timeProject.setProjectName(projectName);
        timeProject.setProjectTime(projectTime);
        timeProject.setCalculatorId(calculatorId);
        timeProject.setProjectId(projectId);
        timeProject.setPosition(position);
        timeProject.setSave(save);
        timeProject.save();
    }

    public static void deleteTimeProject(int calculatorId, int projectId) {
        // Removes only rows matching both keys; the remaining rows keep their projectId, so
        // setAllProjectDelete is what closes the gap in numbering.
        new Delete().from(TimerProjectBean.class).where("calculatorId=?", calculatorId).and("projectId=?", projectId).execute();
    }

    /**
     * 删除所有的时间项目
     *
     * @param calculatorId
     */
    public static void deleteAllTimeProject(int calculatorId) {
        new Delete().from(TimerProjectBean.class).where("calculatorId=?", calculatorId).execute();
    }

    /**
     * 查询所有的时间项目
     *
     * @return
     */
    public static List<TimerProjectBean> selectAllTimeProject(int calculatorId) {
        // Rows come back sorted by projectId ascending.
        List<TimerProjectBean> selectTimeProjectBeans = new Select().from(TimerProjectBean.class).where("calculatorId=?", calculatorId).orderBy("projectId").execute();
        // An empty result is turned into null, so callers must null-check rather than test for an
        // empty list.
        if (selectTimeProjectBeans != null) if (selectTimeProjectBeans.size() > 0) return selectTimeProjectBeans;

        return null;
    }

    /**
     * 将一个计时项目保存或不保存状态
     *
     * @param saveType
     * @param calculatorId
     * @param projectId
     */
    public static void recordProjectItem(int saveType, int calculatorId, int projectId) {
        // Only 1 and 0 are acted on; any other saveType leaves the rows unchanged.
        if (saveType == 1) {
            new Update(TimerProjectBean.class).set("save=?", 1).where("calculatorId='" + calculatorId + "' and projectId='" + projectId + "'").execute();
        } else if (saveType == 0) {
            new Update(TimerProjectBean.class).set("save=?", 0).where("calculatorId='" + calculatorId + "' and projectId='" + projectId + "'").execute();
        }
    }

    /**
     * 设置一个计时器下所有的记录状态
     *
     * @param saveType
     * @param calculatorId
     */
    public static void recordProjectAll(int saveType, int calculatorId) {
        // As in recordProjectItem, values other than 1 or 0 do nothing.
        if (saveType == 1) {
            new Update(TimerProjectBean.class).set("save=?", 1).where("calculatorId=?", calculatorId).execute();
        } else if (saveType == 0) {
            new Update(TimerProjectBean.class).set("save=?", 0).where("calculatorId=?", calculatorId).execute();
        }
    }

    /**
     * 移动一个item的设置
     *
     * @param calculatorId
     * @param projectId
     * @param to
     */
    public static void moveItemSet(int calculatorId, int projectId, int to) {

        // Position must be set first, because the next update changes projectId, after which this
        // where clause would no longer match the row; e.g. moving project 2 to 5 sets position 5,
        // then projectId 5.
        new Update(TimerProjectBean.class).set("position=?", to).where("calculatorId='" + calculatorId + "' and projectId='" + projectId + "'").execute();
        new Update(TimerProjectBean.class).set("projectId=?", to).where("calculatorId='" + calculatorId + "' and projectId='" + projectId + "'").execute();

    }

    /**
     * 设置item移动后,其他的item position变化
     *
     * @param calculatorId
     * @param to
     */
    public static void setLastItem(int calculatorId, int from, int to) {
        if (to > from) {
            // When moving forward, rows of this calculator with position below to and projectId at
            // least from have their projectId raised by one; the next update then copies projectId
            // into position.
            new Update(TimerProjectBean.class).set("projectId= projectId + 1").where("calculatorId='" + calculatorId + "' and position<'" + to + "'and projectId>='" + from + "'").execute();
            new Update(TimerProjectBean.class).set("position= projectId").execute();
        } else if (to < from) {
            // When moving backward, rows with position above to and projectId at most from have
            // their projectId lowered by one, and position is copied afterwards. If to equals
            // from, nothing changes.
            new Update(TimerProjectBean.class).set("projectId= projectId - 1").where("calculatorId='" + calculatorId + "' and position>'" + to + "' and projectId <='" + from + "'").execute();
            new Update(TimerProjectBean.class).set("position= projectId").execute();
        }
    }

    /**
     * 设置移除item后其它item的位置变化
     *
     * @param calculatorId
     * @param position
     */
    public static void setAllProjectDelete(int calculatorId, int position) {
        // Rows after the removed position move down one projectId, then position takes projectId's
        // value; e.g. deleting position 2 from rows 0..4 turns ids 3 and 4 into 2 and 3.
        new Update(TimerProjectBean.class).set("projectId= projectId - 1").where("calculatorId='" + calculatorId + "'and position>'" + position + "'").execute();
        new Update(TimerProjectBean.class).set("position= projectId").execute();

    }


    /**
     * 判断数据是否改变
     *
     * @param calculatorId
     * @return
     */
    public static boolean selectBooChange(int calculatorId) {
        // Returns true when any row is unsaved (save 0) or when the calculator has no rows; false
        // only if every row has save 1.
        List<TimerProjectBean> beanList = selectAllTimeProject(calculatorId);
        if (beanList != null) {
            if (beanList.size() > 0) {
                for (int i = 0; i < beanList.size(); i++) {
                    if (beanList.get(i).getSave()==0)
                        return true;
                }
                return false;
            }
        }
        return true;

    }

    /**
     * 存储TimeProject
     */
    public static void clearTimeProjectBeen(int calculatorId) {
        // Wipes the calculator's rows before copying, so the result mirrors the TimeProject list;
        // if that list is null or empty, the calculator is left with no rows.
        deleteAllTimeProject(calculatorId);
        List<TimeProject> timeProjects = ProjectUtils.selectAllTimeProject(calculatorId);
        if (timeProjects != null) {
            if (timeProjects.size() > 0) {
                for (int i = 0; i < timeProjects.size(); i++) {
                    TimeProject project = timeProjects.get(i);
                    int projectCalculatorId = project.getCalculatorId();
                    int projectId = project.getProjectId();
                    String projectName = project.getProjectName();
                    int position = project.getPosition();
                    addTimeProject(projectName, project.getProjectTime(), projectCalculatorId, projectId, position,project.getSave());
                }
            }
        }
    }


    /**
     * 将所有的计时项目设置成save
     *
     * @param save
     */
    public static void setAllTimeProjectSave(int save, int calculatorId) {

        // Only save == 1 is applied; any other value does nothing.
        if (save == 1) {
            new Update(TimerProjectBean.class).set("save=?", save).where("calculatorId=?", calculatorId).execute();
        }
    }

    /**
     * 设置删除一个计时器后计时器id改变之后再同步设置计时项目改变
     *
     * @param calculatorId
     */
    public static void setAllCalculaIdDelete(int calculatorId) {
        // Shifts every row of a higher calculator down by one, e.g. after deleting calculator 2,
        // rows of 3 and 4 become 2 and 3.
        new Update(TimerProjectBean.class).set("calculatorId= calculatorId -1").where("calculatorId>?", calculatorId).execute();
    }


    /**
     * 移动计时器后修改计时项目
     *
     * @param to
     */
    public static void updateProjectCalculorId(int to) {

        // Rows of calculator to are parked at 0, rows above to shift down one, then every row
        // shifts up one; e.g. to=2 with calculators 1,2,3: 2→0, 3→2, then 0→1, 1→2, 2→3.
        new Update(TimerProjectBean.class).set("calculatorId=?", 0).where("calculatorId=?", to).execute();
        new Update(TimerProjectBean.class).set("calculatorId= calculatorId - 1").where("calculatorId>?", to).execute();
        new Update(TimerProjectBean.class).set("calculatorId= calculatorId + 1").execute();

    }

    public static void clearDirty(int save) {
        Delete del = new Delete();
        // Deletes only when called with 0, removing every unsaved row across all calculators.
        if (save == 0) {
            del.from(TimerProjectBean.class).where("save=?", save).execute();
        }
    }


}
