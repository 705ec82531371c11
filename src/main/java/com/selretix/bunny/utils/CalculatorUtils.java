package com.selretix.bunny.utils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.selretix.bunny.bean.Calculator;

import java.util.List;

public class CalculatorUtils {
    /**
     * 添加
     *
     * @param name
     *            名称
     * @param loopNum
     *            循环次数
     * @param projectNum
     *            项目数
     * @param time
     *            累计时间
     * @param calculatorId
     *            顺序
     * @param isSave
     *            是否是临时（0，临时）
     */
    public static void addCal(String name, long loopNum, int projectNum, long time, int calculatorId, int isSave) {
        Calculator calculator = new Calculator();
        calculator.setCalculatorName(name);
        calculator.setLoopNum(loopNum);
        calculator.setProjectNum(projectNum);
        calculator.setAccuTime(time);
        calculator.setCalculatorId(calculatorId);
        calculator.setSave(isSave);
        calculator.save().longValue();
    }

    public static void deleteCal(int calculatorId) {
        // Rows are matched on the calculatorId column, which holds the display order, not the row
        // key.
        new Delete().from(Calculator.class).where("calculatorId=?", calculatorId).execute();
    }

    public static List<Calculator> selectCal() {
        List<Calculator> calculatorList = new Select().from(Calculator.class).orderBy("calculatorId").execute();
        // An empty result is returned as null, so callers must null-check rather than test for
        // emptiness.
        return null != calculatorList ? (calculatorList.size() > 0 ? calculatorList : null) : null;
    }

    /**
     * Shifts each row's order up by one, one row at a time. Rows are visited from the highest id
     * down, so a row already moved to n+1 is never matched again later in the loop.
     */
    public static void setAllCalAdd() {
        List<Calculator> all = new Select().from(Calculator.class).orderBy("calculatorId DESC").execute();
        if (all != null && all.size() > 0) {
            for (int i = 0; i < all.size(); i++) {
                int calcuId = all.get(i).getCalculatorId();
                new Update(Calculator.class).set("calculatorId=?", calcuId + 1).where("calculatorId=?", calcuId).execute();
            }
        }
    }

    public static void setAllCalDelete(int id) {
        // Closes the gap after deleting position id by moving every later row down by one.
        new Update(Calculator.class).set("calculatorId= calculatorId -1").where("calculatorId>?", id).execute();
    }

    public static void setAllCalLastUpdate(int id) {
        // Bumps every row's order by one; the id parameter is not used.
        new Update(Calculator.class).set("calculatorId = calculatorId + 1").execute();
    }

    public static void setCalTime(long time, int calculatorId) {
        new Update(Calculator.class).set("accuTime=?", time).where("calculatorId=?", calculatorId).execute();
    }

    public static void clearCalculator(int isSave) {
        Delete delete = new Delete();
        // Only temporary rows (save 0) are ever deleted; any other value does nothing.
        if (isSave == 0) {
            delete.from(Calculator.class).where("save=?", isSave).execute();
        }
    }

    public static void updateCalculatorID(int id) {
        // Moves the row at position id to position 0.
        new Update(Calculator.class).set("calculatorId= 0").where("calculatorId=?", id).execute();
    }
}
