/*
 * A plain topic model made of the title, desc, pic_url and url strings, read as public fields.
 */
package com.belnofen.common_library.model.community;

public class HotTopic {
    public String title;
    public String desc;
    public String pic_url;
    public String url;
}
