/*
 * Gson target for the registration response, holding an id and a message.
 */
package com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Gson_REGISTERATION_REQUEST_URL implements Serializable {


    @SerializedName("ID")
    public String ID;
    @SerializedName("MSG")
    public String MSG;
}
