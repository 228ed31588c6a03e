/*
 * Channel description with page links and join and sort flags; with_attachment sits beside an
 * attachment object, and nothing here ties the two together.
 */
package com.veldatia.one.model;

import com.belnofen.common_library.model.other.AttachMent;

public class ChannelInfo {

    public int            id;
    public String         head_image_url;
    public boolean        can_join;
    public String         title;
    public String         desc;
    public String         page_url;
    public boolean        with_attachment;
    public boolean        show_sort;
    public AttachMent     attachment;
}
