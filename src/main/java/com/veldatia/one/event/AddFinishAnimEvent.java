package com.veldatia.one.event;

/**
 * Posted after a food was added, with the image that flies into the diet cart.
 */
public class AddFinishAnimEvent {
    private String thumb_image_name;

    public String getThumb_image_name() {
        return thumb_image_name;
    }

    public AddFinishAnimEvent setThumb_image_name(String thumb_image_name) {
        this.thumb_image_name = thumb_image_name;
        return this;
    }
}
