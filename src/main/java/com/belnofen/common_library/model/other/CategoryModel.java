/*
 * Pairs a key with content text.
 */
package com.belnofen.common_library.model.other;

public class CategoryModel {
    public static final String COMPLAINT = "complaint";

    public String key;
    public String content;

    /**
     * Requires a non-null key, since equals is called on key itself.
     */
    public boolean isComplaint() {
        return key.equals(COMPLAINT);
    }
}
