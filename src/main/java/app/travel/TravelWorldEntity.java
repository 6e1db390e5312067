/*
 * Holds one saved template result: language, template id, style, name, image URL with its width
 * and height, save time and the id of the query that produced it. The constructor leaves the
 * record id null; it is assigned afterwards through setId. Every field is public, so values can
 * also be changed directly, bypassing the getters.
 */
package app.travel;

public class TravelWorldEntity {
    /**
     * Boxed so it can be null before setId is called.
     */
    public Long id;
    public String language;
    public  long  faceswapTemplateId;
    public String  style;

    public String templateName;
    public String imgUrl;
    /**
     * Width and height are stored as given, with no range check.
     */
    public long width;
    public long height;
    public  long  saveTime;
    public  long  queryId;

    public TravelWorldEntity(String language, long faceswapTemplateId, String style, String templateName, String imgUrl, long width, long height, long saveTime,long queryId) {
        this.language = language;
        this.faceswapTemplateId = faceswapTemplateId;
        this.style = style;
        this.templateName = templateName;
        this.imgUrl = imgUrl;
        this.width = width;
        this.height = height;
        this.saveTime = saveTime;
        this.queryId=queryId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public long getFaceswapTemplateId() {
        return faceswapTemplateId;
    }

    public String getStyle() {
        return style;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public long getQueryId() {
        return queryId;
    }

    @Override
    public String toString() {
        // String fields print in single quotes, and a null id or string shows as null.
        return "TravelWorldEntity{" +
                "id=" + id +
                ", language='" + language + '\'' +
                ", faceswapTemplateId=" + faceswapTemplateId +
                ", style='" + style + '\'' +
                ", templateName='" + templateName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", saveTime=" + saveTime +
                ", queryId=" + queryId +
                '}';
    }
}
