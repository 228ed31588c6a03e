/*
 * Wraps the list of cards; getCards returns null while cards is unset.
 */
package com.belnofen.common_library.model.account;

import java.util.List;

/**
 * “我的”页的入口列表
 */
public class HomeMineCards {
    private List<MineCard> cards;

    public List<MineCard> getCards() {
        return cards;
    }
}
