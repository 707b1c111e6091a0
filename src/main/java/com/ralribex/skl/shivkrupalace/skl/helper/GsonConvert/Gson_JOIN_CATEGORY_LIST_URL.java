/*
 * Gson target for the JOIN_CATEGORY_LIST array, each entry holding a category id and name.
 */
package com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Gson_JOIN_CATEGORY_LIST_URL implements Serializable {


    @SerializedName("JOIN_CATEGORY_LIST")
    public ArrayList<JOIN_CATEGORY_LIST> join_category_lists = new ArrayList<>();

    public class JOIN_CATEGORY_LIST {
        @SerializedName("ID")
        public String ID;
        @SerializedName("NAME")
        public String NAME;
    }
}
