package com.lv.chatgpt.db.entity.search;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One search text per row, with its language and save time.
 */
@Entity
public class SearchHistoryEntity {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public String language;       //当前语言
    public String searchContent;  //搜索内容
    public Long saveTime;         //保存时间

    /**
     * id stays null so an insert generates it.
     */
    public SearchHistoryEntity(String language, String searchContent, Long saveTime) {
        this.language = language;
        this.searchContent = searchContent;
        this.saveTime = saveTime;
    }
}
