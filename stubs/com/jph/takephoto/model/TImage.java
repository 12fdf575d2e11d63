// Stand-in for TakePhoto 4.x (com.jph.takephoto.model), not served: one picked or captured image.
// Compression is a plain pass-through here, so the compressed path is the image file itself.
package com.jph.takephoto.model;

public class TImage {

    private final String compressPath;

    public TImage(String path) {
        this.compressPath = path;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
