package com.veldatia.one.app.tools.dietsport.ingredient.model;

/**
 * Answer of /api/v3/detection_config: the address the photo is sent to for recognition.
 */
public class MixtureConfigResp {

    public String endpoint;
}
