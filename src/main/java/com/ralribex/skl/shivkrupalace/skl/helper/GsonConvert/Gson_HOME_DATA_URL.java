/*
 * Gson target for the home screen response, split into a BANNER array and a PRODUCT array, each
 * mapped to its own entry type.
 */
package com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Gson_HOME_DATA_URL implements Serializable {


    /**
     * Both lists start empty, so a response lacking either key still gives a usable empty list.
     */
    @SerializedName("BANNER")
    public ArrayList<BANNER> banners = new ArrayList<>();
    @SerializedName("PRODUCT")
    public ArrayList<PRODUCT> products = new ArrayList<>();

    public class BANNER {

        @SerializedName("ID")
        public String ID;
        @SerializedName("NAME")
        public String NAME;
        @SerializedName("DATA")
        public String DATA;
        @SerializedName("CATEGORY_ID")
        public String CATEGORY_ID;


    }

    /**
     * Same fields as the category and user product entries, kept as separate types with string
     * values.
     */
    public class PRODUCT {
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
