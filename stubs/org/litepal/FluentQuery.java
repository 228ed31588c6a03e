// Stand-in for LitePal (org.litepal), not on Maven Central: a query with a where clause, run against one class's table.
package org.litepal;

import org.litepal.crud.LitePalSupport;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T extends LitePalSupport> List<T> find(Class<T> modelClass) {
        return LitePal.store().find(modelClass, conditions, null);
    }

    public <T extends LitePalSupport> T findFirst(Class<T> modelClass) {
        List<T> found = LitePal.store().find(modelClass, conditions, "1");
        return found.isEmpty() ? null : found.get(0);
    }
}
