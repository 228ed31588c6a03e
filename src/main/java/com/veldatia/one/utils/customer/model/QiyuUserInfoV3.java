/*
 * Same layout as QiyuUserInfoV2 without href: an int index plus key, label and value strings, all
 * public.
 */
package com.veldatia.one.utils.customer.model;

public class QiyuUserInfoV3 {
    public int index;
    public String key;
    public String label;
    public String value;

    public QiyuUserInfoV3(int index, String key, String label, String value) {
        this.index = index;
        this.key = key;
        this.label = label;
        this.value = value;
    }
}
