/*
 * Plain holder for one gallery file: its path and whether it is selected.
 */
package com.lanvanex.rockuapps.community.adapter;

public class GalleryImage {

    public String path;
    public boolean selected;
}
