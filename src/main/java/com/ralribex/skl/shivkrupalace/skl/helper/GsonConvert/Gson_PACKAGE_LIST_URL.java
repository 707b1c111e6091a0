/*
 * Gson target for the PACKAGE_LIST array; each package has id, name, quantity and rate.
 */
package com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Gson_PACKAGE_LIST_URL implements Serializable {


    @SerializedName("PACKAGE_LIST")
    public ArrayList<PACKAGE_LIST>  package_lists = new ArrayList<>();

    public class PACKAGE_LIST{

        @SerializedName("ID")
        public String ID;
        @SerializedName("NAME")
        public String NAME;
        /**
         * QTY and RATE arrive as strings and need parsing for any arithmetic.
         */
        @SerializedName("QTY")
        public String QTY;
        @SerializedName("RATE")
        public String RATE;
    }
}
