package com.veldatia.tools_library;

/**
 * The ids of this module's binding variables; 0 stands for every property at once.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
