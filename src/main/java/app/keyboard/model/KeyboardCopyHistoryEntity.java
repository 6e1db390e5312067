/*
 * Room entity for the KeyboardCopyHistoryEntity table; each row holds one piece of copied text
 * with its language and save time, and the primary key is generated by Room.
 */
package app.keyboard.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "KeyboardCopyHistoryEntity")
public class KeyboardCopyHistoryEntity {
    /**
     * Because the type is Long, a null id on insert lets Room assign the key.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;

    @ColumnInfo(name = "language")
    public String language;

    @ColumnInfo(name = "saveTime")
    public Long saveTime;

    @ColumnInfo(name = "copyContent")
    public String copyContent;

    public KeyboardCopyHistoryEntity(String language, Long saveTime, String copyContent) {
        this.language = language;
        this.saveTime = saveTime;
        this.copyContent = copyContent;
    }

    @Override
    public String toString() {
        return "KeyboardCopyHistoryEntity{" +
                "id=" + id +
                ", language='" + language + '\'' +
                ", saveTime=" + saveTime +
                ", copyContent='" + copyContent + '\'' +
                '}';
    }
}
