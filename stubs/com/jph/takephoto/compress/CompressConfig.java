// Stand-in for TakePhoto 4.x (com.jph.takephoto.compress), not served: compression settings.
// Compression is a plain pass-through here: the image file is handed on as it is.
package com.jph.takephoto.compress;

public class CompressConfig {

    private int maxSize = 100 * 1024;

    private CompressConfig() {
    }

    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig();
    }

    /** Largest size in bytes the compressed image should have. */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public CompressConfig create() {
            return config;
        }
    }
}
