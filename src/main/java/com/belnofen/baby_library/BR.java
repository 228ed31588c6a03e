/*
 * Holds the same named integer ids as the account library's set, with identical values, plus baby
 * at 11, the highest here.
 */
package com.belnofen.baby_library;

public class BR {
  public static final int _all = 0;

  public static final int baby = 11;

  public static final int Item = 2;

  public static final int click = 10;

  public static final int data = 4;

  public static final int item = 3;

  public static final int longClick = 7;

  public static final int msgClick = 5;

  public static final int tag = 8;

  public static final int text = 9;

  public static final int viewModel = 1;

  public static final int vm = 6;
}
