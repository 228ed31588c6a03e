/*
 * A recommended product with an image URL, a product page URL and an int id.
 */
package com.veldatia.one.app.home.model;

public class ProductRecommond {

    /**
     * product_id : 75489
     */

    public String img_url;
    public String app_product_url;
    public int product_id;
}
