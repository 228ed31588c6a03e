package com.belnofen.common_library.model.other;

public class ChannelInfo {

    /**
     * desc : 不只是记录，更要问到底
     * id : 80310786
     * page_url : /topics/80310786/channels
     * title : 记录小课堂
     * with_attachment : true
     * can_join : false
     */

    public String      desc;
    public String      head_image_url;
    public int         id;
    public String      page_url;
    public String      title;
    /**
     * Says whether attachment is expected; attachment can still be null when the payload omits it.
     */
    public boolean     with_attachment;
    public AttachMent  attachment;
    public boolean     can_join;
    public boolean     show_sort;
}
