/*
 * A diet plan carried inside HomeDietSchemeData. It holds a name, a description, a URL, one
 * recommended product and a list of suggestions. Each suggestion has a title, a type string,
 * detail text and an is_recommended flag, so callers can pick out recommended entries or group
 * them by type.
 */
package com.veldatia.one.app.home.model;

import java.util.ArrayList;
import java.util.List;

public class DietScheme {

    /**
     * name : 【减脂餐】西红柿滑蛋
     * desc : 不是减不下来，而是饮食没管饭
     * diet_suggestions : [{"title":"三餐外零食食谱指导","is_recommended":true,"suggestion_type":"snack","detail":"按你的体重身高计算，每天需要摄入1550kc的能量，可以吃以下参考食物解决青睐(九成饱就行）\r\n粗粮/薯类：花生米（55g），玉米渣（100g），燕麦米（20g），糙米（90g），燕麦片（20g），油果（50g）\r\n蔬菜：卷心菜类（300g），胡萝卜（250g），南瓜（300g），山药（150g），豌豆（100g）\r\n水果：番石榴（260g），樱桃（500g），猕猴桃（150g），香蕉（150g），苹果（200g），橙子（250g）"},{"title":"三餐饮食能量","is_recommended":true,"suggestion_type":"total_energy","detail":"我们为您提供了单日饮食功过表，请参照以推荐食物查询你的饮食热量并合理搭配，每餐吃图表中的7-10成饱就可以\r\n控制热量摄入，并记住少量多餐，就可以显著减少热量摄入呢"},{"title":"饮食带来的影响","is_recommended":true,"suggestion_type":"diet_impact","detail":"饮食过多能量，会导致脂肪累积形成肥胖，同时脂肪累积可能形成脂肪肝 ；运动充足，高血压风险小\r\n；合理搭配，糖尿病得病风险小 ; 饮食清淡，高血脂风险小 ;"},{"title":"宵夜推荐食物","is_recommended":false,"suggestion_type":"diet_suggestion","detail":"胚芽米饭+芹菜瘦肉粥，最后记得记录下吃的食物，有助于坚持呢。~"},{"title":"推荐运动","is_recommended":false,"suggestion_type":"sport_suggestion","detail":"饭后坚持散步20分钟，急停急起高抬腿，有助于预防脂肪合成呢。不要久坐，累了舒适下。如果可以的话，来个瑜伽吧。"}]
     */

    public ProductRecommond product_recommend;
    public String name;
    public String desc;
    public String url;
    /**
     * Starts as an empty list rather than null, so code that builds the object with new can
     * iterate at once; parsed JSON can still replace it.
     */
    public List<DietSuggestions> diet_suggestions = new ArrayList<>();

}
