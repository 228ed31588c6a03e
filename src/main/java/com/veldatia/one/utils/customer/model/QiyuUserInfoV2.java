/*
 * Holds an indexed entry with key, label, value and href strings in public fields; the constructor
 * takes them in that order after index.
 */
package com.veldatia.one.utils.customer.model;

public class QiyuUserInfoV2 {
    public int index;
    public String key;
    public String label;
    public String value;
    public String href;

    public QiyuUserInfoV2(int index, String key, String label, String value, String href) {
        this.index = index;
        this.key = key;
        this.label = label;
        this.value = value;
        this.href = href;
    }
}
