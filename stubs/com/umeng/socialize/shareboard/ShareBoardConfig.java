// Stand-in for the Umeng share SDK's ShareBoardConfig: the look of the share board; the stand-in draws no board, so the settings are accepted and dropped.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    public static final int SHAREBOARD_POSITION_BOTTOM = 3;
    public static final int BG_SHAPE_NONE = 0;

    public void setShareboardPostion(int position) {
    }

    public void setMenuItemBackgroundShape(int shape) {
    }

    public void setMenuItemBackgroundColor(int color) {
    }

    public void setCancelButtonVisibility(boolean visible) {
    }

    public void setCancelButtonTextColor(int color) {
    }

    public void setCancelButtonBackground(int color) {
    }

    public void setShareboardBackgroundColor(int color) {
    }

    public void setIndicatorVisibility(boolean visible) {
    }

    public void setTitleVisibility(boolean visible) {
    }
}
