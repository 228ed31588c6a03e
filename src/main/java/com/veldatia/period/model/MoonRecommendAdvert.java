package com.veldatia.period.model;

/**
 * A recommended advert of the periods pages (GET /api/v1/recommends); its built callers read no field.
 */
public class MoonRecommendAdvert {
}
