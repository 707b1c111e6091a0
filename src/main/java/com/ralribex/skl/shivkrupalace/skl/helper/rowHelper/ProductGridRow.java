/*
 * Holds one row of product data as seven strings, set by the constructor and changeable field by
 * field. The fields are public, so callers can read or write them directly as well as through the
 * getters and setters. No value is checked or converted, so a null or non-numeric P_PRICE is
 * stored exactly as given.
 */
package com.ralribex.skl.shivkrupalace.skl.helper.rowHelper;

public class ProductGridRow {
    public String ID, SHOPP, IMG_NAME, IMG_ID, P_NAME, P_CODE, P_PRICE;

    /**
     * Arguments go in declaration order: ID, SHOPP, IMG_NAME, IMG_ID, then the three p_ values.
     * Every parameter is a String, so swapped arguments still compile.
     */
    public ProductGridRow(String ID, String SHOPP, String IMG_NAME, String IMG_ID, String p_NAME, String p_CODE, String p_PRICE) {
        this.ID = ID;
        this.SHOPP = SHOPP;
        this.IMG_NAME = IMG_NAME;
        this.IMG_ID = IMG_ID;
        // The lower-case p_ parameter names differ from the field names, so these three
        // assignments need no this prefix.
        P_NAME = p_NAME;
        P_CODE = p_CODE;
        P_PRICE = p_PRICE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSHOPP() {
        return SHOPP;
    }

    public void setSHOPP(String SHOPP) {
        this.SHOPP = SHOPP;
    }

    public String getIMG_NAME() {
        return IMG_NAME;
    }

    public void setIMG_NAME(String IMG_NAME) {
        this.IMG_NAME = IMG_NAME;
    }

    public String getIMG_ID() {
        return IMG_ID;
    }

    public void setIMG_ID(String IMG_ID) {
        this.IMG_ID = IMG_ID;
    }

    public String getP_NAME() {
        return P_NAME;
    }

    public void setP_NAME(String p_NAME) {
        P_NAME = p_NAME;
    }

    public String getP_CODE() {
        return P_CODE;
    }

    public void setP_CODE(String p_CODE) {
        P_CODE = p_CODE;
    }

    public String getP_PRICE() {
        return P_PRICE;
    }

    public void setP_PRICE(String p_PRICE) {
        P_PRICE = p_PRICE;
    }
}
