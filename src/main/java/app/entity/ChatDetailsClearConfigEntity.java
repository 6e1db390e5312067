/*
 * Plain data holder for a clear-session record keyed by language, role and scene, with a save
 * time. Values arrive only through the constructor, which leaves id unset, so id stays null until
 * something assigns it.
 */
package app.entity;

public class ChatDetailsClearConfigEntity{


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
     * 保存的时间
     */
    public Long saveTime;
    public String clearSession;

    public ChatDetailsClearConfigEntity(String language,
                                        Long roleId,
                                        Long sceneId,
                                        Long saveTime,
                                        String clearSession){
        this.language=language;
        this.roleId=roleId;
        this.sceneId=sceneId;
        this.saveTime=saveTime;
        this.clearSession=clearSession;
    }

    /**
     * Prints every field, including id, and wraps the two string fields in single quotes; null
     * values print as the text null.
     */
    @Override
    public String toString(){
        return "ChatDetailsClearConfigEntity{" +
                "id=" + id +
                ", language='" + language + '\'' +
                ", roleId=" + roleId +
                ", sceneId=" + sceneId +
                ", saveTime=" + saveTime +
                ", clearSession='" + clearSession + '\'' +
                '}';
    }
}
