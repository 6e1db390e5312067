/*
 * Stand-in for EasyPhotos' Album (com.github.HuanTanSheng:EasyPhotos), which the registry does not
 * serve. The all-photos album first, then one per folder.
 */
package com.huantansheng.easyphotos.models.album.entity;

import java.util.ArrayList;

public class Album {

    public ArrayList<AlbumItem> albumItems = new ArrayList<>();
}
