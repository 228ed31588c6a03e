package com.veldatia.one.model;

import java.io.Serializable;

/**
 * Both arrays may be null when the server sends no tags.
 */
public class UserTags implements Serializable {
    public String[] allergy_conditions;

    public String[] special_conditions;
}
