/*
 * Plain data holder for one dated content entry with an id, text, a question flag and attached
 * photos.
 */
package com.belnofen.common_library.net;

import com.veldatia.one.model.PhotoModel;

import java.util.List;

public class ApnContent {

    public long id;
    public String date;
    public String content;
    public boolean is_question;
    public List<PhotoModel> photos;
}
