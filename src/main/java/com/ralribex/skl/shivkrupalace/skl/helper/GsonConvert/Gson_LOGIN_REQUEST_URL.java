/*
 * Gson target for the login response; LOGIN_USER_DETAILS maps onto the shared Json_USER_DETAILS
 * record.
 */
package com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Gson_LOGIN_REQUEST_URL implements Serializable {


    @SerializedName("LOGIN_USER_DETAILS")
    public Json_USER_DETAILS login_user_details;
}
