package com.bridetra.platform;

/** Stand-in for the game platform SDK's settings (which can't be had): category, app id and key, orientation. */
public class DkPlatformSettings {
    /** Landscape. */
    public static final int a = 0;
    /** Portrait. */
    public static final int b = 1;

    public enum GameCategory {
        ONLINE_Game
    }

    GameCategory category;
    String appId;
    String appKey;
    int orientation;

    public void a(GameCategory category) {
        this.category = category;
    }

    public void a(String appId) {
        this.appId = appId;
    }

    public void b(String appKey) {
        this.appKey = appKey;
    }

    public void a(int orientation) {
        this.orientation = orientation;
    }
}
