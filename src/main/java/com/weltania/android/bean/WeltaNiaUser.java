/*
 * Holds the uid of a signed-in user, fixed at construction.
 */
package com.weltania.android.bean;

/**
 * 登录成功的用户
 */
public class WeltaNiaUser {
    private final String uid;

    public WeltaNiaUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
