/*
 * Gson target for the customer list: the ALL_CUSTOMER_LIST array becomes one entry per customer
 * with id, name, address, contact number and SHOPP.
 */
package com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Gson_ALL_CUSTOMER_LIST_URL implements Serializable {


    @SerializedName("ALL_CUSTOMER_LIST")
    public ArrayList<ALL_CUSTOMER_LIST> all_customer_lists = new ArrayList<>();

    public class ALL_CUSTOMER_LIST {
        @SerializedName("ID")
        public String ID;
        @SerializedName("NAME")
        public String NAME;
        @SerializedName("ADDRESS")
        public String ADDRESS;
        @SerializedName("CONTACT_NO")
        public String CONTACT_NO;
        @SerializedName("SHOPP")
        public String SHOPP;
    }
}
