package com.belnofen.common_library.base;

/**
 * A lazily initialised fragment that can be used as it is (it needs no subclass members).
 */
public class LazyInitFragment2 extends LazyInitFragment {
}
