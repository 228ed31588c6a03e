/*
 * Response envelope with a success flag, a message and data; the data holds a share pop-up
 * (visibility, image, prompt) and share text for three channels.
 */
package com.veldatia.one.model.course;

public class SharePages {

    public boolean success;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public SharePopUpBean share_pop_up;
        public ShareTextBean share_text;

        public static class SharePopUpBean {

            public boolean visible;
            public String img_url;
            public String prompt;
        }

        public static class ShareTextBean {

            public String weibo;
            public String boohee;
            public String weixin;
        }
    }
}
