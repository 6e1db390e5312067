/*
 * Holds one history record: template id, language, style, save time and query id. The constructor
 * leaves the record id null until setId assigns it. The fields are public and can be changed
 * directly.
 */
package app.travel;

public class TravelWorldHistoryEntity {
    public Long id;

    /**
     * Boxed Long here, so it may be null, unlike the primitive template id in TravelWorldEntity.
     */
    public Long faceswapTemplateId;
    public String language;

    public String style;
    public long saveTime;
    public long queryId;

    public TravelWorldHistoryEntity(Long faceswapTemplateId, String language, String style, long saveTime, long queryId) {
        this.faceswapTemplateId = faceswapTemplateId;
        this.language = language;
        this.style = style;
        this.saveTime = saveTime;
        this.queryId = queryId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public Long getFaceswapTemplateId() {
        return faceswapTemplateId;
    }

    public String getLanguage() {
        return language;
    }

    public String getStyle() {
        return style;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public long getQueryId() {
        return queryId;
    }

    @Override
    public String toString() {
        // A null id or template id prints as null.
        return "TravelWorldHistoryEntity{" +
                "id=" + id +
                ", faceswapTemplateId=" + faceswapTemplateId +
                ", language='" + language + '\'' +
                ", style='" + style + '\'' +
                ", saveTime=" + saveTime +
                ", queryId=" + queryId +
                '}';
    }
}
