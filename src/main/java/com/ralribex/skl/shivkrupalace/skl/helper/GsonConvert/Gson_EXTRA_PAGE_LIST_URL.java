/*
 * Gson fills extra_page_lists from a reply's EXTRA_PAGE_LIST array, one EXTRA_PAGE_LIST per entry
 * holding its ID, NAME and DATA strings. A reply without that key leaves the empty list the field
 * starts with.
 */
package com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Extra pages for the drawer: a name and the page's HTML.
 */
public class Gson_EXTRA_PAGE_LIST_URL implements Serializable {

    @SerializedName("EXTRA_PAGE_LIST")
    public ArrayList<EXTRA_PAGE_LIST> extra_page_lists = new ArrayList<>();

    public class EXTRA_PAGE_LIST {
        @SerializedName("ID")
        public String ID;
        @SerializedName("NAME")
        public String NAME;
        @SerializedName("DATA")
        public String DATA;
    }
}
