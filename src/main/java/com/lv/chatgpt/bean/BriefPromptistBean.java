package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Row of /api/scene/brief_prompt: a role and the short prompts of its scenes.
 */
@Keep
public class BriefPromptistBean {
    private long roleId;
    private String roleName;
    private List<BriefSceneBean> sceneList;

    public long getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public List<BriefSceneBean> getSceneList() {
        return sceneList;
    }

    @Keep
    public static class BriefSceneBean {
        private long sceneId;
        private String sceneName;
        private String promptWord;
        private String icon;
        private long roleId;

        public long getSceneId() {
            return sceneId;
        }

        public String getSceneName() {
            return sceneName;
        }

        public String getPromptWord() {
            return promptWord;
        }

        public String getIcon() {
            return icon;
        }

        public long getRoleId() {
            return roleId;
        }
    }
}
