/*
 * Names a page to select and optional prompt text; HOME_CHAT is a ready-made page name, and both
 * fields have plain accessors.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class HomePageSwitchingBean {
    /**
     * Compare selectedPage with equals rather than ==, since a string built at runtime may not be
     * the same instance as this constant.
     */
    public final static String HOME_CHAT = "HOME_CHAT";
    private String selectedPage;
    private String promptContent;

    public HomePageSwitchingBean(String selectedPage, String promptContent) {
        this.selectedPage = selectedPage;
        this.promptContent = promptContent;
    }

    public String getPromptContent() {
        return promptContent;
    }

    public String getSelectedPage() {
        return selectedPage;
    }

    public void setPromptContent(String promptContent) {
        this.promptContent = promptContent;
    }

    public void setSelectedPage(String selectedPage) {
        this.selectedPage = selectedPage;
    }

    @Override
    public String toString() {
        return "HomePageSwitchingBean{" +
                "selectedPage='" + selectedPage + '\'' +
                ", promptContent='" + promptContent + '\'' +
                '}';
    }
}
