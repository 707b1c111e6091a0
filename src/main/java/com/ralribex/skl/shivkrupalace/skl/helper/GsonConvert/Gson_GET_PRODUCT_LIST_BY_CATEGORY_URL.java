/*
 * Gson target for products of a category: the GET_PRODUCT_LIST_BY_CATEGORY array becomes entries
 * with code, name, price, one image id and name, and SHOPP.
 */
package com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Gson_GET_PRODUCT_LIST_BY_CATEGORY_URL implements Serializable {

    @SerializedName("GET_PRODUCT_LIST_BY_CATEGORY")
    public ArrayList<GET_PRODUCT_LIST_BY_CATEGORY> get_product_list_by_categories = new ArrayList<>();

    /**
     * Every value, P_PRICE included, is mapped as a string, so numeric use needs parsing.
     */
    public class GET_PRODUCT_LIST_BY_CATEGORY {

        @SerializedName("ID")
        public String ID;
        @SerializedName("P_CODE")
        public String P_CODE;
        @SerializedName("P_NAME")
        public String P_NAME;
        @SerializedName("P_PRICE")
        public String P_PRICE;
        @SerializedName("IMG_ID")
        public String IMG_ID;
        @SerializedName("IMG_NAME")
        public String IMG_NAME;
        @SerializedName("SHOPP")
        public String SHOPP;
    }
}
