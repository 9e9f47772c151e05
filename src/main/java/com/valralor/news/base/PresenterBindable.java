/*
 * Declares showTopBar and hideTopBar, which Fork_BaseFm implements through StatusBarUtils.
 */
package com.valralor.news.base;

public interface PresenterBindable {

	void showTopBar();
	void hideTopBar();
}
