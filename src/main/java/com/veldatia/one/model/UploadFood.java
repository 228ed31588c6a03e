/*
 * Record of a food a user uploaded: names, barcode, images, amount, calories, a numeric state and
 * a message. The STATE, MESSAGE and ID constants hold the same text as the field names state,
 * message and id.
 */
package com.veldatia.one.model;

public class UploadFood {

    public static final String STATE = "state";
    public static final String MESSAGE = "message";
    public static final String ID = "id";
    public String alias;
    public int state;
    public String user_key;
    public String back_img_url;
    public String barcode;
    public String food_name;
    public String unit_name;
    public String brand;
    public String front_img_url;
    public int amount;
    public String thumb_img_url;
    public String create_time;
    public int id;
    public String upload_date;
    public String code;
    public float calory;
    public String message;

}
