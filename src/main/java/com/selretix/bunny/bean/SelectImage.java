/*
 * Records an image entry by order index, path and type value.
 */
package com.selretix.bunny.bean;

import java.io.Serializable;

public class SelectImage implements Serializable {
    //申请顺序
    public int index;
    //申请图片的地址
    public String path;
    //图片的类型
    public int type;

    public SelectImage() {
    }

    public SelectImage(int index, String path) {
        this.index = index;
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SelectImage that = (SelectImage) o;

        // Equality uses index and path only, so two entries that differ only in type are equal. A
        // null path equals only another null path.
        if (index != that.index) return false;
        return path != null ? path.equals(that.path) : that.path == null;
    }

    @Override
    public int hashCode() {
        // For example, index 2 with a null path hashes to 2*31+0 = 62.
        int result = index;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }
}
