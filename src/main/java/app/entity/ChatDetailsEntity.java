/*
 * Row model for a multi-type chat list: getItemType hands the adapter the itemType chosen at
 * construction, and the adapter uses it to pick a row layout. The long constructor fills a full
 * chat exchange: language, role, scene, sent and reply text, reply icon, jump target, example tag,
 * hint, time and type. The short constructor fills only the type, icon, video and hint used by
 * header and hint rows. Neither constructor sets id or sendIcon, and the long one also leaves
 * video null.
 */
package app.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChatDetailsEntity implements MultiItemEntity{

    public Long id;
    public String language;
    /**
     * 角色id
     */
    public Long roleId;
    /**
     * 场景id
     */
    public Long sceneId;
    /**
     * 发送的内容
     */
    public String sendContent;
    /**
     * 发送的图片
     */
    public String sendIcon;
    /**
     * 接送到的内容
     */
    public String replyContent;
    /**
     * 接送到的图片地址
     */
    public String replyIcon;
    /**
     * 一键提问的示例
     */
    public String chatExample;
    /**
     * 保存的时间
     */
    public Long saveTime;
    /**
     * 视频的地址
     */
    public String video;
    /**
     * 可以跳转的场景id
     */
    public String jumpSceneId;
    /**
     * 类型
     */
    public int itemType;
    /**
     * 提示
     */
    public String hint;

    public ChatDetailsEntity(String language,
                             Long roleId,
                             Long sceneId,
                             String sendContent,
                             String replyContent,
                             String replyIcon,
                             String jumpSceneId,
                             String chatExample,
                             String hint,
                             Long saveTime,
                             int itemType){
        this.language=language;
        this.roleId=roleId;
        this.sceneId=sceneId;
        this.sendContent=sendContent;
        this.replyContent=replyContent;
        this.replyIcon=replyIcon;

        this.chatExample=chatExample;
        this.hint=hint;
        this.saveTime=saveTime;
        this.jumpSceneId=jumpSceneId;
        this.itemType=itemType;
    }

    /**
     * Used for non-chat rows, so language, role, scene, both content fields, chatExample,
     * jumpSceneId and saveTime all stay null.
     */
    public ChatDetailsEntity(int itemType,String replyIcon,String video,String hint){
        this.itemType=itemType;
        this.replyIcon=replyIcon;
        this.video=video;
        this.hint=hint;
    }

    /**
     * Required by MultiItemEntity; it returns exactly the type passed to whichever constructor
     * built the row.
     */
    @Override
    public int getItemType(){
        return itemType;
    }

    /**
     * Lists every field for logging or debugging; null references appear as the text null.
     */
    @Override
    public String toString(){
        return "ChatDetailsEntity{" +
                "id=" + id +
                ", language='" + language + '\'' +
                ", roleId=" + roleId +
                ", sceneId=" + sceneId +
                ", sendContent='" + sendContent + '\'' +
                ", sendIcon='" + sendIcon + '\'' +
                ", replyContent='" + replyContent + '\'' +
                ", replyIcon='" + replyIcon + '\'' +
                ", chatExample='" + chatExample + '\'' +
                ", saveTime=" + saveTime +
                ", video='" + video + '\'' +
                ", jumpSceneId='" + jumpSceneId + '\'' +
                ", itemType=" + itemType +
                "', hint=" + hint +
                '}';
    }
}
