/*
 * Hash and key strings that identify one photo attached to feedback.
 */
package com.veldatia.one.model;

public class PhotoBody {


    public String photo_hash;
    public String photo_key;

}
