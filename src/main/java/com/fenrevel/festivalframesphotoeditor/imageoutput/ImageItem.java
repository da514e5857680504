package com.fenrevel.festivalframesphotoeditor.imageoutput;

public class ImageItem {
    public String path = null;

    /**
     * Only path is stored; mediaId and installed are ignored.
     */
    public ImageItem(String path, String mediaId, boolean installed) {
        this.path = path;
    }
}
