/*
 * Plain holder for one sale item, with getter and setter pairs only. The amounts and the per-day
 * price are strings, so comparing or adding them requires parsing first. isDefault is an int
 * rather than a boolean, and an item that never had it set reads 0.
 */
package com.sylavex.lib.bean;

/**
 * One item for sale. Amounts are price text in yuan; isDefault 1 marks the preselected item.
 */
public class VIPAndDiamondInfo {
    private int id;
    private String name;
    private String tag;
    private String realAmount;
    private String originAmount;
    private String pricePerDay;
    private String descri;
    /**
     * Test it with == 1 rather than treating any nonzero value as true; values other than 0 and 1
     * have no stated meaning.
     */
    private int isDefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public String getOriginAmount() {
        return originAmount;
    }

    public void setOriginAmount(String originAmount) {
        this.originAmount = originAmount;
    }

    public String getPricePerDay() {
        return pricePerDay;
    }

    public void setPricePerDay(String pricePerDay) {
        this.pricePerDay = pricePerDay;
    }

    public String getDescri() {
        return descri;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
