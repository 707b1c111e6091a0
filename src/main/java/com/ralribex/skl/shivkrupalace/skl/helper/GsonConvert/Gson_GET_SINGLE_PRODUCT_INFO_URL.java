/*
 * Gson target for one product's full record. It holds scalar product fields, an IMG_LIST array of
 * image id and name pairs, a nested CUS_INFO object, and a Comment array.
 */
package com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Gson_GET_SINGLE_PRODUCT_INFO_URL implements Serializable {


    @SerializedName("ID")
    public String ID;
    @SerializedName("P_CODE")
    public String P_CODE;
    @SerializedName("P_NAME")
    public String P_NAME;
    @SerializedName("P_PRICE")
    public String P_PRICE;
    @SerializedName("P_INFO")
    public String P_INFO;
    @SerializedName("P_LENGTH")
    public String P_LENGTH;
    @SerializedName("CAT_NAME")
    public String CAT_NAME;
    /**
     * Empty by default, so a response without IMG_LIST gives an empty list.
     */
    @SerializedName("IMG_LIST")
    public ArrayList<IMG_LIST> img_lists = new ArrayList<>();

    @SerializedName("CUS_INFO")
    public CUS_INFO cus_infos = new CUS_INFO();

    @SerializedName("Comment")
    @Expose
    public List<Comment> comment = null;


    public class IMG_LIST {
        @SerializedName("IMG_ID")
        public String IMG_ID;
        @SerializedName("IMG_NAME")
        public String IMG_NAME;
    }

    public class CUS_INFO {
        @SerializedName("ID")
        public String ID;
        @SerializedName("NAME")
        public String NAME;
        @SerializedName("ADDRESS")
        public String ADDRESS;
        @SerializedName("SHOPP")
        public String SHOPP;
        @SerializedName("CONTACT_NO")
        public String CONTACT_NO;
        @SerializedName("MOBILE_NO")
        public String MOBILE_NO;
        @SerializedName("IMG")
        public String IMG;
        @SerializedName("EMAIL_ID")
        public String EMAIL_ID;
        @SerializedName("PACK_ID")
        public String PACK_ID;

    }

    /**
     * Here c_m_id is a String, while Json_COMMENT_DATA.Data maps the same key to Integer.
     */
    public class Comment {

        @SerializedName("p_m_id")
        @Expose
        public String pMId;
        @SerializedName("c_m_id")
        @Expose
        public String cMId;
        @SerializedName("c_l_id")
        @Expose
        public String cLId;
        @SerializedName("comment")
        @Expose
        public String comment;

    }
}
