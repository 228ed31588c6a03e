/*
 * A plain card model read through public fields. latest_energy reuses the LatestEnergyData type
 * nested in ToolsBean instead of a type of its own, so any change there also changes the shape of
 * this card.
 */
package com.belnofen.common_library.model.antiAge;

import com.belnofen.common_library.model.tools.ToolsBean;

import java.util.List;

/**
 * 抗衰首页的精力卡片：上午、下午的精力状态（0 未记录）和说明
 */
public class AntiEnergyBean {
    public int                               since_morning;
    public int                               since_noon;
    public String                            energy_doc;
    public List<ToolsBean.LatestEnergyData> latest_energy;
}
