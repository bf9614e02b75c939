/*
 * Plain holder for one commodity's market price row: names, variety, ids, the minimum, maximum and
 * modal prices and the arrival date, plus an image reference. Values are set one field at a time
 * through setters, with no constructor logic or validation.
 */
package com.welbetec.mandibhav.Activitys.models;

public class CommodityPrice {
    private String isBookmark;
    /**
     * marketId is the only int field; the other ids, such as comId, are kept as strings.
     */
    private int marketId;
    private String enName;
    private String varietyName;
    private String comId;
    private String enVarietyName;
    private String commodityName;
    /**
     * All three prices are kept as strings, so any numeric comparison or formatting has to parse
     * them first; a null or non-numeric value passes through unchanged.
     */
    private String minPrice;
    private String maxPrice;
    private String modalPrice;
    private String arrivalDate;
    private String image;

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getEnVarietyName() {
        return enVarietyName;
    }

    public void setEnVarietyName(String enVarietyName) {
        this.enVarietyName = enVarietyName;
    }

    public String getVarietyName() {
        return varietyName;
    }

    public void setVarietyName(String varietyName) {
        this.varietyName = varietyName;
    }


    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setModalPrice(String modalPrice) {
        this.modalPrice = modalPrice;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }
}
