package app.keyboard.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * The table name is fixed here, so renaming the class leaves the stored table unchanged.
 */
@Entity(tableName = "keyboard_data_table")
public class SceneDetail {
    @PrimaryKey(autoGenerate = true)
    public Long id;

    @ColumnInfo(name = "language")
    public String language;

    /**
     * Room builds rows through this no-argument constructor and the public fields.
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

    @ColumnInfo(name = "scene_detail_description")
    public String sceneDetailDescription;

    @ColumnInfo(name = "scene_tag")
    public String keyboardSceneType;

    @ColumnInfo(name = "save_time")
    public Long saveTime;

    @ColumnInfo(name = "scene_logo")
    public String sceneTypeTitle;

    @Override
    public String toString() {
        return "KeyboardDataEntity{" +
                "id=" + id +
                ", language='" + language + '\'' +
                ", scene='" + scene + '\'' +
                ", sceneDetailDescription='" + sceneDetailDescription + '\'' +
                ", saveTime=" + saveTime +
                '}';
    }
}
