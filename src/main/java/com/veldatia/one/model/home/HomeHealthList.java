package com.veldatia.one.model.home;

import java.util.List;

/**
 * 首页健康工具卡片列表（本地缓存一份），与 HomeCardItemV2 的 data 同形
 */
public class HomeHealthList {
    public List<HomeCardItemV2.Data> data;
}
