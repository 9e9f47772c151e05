// Stands in for LargeImageView's largeimage.a.b (its file decoder factory): names the image file to show.
package com.shizhefei.view.largeimage.a;

import java.io.File;

public class b {
    public final String path;

    public b(File file) {
        path = file.getPath();
    }
}
