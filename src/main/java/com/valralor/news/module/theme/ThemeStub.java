/*
 * Declares an empty public class with no fields or methods.
 */
package com.valralor.news.module.theme;

public class ThemeStub {
}
