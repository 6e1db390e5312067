/*
 * Stand-in for EasyPhotos' AlbumItem (com.github.HuanTanSheng:EasyPhotos), which the registry does
 * not serve. One album (a folder, or all photos) and its photos, newest first.
 */
package com.huantansheng.easyphotos.models.album.entity;

import java.util.ArrayList;

public class AlbumItem {

    public String name;
    public ArrayList<Photo> photos = new ArrayList<>();

    public AlbumItem(String name) {
        this.name = name;
    }
}
