/*
 * Tests whether one character sequence occurs in another, ignoring case, by trying a
 * case-insensitive region match at each start offset.
 */
package org.apache.commons.lang3;

public class StringUtils {
    public static boolean containsIgnoreCase(CharSequence text, CharSequence searchCharSeq) {
        if (text == null || searchCharSeq == null) {
            return false;
        }

        final int searchCharSeqLength = searchCharSeq.length();
        // If the search is longer than the text, maxShift is negative and the loop never runs; an
        // empty search matches at offset 0 and returns true.
        int maxShift = text.length() - searchCharSeqLength;

        // case-insensitive match at every possible offset
        for (int shift = 0; shift <= maxShift; shift++) {
            if (CharSequenceUtils.regionMatches(text, true, shift, searchCharSeq, 0, searchCharSeqLength)) {
                return true;
            }

        }
        return false;
    }
}
