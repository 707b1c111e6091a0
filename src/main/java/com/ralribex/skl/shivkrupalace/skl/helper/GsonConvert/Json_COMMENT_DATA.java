/*
 * Gson target for a comment response: a status, a message, and a data object echoing the comment's
 * ids and text.
 */
package com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Json_COMMENT_DATA {

    @SerializedName("data")
    @Expose
    public Data data;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("MSG")
    @Expose
    public String mSG;


    public class Data {

        @SerializedName("p_m_id")
        @Expose
        public String pMId;
        /**
         * Mapped as Integer here, while the Comment entries in Gson_GET_SINGLE_PRODUCT_INFO_URL
         * map c_m_id as String.
         */
        @SerializedName("c_m_id")
        @Expose
        public Integer cMId;
        @SerializedName("c_l_id")
        @Expose
        public String cLId;
        @SerializedName("comment")
        @Expose
        public String comment;

    }
}
