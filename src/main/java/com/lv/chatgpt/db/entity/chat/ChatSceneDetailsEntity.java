package com.lv.chatgpt.db.entity.chat;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One question and its answer inside a chat session; questionSceneType names the session
 * (ChatSceneEntity.questionSceneType). Field names are the column names of the table.
 */
@Entity
public class ChatSceneDetailsEntity {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public String language;              //当前语言
    public String questionSceneType;     //所属会话标识
    public String questionTitleContent;  //提问内容
    public String questionReplyContent;  //回答内容
    public Long saveTime;                //保存时间
    public String aIAvatar;              //AI头像

    /**
     * An empty row that the chat screen fills in field by field.
     */
    @Ignore
    public ChatSceneDetailsEntity() {
    }

    /**
     * id stays null so an insert generates it.
     */
    public ChatSceneDetailsEntity(String language, String questionSceneType, String questionTitleContent,
                                  String questionReplyContent, Long saveTime, String aIAvatar) {
        this.language = language;
        this.questionSceneType = questionSceneType;
        this.questionTitleContent = questionTitleContent;
        this.questionReplyContent = questionReplyContent;
        this.saveTime = saveTime;
        this.aIAvatar = aIAvatar;
    }

    public String getQuestion() {
        return questionTitleContent;
    }

    public void setQuestion(String question) {
        this.questionTitleContent = question;
    }

    public void setAnswer(String answer) {
        this.questionReplyContent = answer;
    }

    @Override
    public String toString() {
        return "ChatSceneDetailsEntity{" +
                "id=" + id +
                ", language='" + language + '\'' +
                ", questionSceneType='" + questionSceneType + '\'' +
                ", questionTitleContent='" + questionTitleContent + '\'' +
                ", questionReplyContent='" + questionReplyContent + '\'' +
                ", saveTime=" + saveTime +
                ", aIAvatar='" + aIAvatar + '\'' +
                '}';
    }
}
