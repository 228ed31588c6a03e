/*
 * A plain card model. scores is a list of boxed Integer values, and the three evaluation fields
 * give the entry's state, link and image.
 */
package com.belnofen.common_library.model.antiAge;

import java.util.List;

/**
 * 抗衰首页的便便卡片：最近的评分和测评入口
 */
public class AntiPopBean {
    public List<Integer> scores;
    public boolean       evaluation_status;
    public String        evaluation_url;
    public String        evaluation_img;
}
