/*
 * Copied sport activities from the shared library, sent with a record_from string and a token.
 */
package com.veldatia.one.model;

import com.belnofen.common_library.model.other.CopySport;

import java.util.ArrayList;

public class CopySportData {


    public ArrayList<CopySport> activities;
    public String record_from;
    public String token;

}
