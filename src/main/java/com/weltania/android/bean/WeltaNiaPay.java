/*
 * Holds the order number, price string, server id and role id of one payment; they are fixed at
 * construction and the getters return them unchanged.
 */
package com.weltania.android.bean;

/**
 * 游戏发起的支付，productPrice 以分为单位
 */
public class WeltaNiaPay {
    private final String orderNum;
    /**
     * Kept as text in the smallest unit, so "600" stands for 6.00.
     */
    private final String productPrice;
    private final String serverId;
    private final String roleId;

    public WeltaNiaPay(String orderNum, String productPrice, String serverId, String roleId) {
        this.orderNum = orderNum;
        this.productPrice = productPrice;
        this.serverId = serverId;
        this.roleId = roleId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }
}
