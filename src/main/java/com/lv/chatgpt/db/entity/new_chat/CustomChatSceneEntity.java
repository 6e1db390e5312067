package com.lv.chatgpt.db.entity.new_chat;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user-made chat scene: the message sent and the reply shown, with their icons, for one role
 * and scene (table created in version 7).
 */
@Entity
public class CustomChatSceneEntity {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public String language;
    public Long roleId;
    public Long sceneId;
    public String sendIcon;
    public String sendContent;
    public String replyIcon;
    public String replyContent;
    public Long saveTime;
}
