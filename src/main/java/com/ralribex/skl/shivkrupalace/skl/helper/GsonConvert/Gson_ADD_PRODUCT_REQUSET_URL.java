/*
 * Gson target for the add-product response: the new product id, a message, and the image list as
 * one string.
 */
package com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Gson_ADD_PRODUCT_REQUSET_URL implements Serializable {


    @SerializedName("P_ID")
    public String P_ID;
    @SerializedName("MSG")
    public String MSG;
    @SerializedName("IMG_LIST")
    public String IMG_LIST;

}
