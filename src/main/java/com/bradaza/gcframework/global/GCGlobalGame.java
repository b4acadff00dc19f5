/*
 * Lazily created singleton for the player's level, VIP level and game version. The levels start at
 * 0 and the version at an empty string until they are set. The setters do no validation, so a
 * negative level is stored exactly as given.
 */
package com.bradaza.gcframework.global;

/**
 * 游戏信息
 */
public class GCGlobalGame {
    private static GCGlobalGame instance;
    private int userLevel = 0;
    private int vipLevel = 0;
    private String gameVersion = "";

    public static synchronized GCGlobalGame getInstance() {
        if (instance == null) {
            instance = new GCGlobalGame();
        }
        return instance;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }
}
