/*
 * Static string helpers for case-insensitive word-start matching, joining with a delimiter and
 * grouping characters from the right.
 */
package com.dorveza.dravevan.utils;

import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {
    public static boolean containsWord(String word,String data){
        // The word must begin the text or follow a non-word character, with nothing required after
        // it, so "chef" matches "My chefs"; since "." does not match line breaks, a match is only
        // found when the data has none.
        Pattern searchWordPattern = Pattern.compile(".*(\\W|^)"+ Pattern.quote(word.toLowerCase()) + ".*");
        return Pattern.matches(searchWordPattern.toString(),data.toLowerCase());
    }

    public static String join(List<String> r, String delimiter) {
        StringBuilder sb = new StringBuilder();
        // The delimiter is placed before every item except the first, so an empty list yields "".
        String loopDelim = "";
        for(String s : r) {
            sb.append(loopDelim);
            sb.append(s);
            loopDelim = delimiter;
        }
        return sb.toString();
    }

    /* Inserts substr every interval characters, counting from the end */
    public static String insertEvery(String inputString, String substr, int interval){
        if (inputString == null){
            return "";
        }
        StringBuilder builder = new StringBuilder(inputString);
        // Example: ("1234567", ",", 3) inserts at 4 and then 1, giving "1,234,567"; stopping at i
        // > 0 keeps a separator off the front.
        for(int i = builder.length() - interval; i > 0; i-= interval){
            builder.insert(i, substr);
        }
        return builder.toString();
    }
}
