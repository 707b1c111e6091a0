package com.ralribex.skl.shivkrupalace.skl.utils;

public class AppConstant {
/**
 * Not final, so any class can reassign this name.
 */
public static String PREF_NM = "skl_simba";
/**
 * The toast shown when a request to the server fails.
 */
public static final String REQUEST_FAILED = "Request failed, please try again.";
}
