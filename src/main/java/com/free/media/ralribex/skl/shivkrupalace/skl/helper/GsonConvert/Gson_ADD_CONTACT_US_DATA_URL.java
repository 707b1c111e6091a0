/*
 * Holds a Gson-parsed response with two string fields, read from the JSON keys "ID" and "MSG".
 */
package com.free.media.ralribex.skl.shivkrupalace.skl.helper.GsonConvert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Gson_ADD_CONTACT_US_DATA_URL implements Serializable {


    @SerializedName("ID")
    public String ID;

    @SerializedName("MSG")
    public String MSG;

}
