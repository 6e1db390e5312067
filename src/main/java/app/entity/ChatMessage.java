package app.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One message of the chat history (table ChatContentEntity): who sent it (IdentityType, e.g.
 * "user"), what kind of content it is and the text itself.
 */
@Entity(tableName = "ChatContentEntity")
public class ChatMessage {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public String language;      //当前语言
    public String contentType;   //内容类型
    @ColumnInfo(name = "IdentityType")
    public String identityType;  //发送者身份
    public String content;       //内容
    public Long saveTime;        //保存时间
    public int itemType;         //列表条目类型

    /**
     * id stays null so an insert generates it.
     */
    public ChatMessage(String language, String contentType, String identityType, String content, Long saveTime, int itemType) {
        this.language = language;
        this.contentType = contentType;
        this.identityType = identityType;
        this.content = content;
        this.saveTime = saveTime;
        this.itemType = itemType;
    }
}
