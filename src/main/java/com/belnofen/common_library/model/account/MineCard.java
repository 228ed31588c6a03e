package com.belnofen.common_library.model.account;

import java.util.List;

public class MineCard {
    public String icon_url;
    public List<Object> icon_res;
    public String name;
    public String url;
}
