package com.ralribex.skl.shivkrupalace.skl.utils;

public class ServerConstant {

    /**
     * Must end with a slash, because FOLDER_LOCATION appends "api/" directly. The field is not
     * final, but reassigning it later leaves every URL below unchanged, since they are built once
     * when the class initializes. The system property shop.host points it at another server.
     */
    public static String HOST_NAME = System.getProperty("shop.host", "https://api-server.example/");

    public static String FOLDER_LOCATION = HOST_NAME + "api/";
    /**
     * Each endpoint is HOST_NAME + "api/" + a script name, for example HOST_NAME + "api/" +
     * "Login.php". The server expects these file names exactly, including their spelling and case.
     */
    public static String LOGIN_REQUEST_URL = FOLDER_LOCATION + "Login.php";
    public static String LOGIN_PERMISSOIN_URL = FOLDER_LOCATION + "Get_Cus_Status.php";
    public static String LOGOUT_REQUEST_URL = FOLDER_LOCATION + "LogOut.php";
    public static String REGISTERATION_REQUEST_URL = FOLDER_LOCATION + "Register_Customer.php";
    public static String CHANGE_PASSWORD_URL = FOLDER_LOCATION + "Change_Password.php";
    public static String ADD_PRODUCT_REQUSET_URL = FOLDER_LOCATION + "Add_Product.php";
    public static String GET_PRODUCT_LIST_BY_CATEGORY_URL = FOLDER_LOCATION + "Category_By_product_List.php";
    public static String GET_USER_PRODUCT_LIST_URL = FOLDER_LOCATION + "Cus_Self_Product_List.php";
    public static String DELECT_PRODUCT_REQUEST_URL = FOLDER_LOCATION + "Delete_product.php";
    public static String GET_SINGLE_PRODUCT_INFO_URL = FOLDER_LOCATION + "Product_Description.php";
    public static String JOIN_CATEGORY_LIST_URL = FOLDER_LOCATION + "Marg_Category_List.php";
    public static String NAVIGATION_LIST_URL = FOLDER_LOCATION + "Navigation_List.php";
    public static String ALL_CUSTOMER_LIST_URL = FOLDER_LOCATION + "All_Customer_List.php";
    public static String PACKAGE_LIST_URL = FOLDER_LOCATION + "Package_List.php";
    public static String ADD_CONTACT_US_DATA_URL = FOLDER_LOCATION + "Contact_Us.php";
    public static String EXTRA_PAGE_LIST_URL = FOLDER_LOCATION + "Extra_Page.php";
    public static String HOME_DATA_URL = FOLDER_LOCATION + "Home.php";
    public static String Add_Comment = FOLDER_LOCATION + "Add_Comment.php";

}
