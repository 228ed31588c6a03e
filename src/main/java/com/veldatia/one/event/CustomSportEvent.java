/*
 * Holds the CustomSport given to the constructor, and no setter replaces it afterwards.
 */
package com.veldatia.one.event;

import com.belnofen.common_library.model.other.CustomSport;

/**
 * A change to the user's own sports.
 */
public class CustomSportEvent {
    private CustomSport customSport;

    public CustomSportEvent(CustomSport customSport) {
        this.customSport = customSport;
    }

    public CustomSport getCustomSport() {
        return customSport;
    }
}
