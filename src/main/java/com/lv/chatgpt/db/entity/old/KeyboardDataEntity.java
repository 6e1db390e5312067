package com.lv.chatgpt.db.entity.old;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Keyboard scene row of the first schema (KeyboardSceneType added in version 3). Later versions
 * keep scenes in KeyboardDataEntityCode3 and KeyboardTypeDataEntity; the table is kept so old
 * files still validate.
 */
@Entity
public class KeyboardDataEntity {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public String language;
    public String scene;
    public String sceneDetailDescription;
    public Long saveTime;
    @ColumnInfo(name = "KeyboardSceneType")
    public String keyboardSceneType;
}
