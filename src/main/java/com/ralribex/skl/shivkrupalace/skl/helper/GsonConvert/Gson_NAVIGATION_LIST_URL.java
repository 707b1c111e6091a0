/*
 * Gson target for a two-level category tree: each MAIN_CATEGORY entry holds its id, its name and a
 * SUB_CAT list of id and name pairs.
 */
package com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Gson_NAVIGATION_LIST_URL implements Serializable {



    @SerializedName("MAIN_CATEGORY")
    public ArrayList<MAIN_CATEGORY> main_categories = new ArrayList<>();

    public class MAIN_CATEGORY {
        @SerializedName("MAIN_ID")
        public String MAIN_ID;
        @SerializedName("MAIN_NAME")
        public String MAIN_NAME;
        @SerializedName("SUB_CAT")
        public ArrayList<SUB_CAT> sub_cat = new ArrayList<>();

        public class SUB_CAT {

            @SerializedName("ID")
            public String ID;
            @SerializedName("NAME")
            public String NAME;

        }
    }
}
