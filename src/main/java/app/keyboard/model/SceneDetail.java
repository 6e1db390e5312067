/*
 * Room entity stored in the KeyboardDataEntityCode3 table. Each row describes one scene: its text,
 * a detailed description, the scene type and type title it belongs to, the language and the save
 * time.
 */
package app.keyboard.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "KeyboardDataEntityCode3")
public class SceneDetail {
    @PrimaryKey(autoGenerate = true)
    public Long id;

    @ColumnInfo(name = "language")
    public String language;

    /**
     * Room builds rows through this no-argument constructor and fills the public fields directly.
     */
    public SceneDetail() {}

    @Ignore
    public SceneDetail(String language, String scene, String sceneDetailDescription, String keyboardSceneType, Long saveTime, String sceneTypeTitle) {
        this.language = language;
        this.scene = scene;
        this.sceneDetailDescription = sceneDetailDescription;
        this.keyboardSceneType = keyboardSceneType;
        this.saveTime = saveTime;
        this.sceneTypeTitle = sceneTypeTitle;
    }

    @ColumnInfo(name = "scene")
    public String scene;

    @ColumnInfo(name = "sceneDetailDescription")
    public String sceneDetailDescription;

    @ColumnInfo(name = "keyboardSceneType")
    public String keyboardSceneType;

    @ColumnInfo(name = "saveTime")
    public Long saveTime;

    @ColumnInfo(name = "sceneTypeTitle")
    public String sceneTypeTitle;

    @Override
    public String toString() {
        // The label reads KeyboardDataEntity, and keyboardSceneType and sceneTypeTitle do not
        // appear in the output.
        return "KeyboardDataEntity{" +
                "id=" + id +
                ", language='" + language + '\'' +
                ", scene='" + scene + '\'' +
                ", sceneDetailDescription='" + sceneDetailDescription + '\'' +
                ", saveTime=" + saveTime +
                '}';
    }
}
