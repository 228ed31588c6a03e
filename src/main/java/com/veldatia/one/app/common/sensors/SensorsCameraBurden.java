package com.veldatia.one.app.common.sensors;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.util.AppConfig;
import com.veldatia.one.R;

/**
 * Camera screens of the ingredient analysis and the food recognition. The entry events report
 * the page_from their entry stored; taking a photo or picking one from the album stores the
 * page_from that the later confirm events report; confirming stores "camera" as the source of
 * the result page.
 */
public class SensorsCameraBurden {

    static final String TAKE_PHOTO = "take_photo";
    static final String PHOTO_ALBUM = "photo_album";
    static final String CAMERA = "camera";

    public static void sensors() {
        SensorsUtils.clickIngredientsAnalyze(stored(R.string.app_click_ingredients_analyze));
    }

    public static void sensorsCameraFood() {
        SensorsUtils.clickFoodAnalyze(stored(R.string.app_click_food_recognize));
    }

    public static void saveTakePhoto() {
        store(R.string.app_confirm_ingredients_analyze, TAKE_PHOTO);
    }

    public static void savePhotoAlbum() {
        store(R.string.app_confirm_ingredients_analyze, PHOTO_ALBUM);
    }

    public static void saveFoodTakePhoto() {
        store(R.string.app_confirm_food_recognize, TAKE_PHOTO);
    }

    public static void saveFoodPhtotAlbum() {
        store(R.string.app_confirm_food_recognize, PHOTO_ALBUM);
    }

    public static void confirmAnalyze() {
        SensorsUtils.confirmIngredientsAnalyze();
        store(R.string.app_view_ingredients_analyze_successful_result, CAMERA);
    }

    public static void confirmFoodAnalyze(String kindOfMeal) {
        SensorsUtils.confirmFoodAnalyze(kindOfMeal);
        store(R.string.app_view_food_recognize_successful_result, CAMERA);
    }

    static void store(int eventName, String pageFrom) {
        AppConfig.Companion.getInstance().put(AppBuild.getApplication().getString(eventName), pageFrom);
    }

    static String stored(int eventName) {
        Object pageFrom = AppConfig.Companion.getInstance().getNoDelete(AppBuild.getApplication().getString(eventName));
        return pageFrom instanceof String ? (String) pageFrom : "";
    }
}
