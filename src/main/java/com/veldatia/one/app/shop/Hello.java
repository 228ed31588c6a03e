package com.veldatia.one.app.shop;

/**
 * 商城
 */
public class Hello {
}
