package com.veldatia.one.event;

/**
 * Posted after the user's health information was saved, so the home cards reload.
 */
public class RefreshHomeCard {
}
