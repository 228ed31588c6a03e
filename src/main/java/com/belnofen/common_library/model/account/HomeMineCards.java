package com.belnofen.common_library.model.account;

public class HomeMineCards {
    public String cards;

    public String getCards() {
        return cards;
    }
}
