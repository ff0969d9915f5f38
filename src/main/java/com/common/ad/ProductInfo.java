/*
 * Mutable holder for one product's listing: an identifier, title, description, a price and three
 * country-related price fields, all stored as strings. Each field starts as an empty string, so a
 * getter returns "" rather than null until its setter runs, and setters store whatever they
 * receive, null included. @Keep stops code shrinking from removing or renaming the class and its
 * members.
 */
package com.common.ad;

import androidx.annotation.Keep;

@Keep
public class ProductInfo {
    private String sku = "";
    private String title = "";
    private String description = "";
    /**
     * Price is kept as text, so any currency formatting comes from whoever sets it and nothing
     * here parses it.
     */
    private String price = "";
    private String priceCountryCode = "";
    private String priceCountryApiCode = "";
    private String priceCountryApiType = "";


    public String getDescription() {
        return description;
    }


    public String getPrice() {
        return price;
    }


    public String getPriceCountryApiCode() {
        return priceCountryApiCode;
    }


    public String getPriceCountryApiType() {
        return priceCountryApiType;
    }


    public String getPriceCountryCode() {
        return priceCountryCode;
    }


    public String getSku() {
        return sku;
    }


    public String getTitle() {
        return title;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public void setPrice(String price) {
        this.price = price;
    }


    public void setPriceCountryApiCode(String priceCountryApiCode) {
        this.priceCountryApiCode = priceCountryApiCode;
    }


    public void setPriceCountryApiType(String priceCountryApiType) {
        this.priceCountryApiType = priceCountryApiType;
    }


    public void setPriceCountryCode(String priceCountryCode) {
        this.priceCountryCode = priceCountryCode;
    }


    public void setSku(String sku) {
        this.sku = sku;
    }


    public void setTitle(String title) {
        this.title = title;
    }
}
