/*
 * Copied food entries sent with a record_from source string and a token.
 */
package com.veldatia.one.model;

import com.veldatia.one.model.CopyFood;

import java.util.ArrayList;

public class CopyEatingDataV2 {

    public ArrayList<CopyFood> eatings;
    public String record_from;
    public String token;
}
