/*
 * Request body pairing a list of copied food entries with a token.
 */
package com.veldatia.one.model;

import com.veldatia.one.model.CopyFood;

import java.util.ArrayList;

public class CopyEatingData {

    public ArrayList<CopyFood> eatings;
    public String token;

}
