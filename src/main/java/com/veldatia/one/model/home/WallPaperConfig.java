/*
 * Large and small wallpaper image strings, plus avatar and text colour strings.
 */
package com.veldatia.one.model.home;

public class WallPaperConfig {

    public String image_big;
    public String image_small;
    public String avatar_color;
    public String text_color;
}
