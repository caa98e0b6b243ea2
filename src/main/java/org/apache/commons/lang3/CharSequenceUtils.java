/*
 * Compares a region of one character sequence with a region of another, optionally ignoring case,
 * and accepts any CharSequence rather than only String.
 */
package org.apache.commons.lang3;

public class CharSequenceUtils {
    static boolean regionMatches(CharSequence cs, boolean ignoreCase, int thisStart, CharSequence substring, int start, int length) {
        // Two Strings are handed to String.regionMatches, which does its own range checks.
        if ((cs instanceof String) && (substring instanceof String)) {
            String string = (String) cs;
            String string2 = (String) substring;
            return string.regionMatches(ignoreCase, thisStart, string2, start, length);
        }
        int index1 = thisStart;
        int index2 = start;
        int tmpLen = length;
        // A region running past either end returns false before any charAt call; for example, cs
        // of length 5 with thisStart 3 and length 4.
        if ((cs.length() - thisStart < length) || (substring.length() - start < length)) {
            return false;
        }
        if (thisStart < 0 || start < 0 || length < 0) {
            return false;
        }
        // tmpLen counts down the characters left and reaches zero after length matches, so a
        // length of 0 returns true at once.
        while (true) {
            int tmpLen2 = tmpLen;
            tmpLen = tmpLen2 - 1;
            if (tmpLen2 <= 0) {
                return true;
            }
            int pos1 = index1;
            index1++;
            char c1 = cs.charAt(pos1);
            int pos2 = index2;
            index2++;
            char c2 = substring.charAt(pos2);
            if (c1 != c2) {
                if (!ignoreCase) {
                    return false;
                } else {
                    // compare both the upper and the lower case forms of the characters
                    if (Character.toUpperCase(c1) != Character.toUpperCase(c2) &&
                            Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
                        return false;
                    }

                }


            }
        }
    }
}
