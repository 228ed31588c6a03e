package com.veldatia.model.chanllenge;

import com.belnofen.common_library.model.tools.Photo;

import java.util.List;

/**
 * One clock-out: the amount recorded on a day (yyyy-MM-dd) and its photos.
 */
public class ClockOutRecord {
    public int         id;
    public float       amount;
    public String      record_on;
    public List<Photo> photos;
}
