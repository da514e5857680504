/*
 * Plain holder that pairs a drawable resource id with a name; both fields are public and can be
 * changed.
 */
package com.fenrevel.festivalframesphotoeditor.frames;

/**
 * A frame or a category: its drawable and the festival it belongs to.
 */
public class FrameItem {
    public int resId;
    public String name;

    public FrameItem(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }
}
