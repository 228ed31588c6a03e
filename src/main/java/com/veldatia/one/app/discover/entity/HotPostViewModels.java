/*
 * Wraps a list of PostViewModel items; the no-argument constructor leaves the list null.
 */
package com.veldatia.one.app.discover.entity;

import java.util.List;

/**
 * 热门列表
 */
public class HotPostViewModels {

    public List<PostViewModel> list;

    public HotPostViewModels() {

    }

    public HotPostViewModels(List<PostViewModel> list) {
        this.list = list;
    }
}
