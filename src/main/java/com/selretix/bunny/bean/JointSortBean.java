/*
 * Pairs a name and a joint id string with an int id, and equality, hashCode and ordering all use
 * only id. Sorting a list of these orders it by id ascending, and a set keeps one entry per id
 * whatever the names.
 */
package com.selretix.bunny.bean;

import android.support.annotation.NonNull;

public class JointSortBean implements Comparable<JointSortBean>{
    private String name;
    private String jointId;
    private int id;

    public String getJointId() {
        return jointId;
    }

    public void setJointId(String jointId) {
        this.jointId = jointId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public JointSortBean(String name,String jointId,int id){
        this.name=name;
        this.jointId=jointId;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JointSortBean that = (JointSortBean) o;

        return id == that.id;

    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int compareTo(@NonNull JointSortBean another) {

        // Returns the id difference, so ids 2 and 5 give -3 and 2 sorts first.
        return this.getId()-another.getId();

    }
}
