package com.ralribex.skl.shivkrupalace.skl.utils;

public class AppConstant {
/**
 * Not final, so any class can reassign this name.
 */
public static String PREF_NM = "skl_simba";
}
