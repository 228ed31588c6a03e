/*
 * Checks the host and query of two FoodApi requests by calling each with a plain OkHttpCallback,
 * then reading the last matching call the shared backend recorded. The request runs
 * asynchronously, so each test polls for up to 15 s before asserting.
 */
package com.veldatia.one.datalayer.http.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnofen.common_library.net.OkHttpCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class FoodApiTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void theSearchGoesToTheFoodHostWithoutTheEmptySortOptions() {
        // Page 2 and "calory" are expected back as page and order_by. The empty string and the
        // null sort arguments must leave order_asc and page_from out of the query altogether.
        FoodApi.getFoodSearchWithSort(Host.app(), "apple", 2, "", "calory", null, new OkHttpCallback());

        // Waiting for q equal to apple, not just any search, ties the check to this call.
        assertTrue(Host.await(15000, () -> Host.server().last("GET", "/fb/v1/search") != null
                && "apple".equals(Host.server().last("GET", "/fb/v1/search").query.get("q"))));
        BackendServer.Call call = Host.server().last("GET", "/fb/v1/search");
        // sub tells which host the request reached: the food host for search.
        assertEquals("food", call.sub);
        assertEquals("apple", call.query.get("q"));
        assertEquals("2", call.query.get("page"));
        assertEquals("calory", call.query.get("order_by"));
        assertFalse(call.query.containsKey("order_asc"));
        assertFalse(call.query.containsKey("page_from"));
        assertEquals("Android", call.query.get("app_device"));
        // App-Key must not be sent as a query parameter.
        assertFalse(call.query.containsKey("App-Key"));
    }

    @Test
    public void deletingAFavouriteNamesTheFoodInThePathOnTheUsersFoodHost() {
        FoodApi.deleteFavorite("apple_12", Host.app(), new OkHttpCallback());

        // The .* lets any favourite id match; the exact path is checked next, so the id must sit
        // in the path.
        assertTrue(Host.await(15000, () -> Host.server().last("DELETE", "/v1/users/favorite_food_records/.*") != null));
        BackendServer.Call call = Host.server().last("DELETE", "/v1/users/favorite_food_records/.*");
        // Deleting goes to the user's food host, not the search host.
        assertEquals("ifood", call.sub);
        assertEquals("/v1/users/favorite_food_records/apple_12", call.path);
        assertEquals("Android", call.query.get("app_device"));
    }
}
