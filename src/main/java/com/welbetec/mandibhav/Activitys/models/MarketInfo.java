/*
 * Pairs a market's id with its display name, both held as strings and set through setters without
 * any validation.
 */
package com.welbetec.mandibhav.Activitys.models;

public class MarketInfo {
    private String marketId;
    private String marketName;

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }
}
