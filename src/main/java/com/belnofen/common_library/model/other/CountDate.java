/*
 * Lets dated records report year, month and day as ints; CheckRecord and GirthRecordItemBean
 * implement it.
 */
package com.belnofen.common_library.model.other;

public interface CountDate {
    int getYear();

    int getMonth();

    int getDay();
}
