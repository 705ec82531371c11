/*
 * Holds an id, url and group; equality and hashing depend on id alone, ignoring url and group.
 */
package com.selretix.bunny.bean;

public class UserAvtal {

    public long id;
    public String url;
    public int group;

    public UserAvtal(long id, String url, int group) {
        this.id = id;
        this.url = url;
        this.group = group;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserAvtal userAvtal = (UserAvtal) o;

        return id == userAvtal.id;

    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, so id 0x100000005 gives 1 ^ 5 = 4.
        return (int) (id ^ (id >>> 32));
    }
}
