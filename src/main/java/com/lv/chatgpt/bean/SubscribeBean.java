/*
 * Describes one selectable subscription option, with a type, promotion text, hint, price string, a
 * promotion flag, a selected flag and an id. All seven values come through the only constructor.
 * Two setters share the name setSalesPromotion but write different fields, so the argument type
 * decides which one changes.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

@Keep
public class SubscribeBean {
    private String type;
    private String salesPromotion;
    private String hint;
    /**
     * The price is kept as text, so no arithmetic or formatting is done on it here.
     */
    private String price;
    private boolean isSalesPromotion;
    private boolean selected;
    private int id;

    public SubscribeBean(String type, String salesPromotion, String hint, String price, boolean isSalesPromotion, boolean selected, int id) {
        this.type = type;
        this.salesPromotion = salesPromotion;
        this.hint = hint;
        this.price = price;
        this.isSalesPromotion = isSalesPromotion;
        this.selected = selected;
        this.id = id;
    }



    /**
     * The String overload replaces the promotion text; the boolean overload below changes only the
     * isSalesPromotion flag.
     */
    public void setSalesPromotion(String salesPromotion) {
        this.salesPromotion = salesPromotion;
    }

    public void setSalesPromotion(boolean salesPromotion) {
        isSalesPromotion = salesPromotion;
    }

    public String getHint() {
        return hint;
    }

    public int getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getSalesPromotion() {
        return salesPromotion;
    }

    public String getType() {
        return type;
    }

    /**
     * Reads the flag set by the constructor or by setSalesPromotion(boolean), not the promotion
     * text.
     */
    public boolean isSalesPromotion() {
        return isSalesPromotion;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The id is not included in this string, so two options that differ only by id print the same.
     */
    @Override
    public String toString() {
        return "SubscribeBean{" +
                "type='" + type + '\'' +
                ", salesPromotion='" + salesPromotion + '\'' +
                ", hint='" + hint + '\'' +
                ", price='" + price + '\'' +
                ", isSalesPromotion=" + isSalesPromotion +
                ", selected=" + selected +
                '}';
    }
}
