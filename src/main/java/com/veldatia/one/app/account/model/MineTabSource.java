/*
 * Builds the fixed list of four shortcut cards for the account page: smart devices, my collection,
 * my food and exchange, with ids 1 to 4. Three cards open in-app routes and one opens a web page.
 * Each call returns a new list, so callers may change it.
 */
package com.veldatia.one.app.account.model;

import com.veldatia.one.R;
import com.belnofen.common_library.model.account.MineCard;

import java.util.ArrayList;
import java.util.List;

public class MineTabSource {

    public static List<MineCard> createTab() {
        List<MineCard> list = new ArrayList<>();
        list.add(new MineCard(1, "智能设备", "boohee://new_hardware_activity",
                "", R.drawable.account_me_device));
        list.add(new MineCard(2, "我的收藏", "boohee://new_my_collection",
                "", R.drawable.account_me_favourite));
        list.add(new MineCard(3, "我的食物", "boohee://new_my_food",
                "", R.drawable.account_me_food));
        list.add(new MineCard(4, "兑换", "https://shop.example/wisdom/exchange",
                "", R.drawable.ic_account_me_change));
        return list;
    }
}
