/*
 * Gson target for the delete-product response, holding a message and an id.
 */
package com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Gson_DELECT_PRODUCT_REQUEST_URL implements Serializable {


    @SerializedName("MSG")
    public String MSG;
    @SerializedName("ID")
    public String ID;
}
