/*
 * Builds, reorders and edits lists of JointSortBean entries, each made from a label, a numeric
 * string and its position index. init returns the thirteen entries in fixed array order. sort
 * builds the same entries, reverses them and prints the list before and after Collections.sort, so
 * the ordering comes from JointSortBean's own comparison. The swap overloads put a new bean in
 * place of an old one and re-sort the whole list in place.
 */
package com.selretix.bunny.utils;

import com.selretix.bunny.bean.JointSortBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JointSortUtils {
    /**
     * Prints only and returns nothing, so it serves as a console check of the bean ordering.
     */
    public static void sort() {
        List<JointSortBean> list = new ArrayList<>();

        JointSortBean beanA = new JointSortBean("颈椎", "2048", 0);

        JointSortBean beanB = new JointSortBean("肩关节", "4", 1);
        JointSortBean beanC = new JointSortBean("肘关节", "8", 2);
        JointSortBean beanD = new JointSortBean("腕关节", "16", 3);
        JointSortBean beanE = new JointSortBean("腰部", "32", 4);
        JointSortBean beanF = new JointSortBean("髋部", "64", 5);
        JointSortBean beanG = new JointSortBean("膝关节", "1", 6);
        JointSortBean beanH = new JointSortBean("踝关节", "2", 7);
        JointSortBean beanI = new JointSortBean("足部", "128", 8);
        JointSortBean beanJ = new JointSortBean("躯干骨", "256", 9);
        JointSortBean beanK = new JointSortBean("上肢骨", "512", 10);
        JointSortBean beanL = new JointSortBean("下肢骨", "1024", 11);
        JointSortBean beanM = new JointSortBean("产后康复", "4096", 12);


        list.add(beanA);
        list.add(beanB);
        list.add(beanC);
        list.add(beanD);
        list.add(beanE);
        list.add(beanF);
        list.add(beanG);
        list.add(beanH);
        list.add(beanI);
        list.add(beanJ);
        list.add(beanK);
        list.add(beanL);
        list.add(beanM);
        //反转
        Collections.reverse(list);

        System.out.println("排序前的结果：" + list);
        Collections.sort(list);
        System.out.println("排序后的结果：" + list);
    }


    /**
     * 交换位置
     *
     * @param allSortList 进行交换的集合存储数据
     * @param oldBean     旧的数据
     * @param newBean     新的数据
     * @return 返回被newBean替换掉的item，当allSortList集合中不存在oldBean数据时返回newBean
     */
    public static JointSortBean swap(List<JointSortBean> allSortList, JointSortBean oldBean, JointSortBean newBean) {
        // indexOf relies on JointSortBean's equals; a bean that is not found gives -1, which the
        // index overload treats as no removal.
        int oldIndex = allSortList.indexOf(oldBean);
        return swap(allSortList, oldIndex, newBean);
    }

    public static JointSortBean swap(List<JointSortBean> allSortList, int oldIndex, JointSortBean newBean) {

        JointSortBean result = newBean;
        // Out-of-range indexes skip removal, so the list grows by one and newBean itself is
        // returned; e.g. a 13-entry list with index 13 ends with 14 entries.
        if (oldIndex >= 0 && oldIndex < allSortList.size()) {
            result = allSortList.remove(oldIndex);
        }
        //替换新值
        allSortList.add(newBean);

        // The new bean is appended at the end, so this sort is what places it; the list must be
        // mutable and its elements mutually comparable.
        Collections.sort(allSortList);

        return result;
    }


    public static List<JointSortBean> init() {
        String[] name = {"颈椎", "肩关节", "肘关节", "腕关节", "腰部", "髋部", "膝关节", "踝关节", "足部", "躯干骨", "上肢骨", "下肢骨", "产后康复"};
        // name and sort are paired by index and must stay the same length; the loop runs over
        // sort, so a shorter name array would throw.
        String[] sort = {"2048", "4", "8", "16", "32", "64", "1", "2", "128", "256", "512", "1024", "4096"};


        List<JointSortBean> list = new ArrayList<>();
        for (int i = 0; i < sort.length; i++) {
            // The third constructor argument is the array index, 0 to 12, matching the values
            // hard-coded in sort().
            list.add(new JointSortBean(name[i], sort[i], i));
        }

        return list;

    }
}
