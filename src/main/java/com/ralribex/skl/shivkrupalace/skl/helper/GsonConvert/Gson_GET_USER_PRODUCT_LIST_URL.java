/*
 * Gson target for the user's product list: each GET_USER_PRODUCT_LIST entry has id, code, name,
 * price, and one image id and name.
 */
package com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Gson_GET_USER_PRODUCT_LIST_URL implements Serializable {

    @SerializedName("GET_USER_PRODUCT_LIST")
    public ArrayList<GET_USER_PRODUCT_LIST> get_user_product_lists = new ArrayList<>();

    public class GET_USER_PRODUCT_LIST {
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

    }
}
