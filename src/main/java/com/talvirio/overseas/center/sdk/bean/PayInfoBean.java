/*
 * Carries one purchase order as eleven string fields that default to empty strings, so getters
 * return "" rather than null until a setter stores a value. toString flattens the fields into an
 * ampersand-joined key=value string, and report splits such a string back into a map. The NE
 * getters only return fixed key names and read no field.
 */
package com.talvirio.overseas.center.sdk.bean;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class PayInfoBean {
    //CP订单号
    private String cpOrderId = "";
    //cp透传字段
    private String cpExtension = "";
    //产品id
    private String productId = "";
    //透传字段
    private String extension = "";
    //价格
    private String money = "";
    //角色id
    private String roleId = "";
    //角色名字
    private String roleName = "";
    //区服id
    private String serverId = "";
    //区服名字
    private String serverName = "";
    //产品名字
    private String productName = "";
    //货币类型
    private String currency = "";

    //产品 cpOrderID
    public String getCpOrderIDNE(){
        // Each NE getter returns a constant key name, not the field value; this one is spelled
        // cpOrderID, while toString writes the key as cpOrderId.
        return "cpOrderID";
    }
    public String getMoneyNE(){
        return "money";
    }
    public String getRoleIDNE(){
        return "roleID";
    }
    public String getRoleNE(){
        return "roleName";
    }
    public String getServerIDNE(){
        return "serverID";
    }
    public String getServerNE(){
        return "serverName";
    }
    public String getProductNE(){
        return "productName";
    }
    public String getProductDescNE(){
        return "productDesc";
    }
    public String getExtensionNE(){
        return "extension";
    }
    public String getCurrency(){
        return currency;
    }
    public String getCpExtension(){
        return cpExtension;
    }

    public String getProductID() {
        return productId;
    }

    public String getCpOrderID(){
        return cpOrderId;
    }
    public String getMoney() {
        return money;
    }
    public String getRoleID() {
        return roleId;
    }
    public String getRoleName() {
        return roleName;
    }
    public String getServerID() {
        return serverId;
    }
    public String getServerName() {
        return serverName;
    }
    public String getProductName() {
        return productName;
    }
    public String getExtension(){
        return extension;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCpExtension(String cpExtension) {
        this.cpExtension = cpExtension;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderId = cpOrderID;
    }
    public void setMoney(String money) {
        this.money = money;
    }
    public void setRoleID(String roleID) {
        this.roleId = roleID;
    }
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
    public void setServerID(String serverID) {
        this.serverId = serverID;
    }
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setProductID(String productID) {
        this.productId = productID;
    }



    @Override
    public String toString() {
        // Values are inserted as they are, without escaping, in the fixed order shown; with
        // cpOrderId "A1", money "9.99" and the rest empty, the result starts
        // "cpOrderId=A1&cpExtension=&extension=&money=9.99".
        return MessageFormat.format("cpOrderId={0}&cpExtension={1}&extension={2}&money={3}&roleId={4}&roleName={5}&serverId={6}&serverName={7}&productId={8}&productName={9}&currency={10}",
                getCpOrderID(),getCpExtension(),getExtension(),getMoney(),getRoleID(),getRoleName(),getServerID(),getServerName(),
                getProductID(),getProductName(),getCurrency());
    }


    /**
     * Reads only its argument, not this bean's fields. Example: "a=1&b=&c=x=y" gives a to "1";
     * "b=" splits to ["b"] because split drops trailing empty strings, so b maps to ""; "c=x=y"
     * has three parts, so c also maps to "". Repeated keys keep the last value, and an empty param
     * yields one entry mapping "" to "".
     */
    public Map<String, String> report(String param) {
        Map<String, String> map = new HashMap<>();
        String[] params = param.split("&");
        for (int i = 0; i < params.length; i++) {
            String[] pair = params[i].split("=");
            if (pair.length == 2) {
                map.put(pair[0], pair[1]);
            } else {
                map.put(pair[0], "");
            }
        }
        return map;
    }
}
