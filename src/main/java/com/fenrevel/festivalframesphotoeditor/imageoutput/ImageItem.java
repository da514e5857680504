package com.fenrevel.festivalframesphotoeditor.imageoutput;

public class ImageItem {
    public String path = null;

    /**
     * Only thumb is stored; thumbId and installed are ignored.
     */
    public ImageItem(String thumb, String thumbId, boolean installed) {
        this.path = thumb;
    }
}
