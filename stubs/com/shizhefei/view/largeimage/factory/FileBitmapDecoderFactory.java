// Stands in for LargeImageView's FileBitmapDecoderFactory: names the image file to show.
package com.shizhefei.view.largeimage.factory;

import java.io.File;

public class FileBitmapDecoderFactory {
    public final String path;

    public FileBitmapDecoderFactory(File file) {
        path = file.getPath();
    }
}
