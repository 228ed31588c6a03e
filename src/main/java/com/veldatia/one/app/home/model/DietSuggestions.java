package com.veldatia.one.app.home.model;

public class DietSuggestions {

    /**
     * title : 三餐外零食食谱指导
     * is_recommended : true
     * suggestion_type : snack
     * detail : 按你的体重身高计算，每天需要摄入1550kc的能量，可以吃以下参考食物解决青睐(九成饱就行）
     粗粮/薯类：花生米（55g），玉米渣（100g），燕麦米（20g），糙米（90g），燕麦片（20g），油果（50g）
     蔬菜：卷心菜类（300g），胡萝卜（250g），南瓜（300g），山药（150g），豌豆（100g）
     水果：番石榴（260g），樱桃（500g），猕猴桃（150g），香蕉（150g），苹果（200g），橙子（250g）
     */

    public String title;
    public boolean is_recommended;
    public String suggestion_type;
    /**
     * The detail text may contain \r\n line breaks between sections, as in the sample.
     */
    public String detail;
}
