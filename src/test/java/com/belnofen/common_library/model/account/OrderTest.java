/*
 * Checks Order.parseOrders, which reads the "orders" array of a JSON object and builds one object
 * per entry, choosing the class from each entry's "type". GoodsOrder maps to UchoiceOrder,
 * RecipeOrder to RecipeOrder, SubscribeOrder to NiceOrder, and an unrecognised type to plain
 * Order. The casts also act as type checks, since a wrong class throws ClassCastException.
 */
package com.belnofen.common_library.model.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belnofen.common_library.model.other.UchoiceOrder;
import com.veldatia.one.model.NiceOrder;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class OrderTest {

    @Test
    public void parseOrdersPicksTheClassEachTypeNames() throws Exception {
        // Each entry carries only the fields its class reads. The fourth entry has an unknown type
        // so that the fallback path runs.
        JSONObject json = new JSONObject("{\"orders\":["
                + "{\"id\":1,\"type\":\"GoodsOrder\",\"state\":\"initial\",\"carriage\":6,"
                + "\"order_items\":[{\"quantity\":2}]},"
                + "{\"id\":2,\"type\":\"RecipeOrder\",\"state\":\"initial\",\"combo\":{\"month\":3}},"
                + "{\"id\":3,\"type\":\"SubscribeOrder\",\"order_detail_url\":\"u\"},"
                + "{\"id\":4,\"type\":\"Unknown\"}]}");

        List<Order> orders = Order.parseOrders(json);

        assertEquals(4, orders.size());
        UchoiceOrder goods = (UchoiceOrder) orders.get(0);
        assertEquals(6f, goods.carriage, 0f);
        assertEquals(2, goods.order_items.get(0).quantity);
        RecipeOrder recipe = (RecipeOrder) orders.get(1);
        assertEquals(3, recipe.combo.month);
        // isNeedPay is true for this entry, whose state is "initial".
        assertTrue(recipe.isNeedPay());
        assertEquals("u", ((NiceOrder) orders.get(2)).order_detail_url);
        // assertSame on the class, rather than instanceof, fails if a subclass is chosen. Common
        // fields such as id are still parsed for the fallback.
        assertSame(Order.class, orders.get(3).getClass());
        assertEquals(4, orders.get(3).id);
    }

    @Test
    public void parseOrdersWithoutAnOrdersArrayGivesAnEmptyList() throws Exception {
        assertTrue(Order.parseOrders(new JSONObject("{}")).isEmpty());
        // A null argument yields an empty list, not an exception.
        assertTrue(Order.parseOrders(null).isEmpty());
    }
}
