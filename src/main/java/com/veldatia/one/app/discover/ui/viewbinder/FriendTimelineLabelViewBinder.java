package com.veldatia.one.app.discover.ui.viewbinder;

/**
 * The title row above the friends' posts ("好友动态"); a plain label row.
 */
public class FriendTimelineLabelViewBinder extends LabelViewBinder {
}
