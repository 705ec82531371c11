// Stand-in for ActiveAndroid's query.Set: the set and where fragments as given, their values bound as parameters.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Set {

    private final Class<? extends Model> type;
    private final String set;
    private String where;
    private final List<Object> args = new ArrayList<>();

    Set(Class<? extends Model> type, String set, Object... args) {
        this.type = type;
        this.set = set;
        this.args.addAll(Arrays.asList(args));
    }

    public Set where(String where, Object... args) {
        this.where = where;
        this.args.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        TableInfo table = TableInfo.of(type);
        table.open().execSQL("UPDATE " + table.getTableName() + " SET " + set
                + (where == null ? "" : " WHERE " + where), args.toArray());
    }
}
