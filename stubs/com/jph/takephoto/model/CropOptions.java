// Stand-in for TakePhoto 4.x (com.jph.takephoto.model), not served: crop settings. Cropping is a
// plain pass-through here: the picked image is kept whole.
package com.jph.takephoto.model;

public class CropOptions {

    private boolean withOwnCrop;

    private CropOptions() {
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
