package com.valralor.news.module.messagepage;

/**
 * Lets child pages tell the host that the stored red-point counts changed, so the host redraws its
 * dots.
 */
public interface MessageCallback {

    void onRedPointChanged();
}
