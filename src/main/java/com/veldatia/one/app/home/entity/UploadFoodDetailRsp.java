/*
 * Holds one uploaded food's detail as plain fields with getters and setters, shaped for a JSON
 * parser. The snake_case names match the reply's keys. The ingredient table nests as groups: each
 * is an IngredientsBean with a name and a list of MembersBean rows. All values, dates and amounts
 * included, stay strings, so any formatting or arithmetic is left to the code that reads them.
 */
package com.veldatia.one.app.home.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A food the user uploaded, as its detail answer gives it: the packaging photos, the label's
 * text and the ingredient table in groups.
 */
public class UploadFoodDetailRsp {

    private String barcode;
    private String brand;
    private String food_name;
    private String alias;
    /**
     * Kept as the raw string from the reply; nothing here parses it.
     */
    private String upload_date;
    private String front_img_url;
    private String back_img_url;
    /**
     * Starts as an empty list, so a fresh instance can be iterated at once; setIngredients can
     * still replace it with null.
     */
    private List<IngredientsBean> ingredients = new ArrayList<>();

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getFood_name() {
        return food_name;
    }

    public void setFood_name(String food_name) {
        this.food_name = food_name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getUpload_date() {
        return upload_date;
    }

    public void setUpload_date(String upload_date) {
        this.upload_date = upload_date;
    }

    public String getFront_img_url() {
        return front_img_url;
    }

    public void setFront_img_url(String front_img_url) {
        this.front_img_url = front_img_url;
    }

    public String getBack_img_url() {
        return back_img_url;
    }

    public void setBack_img_url(String back_img_url) {
        this.back_img_url = back_img_url;
    }

    public List<IngredientsBean> getIngredients() {
        return ingredients;
    }

    public void setIngredients(List<IngredientsBean> ingredients) {
        this.ingredients = ingredients;
    }

    /**
     * One group of the ingredient table: a name and its member rows. members also starts as an
     * empty list.
     */
    public static class IngredientsBean {

        private String group_name;
        private List<MembersBean> members = new ArrayList<>();

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        public void setMembers(List<MembersBean> members) {
            this.members = members;
        }

        /**
         * One row of a group: cn_name, en_name, and an amount with its unit_name.
         */
        public static class MembersBean {

            private String cn_name;
            private String en_name;
            /**
             * A string, so any number check or parsing is left to the reader; this class does
             * none.
             */
            private String amount;
            private String unit_name;

            public String getCn_name() {
                return cn_name;
            }

            public void setCn_name(String cn_name) {
                this.cn_name = cn_name;
            }

            public String getEn_name() {
                return en_name;
            }

            public void setEn_name(String en_name) {
                this.en_name = en_name;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getUnit_name() {
                return unit_name;
            }

            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }
        }
    }
}
