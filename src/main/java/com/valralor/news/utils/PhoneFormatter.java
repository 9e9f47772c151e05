/*
 * Splits an 11-character phone string into groups of 3, 4 and 4; null or any other length is
 * returned unchanged.
 */
package com.valralor.news.utils;

/**
 * Shows an eleven-digit mobile number in groups: 138 0013 8000.
 */
public class PhoneFormatter {

    public static String format(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }
}
