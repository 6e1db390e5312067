/*
 * Room entity for the KeyboardChatEntity table. Each row stores one question and its reply,
 * together with the scene it was asked in (type, name, id and logo), the language and the save
 * time. The constructor sets every column except id. setReply is the only setter, so the reply can
 * be changed after the row is built.
 */
package app.keyboard.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "KeyboardChatEntity")
public class ChatEntity {
    /**
     * Because the type is Long, Room treats null as unset on insert and assigns the next generated
     * key.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;

    @ColumnInfo(name = "questionSceneType")
    public Long questionSceneType;

    @ColumnInfo(name = "language")
    public String language;

    @ColumnInfo(name = "saveTime")
    public Long saveTime;

    @ColumnInfo(name = "askQuestion")
    public String askQuestion;

    @ColumnInfo(name = "reply")
    public String reply;

    @ColumnInfo(name = "sceneName")
    public String sceneName;

    @ColumnInfo(name = "sceneId")
    public Long sceneId;

    @ColumnInfo(name = "scenesLogo")
    public String scenesLogo;

    /**
     * Room can use this constructor because its parameter names match the fields; id stays null so
     * that the insert generates it.
     */
    public ChatEntity(Long questionSceneType, String language, Long saveTime, String askQuestion, String reply, String sceneName, Long sceneId, String scenesLogo) {
        this.questionSceneType = questionSceneType;
        this.language = language;
        this.saveTime = saveTime;
        this.askQuestion = askQuestion;
        this.reply = reply;
        this.sceneName = sceneName;
        this.sceneId = sceneId;
        this.scenesLogo = scenesLogo;
    }

    public String getAskQuestion() {
        return askQuestion;
    }

    public String getReply() {
        return reply;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getScenesLogo() {
        return scenesLogo;
    }

    /**
     * The reply is the only field with a setter, so an existing row can get a new reply while the
     * question and scene stay as they are.
     */
    public void setReply(String reply) {
        this.reply = reply;
    }

    @Override
    public String toString() {
        return "KeyboardChatEntity{" +
                "id=" + id +
                ", questionSceneType=" + questionSceneType +
                ", language='" + language + '\'' +
                ", saveTime=" + saveTime +
                ", askQuestion='" + askQuestion + '\'' +
                ", reply='" + reply + '\'' +
                ", sceneName='" + sceneName + '\'' +
                ", sceneId=" + sceneId +
                ", scenesLogo='" + scenesLogo + '\'' +
                '}';
    }
}
