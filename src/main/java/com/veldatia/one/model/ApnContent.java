/*
 * Holds a text item with its photos, date, numeric id and question flag.
 */
package com.veldatia.one.model;

import java.util.List;

public class ApnContent {

    public List<PhotoModel> photos;
    public String           content;
    public String           date;
    public long             id;
    public boolean          is_question;

}
