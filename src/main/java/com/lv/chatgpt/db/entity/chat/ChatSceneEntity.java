package com.lv.chatgpt.db.entity.chat;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One chat session (场景对话) per row: its first question, the latest answer, the AI avatar and
 * whether the title was renamed. Field names are the column names of the ChatSceneEntity table.
 */
@Entity
public class ChatSceneEntity {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public String language;              //当前语言
    public String questionSceneType;     //会话标识
    public String questionTitleContent;  //标题(提问内容)
    public String questionReplyContent;  //回答内容
    public Long saveTime;                //保存时间
    public String aIAvatar;              //AI头像
    public String isAlternateTitle;      //标题是否被修改过

    /**
     * id and aIAvatar are not taken here; id is assigned on insert.
     */
    public ChatSceneEntity(String language, String questionSceneType, String questionTitleContent,
                           String questionReplyContent, Long saveTime, String isAlternateTitle) {
        this.language = language;
        this.questionSceneType = questionSceneType;
        this.questionTitleContent = questionTitleContent;
        this.questionReplyContent = questionReplyContent;
        this.saveTime = saveTime;
        this.isAlternateTitle = isAlternateTitle;
    }

    @Override
    public String toString() {
        return "ChatSceneEntity{" +
                "id=" + id +
                ", language='" + language + '\'' +
                ", questionSceneType='" + questionSceneType + '\'' +
                ", questionTitleContent='" + questionTitleContent + '\'' +
                ", questionReplyContent='" + questionReplyContent + '\'' +
                ", saveTime=" + saveTime +
                ", aIAvatar='" + aIAvatar + '\'' +
                ", isAlternateTitle='" + isAlternateTitle + '\'' +
                '}';
    }
}
