/*
 * Carries a game role's details as the game reports them, with dataType naming the event behind
 * the report. Every field except dataType is text, including numeric values such as level and
 * money, so nothing is parsed here and any format passes through unchanged.
 */
package com.talvirio.overseas.center.sdk.bean;

/**
 * 角色信息. dataType: 2 create, 3 login, 4 level-up, 6 tutorial done.
 */
public class RoleInfo {
    /**
     * Primitive, so a bean that is never set reports 0, which matches none of the listed events.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String roleVIP;
    private String roleMoneyNum;
    private String roleGameName;
    private String roleFoundTime;
    private String serverID;
    private String serverName;
    /**
     * Set only through setExtraDate and stays null when the game supplies nothing.
     */
    private String extraDate;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVIP(String roleVIP) {
        this.roleVIP = roleVIP;
    }

    public void setRoleMoneyNum(String roleMoneyNum) {
        this.roleMoneyNum = roleMoneyNum;
    }

    public void setRoleGameName(String roleGameName) {
        this.roleGameName = roleGameName;
    }

    public void setRoleFoundTime(String roleFoundTime) {
        this.roleFoundTime = roleFoundTime;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setExtraDate(String extraDate) {
        this.extraDate = extraDate;
    }
}
