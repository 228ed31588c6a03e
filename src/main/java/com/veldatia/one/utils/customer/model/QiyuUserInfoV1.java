/*
 * Holds one key and value string pair in public, mutable fields.
 */
package com.veldatia.one.utils.customer.model;

public class QiyuUserInfoV1 {
    public String key;
    public String value;

    public QiyuUserInfoV1(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
