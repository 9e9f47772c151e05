/*
 * Contract for publishing a mood: one call carries the mood id, the text, the local image paths
 * and the location.
 */
package com.valralor.news.module.mood.moodissued.contract;

import java.util.List;

public interface IssuedPresenter {
    /** Uploads the image files (if any), then posts the mood with their urls. */
    void issue(String moodId, String content, List<String> imagePaths, String location);
}
