package com.veldatia.one.event;

import org.json.JSONObject;

/**
 * Posted after the cart changed, with the server response; editQuantity marks a quantity edit.
 */
public class NewCartEvent {
    private JSONObject jsonObject;
    private boolean editQuantity;

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public NewCartEvent setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        return this;
    }

    public boolean isEditQuantity() {
        return editQuantity;
    }

    public NewCartEvent setEditQuantity(boolean editQuantity) {
        this.editQuantity = editQuantity;
        return this;
    }
}
