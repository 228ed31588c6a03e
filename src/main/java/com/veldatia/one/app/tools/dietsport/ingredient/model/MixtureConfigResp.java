package com.veldatia.one.app.tools.dietsport.ingredient.model;

/**
 * Answer of /api/v3/detection_config: the addresses photos are sent to for recognition, endpoint
 * for an ingredient list and dish for a meal.
 */
public class MixtureConfigResp {

    public String endpoint;
    public String dish;
}
