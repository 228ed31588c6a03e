/*
 * Plain public fields filled through a Builder. PopMenu reads title, iconRes, badgeText and
 * badgeBgColor to draw a cell, and hands the whole item back on a tap, where the caller can read
 * menuItemType.
 */
package com.veldatia.one.widgets.homeMenu;

/**
 * One entry of the add menu: what it does (menuItemType), its title and icon, and an optional
 * badge.
 */
public class PopMenuItemV2 {

    public int menuItemType;
    public String title;
    public int iconRes;
    public String badgeText;
    public int badgeBgColor;

    public static class Builder {
        /**
         * Each Builder owns one item and build() returns that same instance, so setters called
         * after build still change it; fields never set stay 0 or null.
         */
        private final PopMenuItemV2 item = new PopMenuItemV2();

        public Builder setMenuItemType(int menuItemType) {
            item.menuItemType = menuItemType;
            return this;
        }

        public Builder setTitle(String title) {
            item.title = title;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            item.iconRes = iconRes;
            return this;
        }

        public Builder setBadgeText(String badgeText) {
            item.badgeText = badgeText;
            return this;
        }

        public Builder setBadgeBgColor(int badgeBgColor) {
            item.badgeBgColor = badgeBgColor;
            return this;
        }

        public PopMenuItemV2 build() {
            return item;
        }
    }
}
