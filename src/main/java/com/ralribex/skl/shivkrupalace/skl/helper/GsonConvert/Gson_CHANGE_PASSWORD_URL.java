/*
 * Gson target for the change-password response; the USER_DETAILS object maps onto the shared
 * Json_USER_DETAILS record.
 */
package com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Gson_CHANGE_PASSWORD_URL implements Serializable {


    @SerializedName("USER_DETAILS")
    public Json_USER_DETAILS json_user_details;
}
