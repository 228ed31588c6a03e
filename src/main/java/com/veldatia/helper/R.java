package com.veldatia.helper;

public final class R {
    private R() {
    }
    // prevent instantiation
}
