/*
 * Shows a single static image that explains the food light icons.
 */
package com.veldatia.food;

import android.os.Bundle;
import android.widget.ImageView;

import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.R;
import com.veldatia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FoodLightDescription extends GestureActivity {

    private ImageView img_traffic_light;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.boohee_light);
        setContentView(R.layout.traffic_light_introduce);
        img_traffic_light = (ImageView) findViewById(R.id.img_traffic_light);
        // The URI is null, so the image shown depends on the display options built from the
        // about_food_light drawable.
        imageLoader.displayImage(null, img_traffic_light, ImageLoaderOptions.global(R.drawable.about_food_light));
    }

}
