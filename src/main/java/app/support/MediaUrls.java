package app.support;

/**
 * Asset URLs for bundled videos under assets/video/; renaming an asset file means updating its
 * string here.
 */
public class MediaUrls {
    public static String getVideoUrl() {
        // Only guides 1 and 2 have an English variant; every other video is the same for all
        // languages.
        return IdGenerator.isChinese()
                ? "file:///android_asset/video/AI123_guide_1.mp4"
                : "file:///android_asset/video/AI123_guide_1_en.mp4";
    }

    public static String getGuideVideoUrl() {
        return IdGenerator.isChinese()
                ? "file:///android_asset/video/AI123_guide_2.mp4"
                : "file:///android_asset/video/AI123_guide_2_en.mp4";
    }
    public static String getFourOptionIntroVideo() {
        return  "file:///android_asset/video/AI123_guide_3_0.mp4";
    }
    public static String getFourOptionFirstVideo() {
        return  "file:///android_asset/video/AI123_guide_3_1.mp4";
    }

    public static String getFourOptionSecondVideo() {
        return  "file:///android_asset/video/AI123_guide_3_2.mp4";
    }

    public static String getFourOptionThirdVideo() {
        return  "file:///android_asset/video/AI123_guide_3_3.mp4";
    }

    public static String getFourOptionFourthVideo() {
        return  "file:///android_asset/video/AI123_guide_3_4.mp4";
    }

    public static String getTwoOptionFirstVideo() {
        return  "file:///android_asset/video/AI123_guide_4_boy.mp4";
    }


    public static String getTwoOptionSecondVideo() {
        return  "file:///android_asset/video/AI123_guide_4_girl.mp4";
    }

    public static String getSubscribeBgUrl() {
        return  "file:///android_asset/video/AI123_subscribe_bg.mp4";
    }
}
