// Stand-in for xUtils 2 WhereBuilder: one "column op ?" condition with its value kept as a parameter.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private String clause;
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.clause = "\"" + columnName + "\" ";
        if (value == null) {
            builder.clause += "=".equals(op) ? "IS NULL" : "IS NOT NULL";
        } else {
            builder.clause += op + " ?";
            builder.args.add(value);
        }
        return builder;
    }

    public List<Object> getArgs() {
        return args;
    }

    @Override
    public String toString() {
        return clause;
    }
}
