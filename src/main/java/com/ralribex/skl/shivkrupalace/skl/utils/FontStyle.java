/*
 * Builds a small-caps look: lowercase ASCII letters are upper-cased and each run of them is shrunk
 * to 80% size, while existing capitals and other characters stay full size.
 */
package com.ralribex.skl.shivkrupalace.skl.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

public class FontStyle {
    public static SpannableString getSmallCapsString(String str) {
        char toCharArray[] = str.toCharArray();
        int start[] = new int[toCharArray.length];
        int end[] = new int[toCharArray.length];
        int a = 0;
        boolean isSet = false;
        for (int i = 0; i < toCharArray.length; i++) {
            if (toCharArray[i] >= 'a' && toCharArray[i] <= 'z') {
                if (!isSet) {
                    start[a] = i;
                    isSet = true;
                }
                toCharArray[i] += 'A' - 'a';
            } else {
                if (isSet) {
                    end[a++] = i;
                    isSet = false;
                }
            }
        }
        // A run that reaches the end of the string has no closing character, so its end is set
        // here; for "Ab" the run starts at 1 and ends at 2.
        if (isSet) {
            end[a] = toCharArray.length;
        }
        SpannableString sp = new SpannableString(String.valueOf(toCharArray));
        for (int i = 0; i < Math.min(start.length, end.length); i++) {
            sp.setSpan(new RelativeSizeSpan(0.8f), start[i], end[i],
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return sp;
    }
}
