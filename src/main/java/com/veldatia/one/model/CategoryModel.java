/*
 * Key and content string pair with no behaviour.
 */
package com.veldatia.one.model;

public class CategoryModel {
    public String content;
    public String key;
}
