package com.sylavex.lib.bean;

/**
 * One change of the diamond balance: what it was for, the change (negative when spent) and the balance after it.
 */
public class DiamondLogBean {
    private String typeDesc;
    private int changeNum;
    private int newDiamondNum;
    private String createdTime;

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public int getChangeNum() {
        return changeNum;
    }

    public void setChangeNum(int changeNum) {
        this.changeNum = changeNum;
    }

    public int getNewDiamondNum() {
        return newDiamondNum;
    }

    public void setNewDiamondNum(int newDiamondNum) {
        this.newDiamondNum = newDiamondNum;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
