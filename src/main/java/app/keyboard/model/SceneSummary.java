/*
 * Room entity for the KeyboardTypeDataEntity table; each row pairs a scene type with its title for
 * one language and a save time, and the key is generated on insert.
 */
package app.keyboard.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "KeyboardTypeDataEntity")
public class SceneSummary {
    @PrimaryKey(autoGenerate = true)
    public Long id;

    @ColumnInfo(name = "language")
    public String language;

    /**
     * Room builds rows through this no-argument constructor and fills the public fields directly.
     */
    public SceneSummary() {}

    @Ignore
    public SceneSummary(String language, String keyboardSceneType, String sceneTypeTitle, Long saveTime) {
        this.language = language;
        this.keyboardSceneType = keyboardSceneType;
        this.sceneTypeTitle = sceneTypeTitle;
        this.saveTime = saveTime;
    }

    @ColumnInfo(name = "keyboardSceneType")
    public String keyboardSceneType;

    @ColumnInfo(name = "sceneTypeTitle")
    public String sceneTypeTitle;

    @ColumnInfo(name = "saveTime")
    public Long saveTime;

    @Override
    public String toString() {
        return "KeyboardTypeDataEntity{" +
                "id=" + id +
                ", language='" + language + '\'' +
                ", keyboardSceneType='" + keyboardSceneType + '\'' +
                ", sceneTypeTitle='" + sceneTypeTitle + '\'' +
                ", saveTime=" + saveTime +
                '}';
    }
}
