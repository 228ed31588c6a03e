package com.veldatia.period.model.body;

/**
 * The periods profile (GET /api/v1/profiles of the periods service); its callers read no field.
 */
public class Profile {
}
