/*
 * Gson target for the login permission response: id, message and status.
 */
package com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Gson_LOGIN_PERMISSOIN_URL implements Serializable {

    /**
     * The JSON key is ID, but the Java field is USER_ID.
     */
    @SerializedName("ID")
    public String USER_ID;
    @SerializedName("MSG")
    public String MSG;
    @SerializedName("STATUS")
    public String STATUS;


}
