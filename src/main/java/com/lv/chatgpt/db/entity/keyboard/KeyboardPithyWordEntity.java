/*
 * Parcelable keyboard phrase record holding one prompt text with its language, role, scene, icon,
 * save time and custom flag, plus the inherited itemType. The field constructor builds new
 * entries. writeToParcel and the Parcel constructor move the same fields in the same order, and
 * CREATOR lets Android rebuild instances and arrays from a Parcel.
 */
package com.lv.chatgpt.db.entity.keyboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.lv.chatgpt.bean.BaseItemEntity;

public class KeyboardPithyWordEntity extends BaseItemEntity implements Parcelable {

    /**
     * Stays 0 after the field constructor; it is set through setId or read back from a Parcel.
     */
    public long id;
    public String language;        //当前语言
    public long roleId;            //角色id
    public String roleName;        //角色名字
    public long sceneId;           //场景id
    public String sceneName;       //场景名字
    public String promptWord;      //纯文案
    public String icon;            //图标地址
    public long saveTime;          //保存时间

    //是否是自定义的
    public boolean customScene;

    /**
     * Takes every field except id, which keeps its default of 0 until setId is called.
     */
    public KeyboardPithyWordEntity(String language, long roleId, String roleName, long sceneId,
                                   String sceneName, String promptWord, String icon, long saveTime,
                                   int itemType, boolean customScene) {
        this.language = language;
        this.roleId = roleId;
        this.roleName = roleName;
        this.sceneId = sceneId;
        this.sceneName = sceneName;
        this.promptWord = promptWord;
        this.icon = icon;
        this.saveTime = saveTime;
        this.itemType = itemType;
        this.customScene = customScene;
    }


    /**
     * Fields go out in a fixed order: id, language, roleId, roleName, sceneId, sceneName,
     * promptWord, icon, saveTime, customScene, itemType. A Parcel carries no field names, so if
     * this order changes and the Parcel constructor does not, every value after the first mismatch
     * is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(language);
        parcel.writeLong(roleId);
        parcel.writeString(roleName);
        parcel.writeLong(sceneId);
        parcel.writeString(sceneName);
        parcel.writeString(promptWord);
        parcel.writeString(icon);
        parcel.writeLong(saveTime);
        // customScene is stored as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        parcel.writeByte(customScene ? ((byte) 1) : 0);
        parcel.writeInt(itemType);
    }

    /**
     * Mirror of writeToParcel. Reads must keep exactly the same order and types as the writes.
     */
    public KeyboardPithyWordEntity(Parcel in) {
        id = in.readLong();
        language = in.readString();
        roleId = in.readLong();
        roleName = in.readString();
        sceneId = in.readLong();
        sceneName = in.readString();
        promptWord = in.readString();
        icon = in.readString();
        saveTime = in.readLong();
        customScene = in.readByte() != 0;
        itemType = in.readInt();
    }

    public static final Creator<KeyboardPithyWordEntity> CREATOR = new Creator<KeyboardPithyWordEntity>() {
        @Override
        public KeyboardPithyWordEntity createFromParcel(Parcel in) {
            return new KeyboardPithyWordEntity(in);
        }

        @Override
        public KeyboardPithyWordEntity[] newArray(int size) {
            return new KeyboardPithyWordEntity[size];
        }
    };

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getLanguage() {
        return language;
    }

    public String getPromptWord() {
        return promptWord;
    }

    public long getRoleId() {
        return roleId;
    }


    public String getRoleName() {
        return roleName;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public long getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public boolean isCustomScene() {
        return customScene;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPromptWord(String promptWord) {
        this.promptWord = promptWord;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }


    @Override
    public String toString() {
        return "KeyboardPithyWordEntity{" +
                "id=" + id +
                ", language='" + language + '\'' +
                ", roleId=" + roleId +
                ", roleName='" + roleName + '\'' +
                ", sceneId=" + sceneId +
                ", sceneName='" + sceneName + '\'' +
                ", promptWord='" + promptWord + '\'' +
                ", icon='" + icon + '\'' +
                ", saveTime=" + saveTime +

                ", customScene=" + customScene +
                ", itemType=" + itemType +
                '}';
    }
}
