/*
 * A reply with a success flag and msg text. The nested DataBean carries only the new member's id
 * and avatar_url.
 */
package com.belnofen.common_library.model.family;

/**
 * 添加家长的回复：成功时 data 是新建的家长
 */
public class ParentCreateRsp {
    public boolean  success;
    public String   msg;
    public DataBean data;

    public static class DataBean {
        public int    id;
        public String avatar_url;
    }
}
