/*
 * Turns a type string into the int item view type used by the multi-type lists; null or unknown
 * strings give -1.
 */
package com.valralor.news.utils;

/**
 * Item view types of the multi-type lists. A dynamic's type ("1"/"4" image, "2" article, "3" text)
 * has the code of its template's name ("DYNAMIC_IMAGE", "WENZHANG", "DYNAMIC_ARTICLE"); feedback
 * messages are "feed"/"response" and notices "notice1".."notice7". Anything else is -1.
 */
public class CodeUtils {

    public static int getTypeCode(String type) {
        if (type == null) return -1;
        switch (type) {
            case "1": case "4": case "DYNAMIC_IMAGE": return 1;
            case "2": case "WENZHANG": return 2;
            case "3": case "DYNAMIC_ARTICLE": return 3;
            case "feed": return 10;
            case "response": return 11;
        }
        // notice1 to notice7 give 21 to 27, because charAt(6) is the digit after the six letters
        // of "notice": "notice3" gives 20 + 3 = 23. "notice8" fails the regex and gives -1.
        return type.matches("notice[1-7]") ? 20 + type.charAt(6) - '0' : -1;
    }
}
