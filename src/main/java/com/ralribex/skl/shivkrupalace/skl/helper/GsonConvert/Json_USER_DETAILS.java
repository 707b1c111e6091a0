/*
 * User record shared by the login and change-password responses. Field names match their JSON keys
 * except the id.
 */
package com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Json_USER_DETAILS implements Serializable {


    /**
     * JSON key ID maps to USER_ID.
     */
    @SerializedName("ID")
    public String USER_ID;
    @SerializedName("MSG")
    public String MSG;
    @SerializedName("NAME")
    public String NAME;
    @SerializedName("ADDRESS")
    public String ADDRESS;
    @SerializedName("SHOPP")
    public String SHOPP;
    @SerializedName("CONTACT_NO")
    public String CONTACT_NO;
    @SerializedName("IMG")
    public String IMG;
    @SerializedName("B_TYPE")
    public String B_TYPE;
    @SerializedName("PACK_ID")
    public String PACK_ID;
    @SerializedName("EMAIL_ID")
    public String EMAIL_ID;
    @SerializedName("PASSWORD")
    public String PASSWORD;

}
