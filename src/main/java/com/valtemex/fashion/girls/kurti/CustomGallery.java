package com.valtemex.fashion.girls.kurti;

/**
 * Plain data holder pairing a path string with a selection flag, initially false.
 */
public class CustomGallery {

    public String sdcardPath;
    public boolean isSeleted = false;
}
