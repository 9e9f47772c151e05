package com.valralor.news.bean.dynamic;

import com.valralor.news.bean.comment.CommentImage;

/**
 * An image of a dynamic, shaped like a comment image (url, geo, large).
 */
public class DynamicImage extends CommentImage {
}
