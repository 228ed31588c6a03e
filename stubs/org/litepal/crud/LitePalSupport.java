// Stand-in for LitePal (org.litepal), not on Maven Central: the base of stored classes; saves, updates and deletes its row.
package org.litepal.crud;

import org.litepal.LitePal;

import java.util.HashSet;
import java.util.Set;

public class LitePalSupport {

    /** The row id once saved, else 0. */
    protected transient long baseObjId;
    private transient Set<String> fieldsToSetToDefault;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the object, or writes it over its row when it was saved before. */
    public boolean save() {
        LitePal.store().save(this);
        return true;
    }

    /** Writes the fields that are not at their default value, and those named by setToDefault, into row id. */
    public int update(long id) {
        int n = LitePal.store().update(this, id, fieldsToSetToDefault);
        fieldsToSetToDefault = null;
        return n;
    }

    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int n = LitePal.store().delete(this);
        baseObjId = 0;
        return n;
    }

    /** Makes the next update write this field even though it holds its default value. */
    public void setToDefault(String fieldName) {
        if (fieldsToSetToDefault == null) {
            fieldsToSetToDefault = new HashSet<>();
        }
        fieldsToSetToDefault.add(fieldName);
    }
}
