package com.belnofen.common_library.model.tools;

public class Photo {
    public int origin_width;
    public int origin_height;
    public String original_url;
    public String big_url;
}
