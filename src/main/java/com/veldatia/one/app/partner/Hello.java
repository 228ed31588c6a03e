package com.veldatia.one.app.partner;

/**
 * 伙伴
 */
public class Hello {
}
