/*
 * Groups three independent lists: card info items, recommend cards and HomeCardItemV2.Data health
 * entries. Each field starts null and changes only through its setter, and each getter returns the
 * stored reference. Callers must therefore expect null from any getter whose setter has not run.
 */
package com.veldatia.one.model.home;

import java.util.List;

/**
 * 卡片集合
 */

public class CardList {

    /**
     * card_list : [{"type":"disease","subtype":"disease_flatulence","data":{"score":92}},{}]
     */
    private List<ICardInfo> cardList;

    private List<RecommendCard> recommendCards;

    private List<HomeCardItemV2.Data> healthList;

    public List<ICardInfo> getCardList() {
        return cardList;
    }

    public void setCardList(List<ICardInfo> cardList) {
        this.cardList = cardList;
    }

    public List<RecommendCard> getRecommendCards() {
        return recommendCards;
    }

    public void setRecommendCards(List<RecommendCard> recommendCards) {
        this.recommendCards = recommendCards;
    }

    public List<HomeCardItemV2.Data> getHealthList() {
        return healthList;
    }

    public void setHealthList(List<HomeCardItemV2.Data> healthList) {
        this.healthList = healthList;
    }
}
