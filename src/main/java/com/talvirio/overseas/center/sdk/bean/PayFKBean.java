/*
 * Pairs the game's order id with its product id as the data handed back on a successful payment;
 * either one stays null if it is never set.
 */
package com.talvirio.overseas.center.sdk.bean;

/**
 * 支付成功回调给游戏的数据: the CP order id and the product id.
 */
public class PayFKBean {
    private String orderID;
    private String productID;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }
}
