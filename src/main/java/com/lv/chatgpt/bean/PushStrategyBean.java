/*
 * Describes one push strategy: its id, name, trigger event, pages, threshold, upper limit, time
 * settings and paused state, plus a public pushCount counter. It is Serializable and defines value
 * equality, so instances can be stored, compared or used as hash keys. equals and hashCode cover
 * the same eleven fields, which keeps them consistent. pushCount is left out of both, so counting
 * pushes never changes where an instance sits in a set or map.
 */
package com.lv.chatgpt.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

@Keep
public class PushStrategyBean implements Serializable {

    /**
     * Mutable public counter starting at 0; toString prints it, but equals and hashCode ignore it,
     * so two strategies differing only in this count compare equal.
     */
    public int pushCount = 0;
    private Integer pushStrategyId;
    /**
     * 策略名称
     **/
    private String strategyName;
    /**
     * 触发时机
     **/
    private String triggerEvent;
    /**
     * 触发页面
     **/
    private String loadPage;
    private String backPage;
    /**
     * 阈值
     **/
    private Integer threshold;
    /**
     * 上限
     **/
    private Integer upperLimit;
    /**
     * 时间类型
     **/
    private String timeType;
    /**
     * Stored as a primitive long, so it defaults to 0 and is never null; the constructor takes an
     * Integer and unboxes it into this field.
     */
    private long intervaled;
    /**
     * 触发时间
     **/
    private String time;
    /**
     * Boxed, so it can hold null; hashCode counts a null here as 0.
     */
    private Boolean paused;

    /**
     * Leaves every reference field null and intervaled and pushCount at 0, for filling through
     * setters.
     */
    public PushStrategyBean() {
    }

    /**
     * Reference arguments other than intervaled may be null, because equals compares them
     * null-safely.
     */
    public PushStrategyBean(Integer pushStrategyId, String strategyName, String triggerEvent, String loadPage, String backPage, Integer threshold, Integer upperLimit, String timeType, Integer intervaled, String time, Boolean paused) {
        this.pushStrategyId = pushStrategyId;
        this.strategyName = strategyName;
        this.triggerEvent = triggerEvent;
        this.loadPage = loadPage;
        this.backPage = backPage;
        this.threshold = threshold;
        this.upperLimit = upperLimit;
        this.timeType = timeType;
        this.intervaled = intervaled;
        this.time = time;
        this.paused = paused;
    }

    public String getBackPage() {
        return backPage;
    }

    public long getIntervaled() {
        return intervaled;
    }

    public String getLoadPage() {
        return loadPage;
    }

    public boolean getPaused() {
        return paused;
    }

    public Integer getPushStrategyId() {
        return pushStrategyId;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public Integer getThreshold() {
        return threshold;
    }

    public String getTime() {
        return time;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getTriggerEvent() {
        return triggerEvent;
    }

    public Integer getUpperLimit() {
        return upperLimit;
    }

    public void setBackPage(String backPage) {
        this.backPage = backPage;
    }

    public void setIntervaled(long intervaled) {
        this.intervaled = intervaled;
    }

    public void setLoadPage(String loadPage) {
        this.loadPage = loadPage;
    }

    /**
     * Takes a primitive, so once set through here, paused holds a non-null value.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setPushStrategyId(Integer pushStrategyId) {
        this.pushStrategyId = pushStrategyId;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setTriggerEvent(String triggerEvent) {
        this.triggerEvent = triggerEvent;
    }

    public void setUpperLimit(Integer upperLimit) {
        this.upperLimit = upperLimit;
    }

    @Override
    public String toString() {
        return "PushStrategyEntity{" +
                "pushCount=" + pushCount +
                ", pushStrategyId=" + pushStrategyId +
                ", strategyName='" + strategyName + '\'' +
                ", triggerEvent='" + triggerEvent + '\'' +
                ", loadPage='" + loadPage + '\'' +
                ", backPage='" + backPage + '\'' +
                ", threshold=" + threshold +
                ", upperLimit=" + upperLimit +
                ", timeType='" + timeType + '\'' +
                ", intervaled=" + intervaled +
                ", time='" + time + '\'' +
                ", paused=" + paused +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PushStrategyBean that = (PushStrategyBean) o;
        // Every reference field is compared null-safely, so any of them may be null here.
        return intervaled == that.intervaled && Objects.equals(pushStrategyId, that.pushStrategyId) && Objects.equals(strategyName, that.strategyName) && Objects.equals(triggerEvent, that.triggerEvent) && Objects.equals(loadPage, that.loadPage) && Objects.equals(backPage, that.backPage) && Objects.equals(threshold, that.threshold) && Objects.equals(upperLimit, that.upperLimit) && Objects.equals(timeType, that.timeType) && Objects.equals(time, that.time) && Objects.equals(paused, that.paused);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes intervaled to a Long and combines all eleven values in this order;
        // null fields contribute 0, so a bean with every field null and a zero interval still
        // hashes without error.
        return Objects.hash(pushStrategyId, strategyName, triggerEvent, loadPage, backPage, threshold, upperLimit, timeType, intervaled, time, paused);
    }

}
