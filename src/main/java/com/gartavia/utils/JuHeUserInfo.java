package com.gartavia.utils;

/** The JuHe user id of the player signed in; the caller sets it. */
public class JuHeUserInfo {
    private static final JuHeUserInfo INSTANCE = new JuHeUserInfo();
    private String juhe_userid;

    public static JuHeUserInfo getInstance() {
        return INSTANCE;
    }

    public String getJuhe_userid() {
        return juhe_userid;
    }

    public void setJuhe_userid(String juhe_userid) {
        this.juhe_userid = juhe_userid;
    }
}
