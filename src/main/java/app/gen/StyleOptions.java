/*
 * Holds one shared catalogue of resource ids and builds from it the lists the screens show: tags,
 * samples, SM sections with their SMT items, backgrounds and GIF style groups. Parallel int arrays
 * are read by index, so entry i of each array in a set describes the same item. The load methods
 * fill their shared list on the first call and refill it only when asked to reset, while
 * buildGifStyles rebuilds its list on every call. Because the lists live on the single shared
 * instance, every caller sees the same objects.
 */
package app.gen;

import android.content.Context;

import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.BG;
import com.lv.chatgpt.bean.GenSampleBean;
import com.lv.chatgpt.bean.GenTagBean;
import com.lv.chatgpt.bean.ImgGifStyle;
import com.lv.chatgpt.bean.ImgGifStyles;
import com.lv.chatgpt.bean.SM;
import com.lv.chatgpt.bean.SMT;

import java.util.ArrayList;
import java.util.List;

public class StyleOptions {

    /**
     * The instance is created when this holder class is first initialised, which happens on the
     * first getInstance call; JVM class initialisation runs once, so concurrent first calls still
     * get the same object.
     */
    public static class InstanceHolder {
        public static final StyleOptions instance = new StyleOptions();
    }

    public static StyleOptions getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Parallel to tagNameIds and tagDescIds: index i of all three forms one tag. loadTags loops
     * over this array's length, so the other two must be at least as long.
     */
    public int[] tagIconIds = {
            R.drawable.ic_video_flash,
            R.drawable.ic_video_update,
            R.drawable.ic_video_slow,
            R.drawable.ic_video_mad,
            R.drawable.ic_video_panda,
            R.drawable.ic_video_lipsync,
            R.drawable.ic_video_funny,
            R.drawable.ic_video_girl
    };


    public int[] tagNameIds = {
            R.string.video_fast,
            R.string.update_ver,
            R.string.video_slow,
            R.string.video_mad,
            R.string.video_panda,
            R.string.video_lipsync,
            R.string.video_funny,
            R.string.video_girl
    };


    public int[] tagDescIds = {
            R.string.video_fast_desc,
            R.string.update_ver_desc,
            R.string.video_slow_desc,
            R.string.video_mad_desc,
            R.string.video_panda_desc,
            R.string.video_lipsync_desc,
            R.string.video_funny_desc,
            R.string.video_girl_desc
    };

    /**
     * Parallel to sampleTitleIds and sampleDescIds. loadSamples reads a fixed eight indexes, and
     * getIconsByKey returns this same array for key "3".
     */
    public int[] sampleImages = {
            R.drawable.st1,
            R.drawable.st2,
            R.drawable.st3,
            R.drawable.st4,
            R.drawable.st5,
            R.drawable.st6,
            R.drawable.st7,
            R.drawable.ic_stm_8
    };

    public int[] sampleTitleIds = {
            R.string.sampleTitle1,
            R.string.sampleTitle2,
            R.string.sampleTitle3,
            R.string.sampleTitle4,
            R.string.sampleTitle5,
            R.string.sampleTitle6,
            R.string.sampleTitle7,
            R.string.sampleTitle8
    };

    public int[] sampleDescIds = {
            R.string.sampleDesc1,
            R.string.sampleDesc2,
            R.string.sampleDesc3,
            R.string.sampleDesc4,
            R.string.sampleDesc5,
            R.string.sampleDesc6,
            R.string.sampleDesc7,
            R.string.sampleDesc8
    };




    /**
     * Relative path strings, each starting with md/ or full_jpg/ followed by an identifier;
     * position in the array is the only key to an entry.
     */
    public String[] resourcePaths = {
            "md/64d9c05e-9cfe-4a18-bae3-1055ba00d8f7",
            "md/80a9120e-6703-4ea6-a8b9-77959747531d",
            "md/144e943d-2ee8-4446-bf29-9855aef96b46",
            "md/a172c463-c923-4c21-ae37-d5ffa01f9ad7",
            "md/c034a597-4799-4392-9125-199323d46309",
            "md/f0051bf6-34e4-4606-86c2-35d526e46716",
            "md/c5042c74-6790-48a7-9e67-1f5033a152f7",
            "md/3862e3d5-ac8c-4783-bfcb-54db99139f76",
            "md/1092f9e8-e1aa-444b-9962-79123841b532",
            "md/91d9f7d5-e1b0-4247-82bd-bcf82f9b7f46",
            "md/d7a6980b-8774-4575-bfbe-3438139712eb",
            "md/6f97eec4-3d78-451d-8e47-c936843f569d",
            "md/0dc47679-3c6d-4ee2-9e95-bb1abae1109b",
            "md/4742aa64-4590-4a4e-992d-6d8f384bd08a",
            "md/908b6fbd-5e10-437a-8b23-cfe14abbf863",
            "md/a20b5f65-2a07-4c9e-a3fa-c86350db47a4",
            "md/0d27747e-1d67-42b9-a926-1dfe1e24dc9e",
            "md/04988f63-a1ba-4fd7-8e43-6b1ce4087456",
            "md/39ff744a-6712-45a1-8edf-af0836240d4a",
            "md/159ef815-87d1-4382-a9c1-03dacc3deae2",
            "md/3156cc58-16d3-4a22-ac92-c4e5406675fd",
            "md/bf829621-9fc4-481c-ab49-1cf452ab428a",
            "md/58b8c0db-6911-45b1-8567-7e22bb74e9b8",
            "md/9d0ef886-b53a-4b6d-8d19-eddc99cad6d3",
            "full_jpg/9cfa6575-ded9-42ab-b95d-638653a2acae",
            "full_jpg/c13b5e43-09b9-4099-9d58-e788e4619bf8",
            "full_jpg/9cfa6575-ded9-42ab-b95d-638653a2acae",
            "md/fbb440b6-f56a-4d8f-84e0-013868519258",
            "md/30c76f7c-4297-4afe-8b25-487a5df1725d",
            "md/c7aaab0d-021d-4f13-b373-c281818d474e",
            "md/2e6c15f6-d3fb-4c3d-8f66-5c46d46c4e20",
            "md/8aea1625-aec4-4c9a-96fd-726b0ec62046",
            "md/57645181-389d-48fa-a6b7-e0730b2cdcc6",
            "md/ec18e961-aa8c-4e5f-b37e-dc861c2a48dd",
            "md/3137f854-4ea3-4469-a59d-08b76f96eae5",
            "md/3c79c6de-99fe-49ba-ad2b-4d1da8c13e43",
            "full_jpg/228c7b4c-8fcc-44a5-81a3-31bff71a2e8f",
            "full_jpg/84969c97-f483-4a57-9745-972759bf9ded",
            "full_jpg/c8b130aa-ba46-45df-8661-34cee16fd52e",
            "full_jpg/37094d3d-218a-4380-b74d-f8016d18994f",
            "md/3ac08872-e754-46dc-8359-5913d807de2a",
            "md/091ec410-72f9-4534-9f6a-15415de9a039",
            "md/be8a7453-b80b-4a43-9907-bfa7840ca46c",
            "md/373c3d74-82e9-4c2e-af9b-a443f0d87d6c",
            "md/7c1f2a6d-0f6f-4327-b8f7-8c4a5246cd70",
            "md/03ab7a4a-ab4b-4ecd-9dbc-f8f129dd8089",
            "md/e7a95c69-f8cb-4db6-b6a7-8f3f10626e3c",
            "md/603ce2e6-1db0-417f-8482-a6ecdf7daba2",
            "md/dfb031ab-1215-4ea8-992d-200bd7732f2f",
            "md/bdf1ff0e-c22d-454d-a33f-ed7529746348"
    };






    /**
     * Holds the R.string.smTitleN ids and supplies the SM subtitle in loadSmList. Its length (six)
     * sets the number of sections, and its text matches the title that buildSmtItems gives to the
     * items of the same index.
     */
    public int[] smSubtitleIds = {
            R.string.smTitle1,
            R.string.smTitle2,
            R.string.smTitle3,
            R.string.smTitle4,
            R.string.smTitle5,
            R.string.smTitle6
    };

    /**
     * Holds the R.string.smSubTitleN ids and supplies the SM title in loadSmList. It must have at
     * least as many entries as smSubtitleIds, or the loop runs past its end.
     */
    public int[] smTitleIds = {
            R.string.smSubTitle1,
            R.string.smSubTitle2,
            R.string.smSubTitle3,
            R.string.smSubTitle4,
            R.string.smSubTitle5,
            R.string.smSubTitle6
    };


    /**
     * Shared tag list, filled by loadTags; it stays empty until that method runs.
     */
    public ArrayList<GenTagBean> tags = new ArrayList<>();

    public ArrayList<GenSampleBean> samples = new ArrayList<>();

    public List<SM> smList = new ArrayList<>();

    /**
     * The list is built only when it is empty, so a repeat call without reset returns the same
     * list unchanged, and strings read earlier keep their old language until a reset. For example,
     * at i = 2 the section gets its title from smSubTitle3, its subtitle from smTitle3, index 2,
     * and the four items from buildSmtItems(context, 2). The returned list is the shared field
     * itself.
     */
    public List<SM> loadSmList(Context context, boolean isReset) {
        if (smList == null) {
            smList = new ArrayList<>();
        }
        if (isReset) {
            smList.clear();
        }
        if (smList.isEmpty()) {

            for (int i = 0; i < smSubtitleIds.length; i++) {
                String title = context.getResources().getString(smTitleIds[i]);
                String subtitle = context.getResources().getString(smSubtitleIds[i]);
                // Every section starts with no image, id 0 and scroll state 0; nothing in this
                // method sets them to anything else.
                String img = "";
                int id = 0;
                int scrollState = 0;

                List<SMT> smtList = buildSmtItems(context, i);

                SM sm = new SM(title, subtitle, img, id, i, scrollState, smtList);

                smList.add(sm);
            }
        }

        return smList;
    }

    /**
     * Maps a string key to one of the shared icon arrays: "3" gives sampleImages, "4"
     * imgTemplateIcons, "5" videoTemplateIcons and "6" gifTemplateIcons. Any other key returns a
     * new empty array. A null key throws NullPointerException, because switch on a String
     * dereferences it. The arrays are returned by reference, so writing into them changes the
     * catalogue for every caller.
     */
    public int[] getIconsByKey(String key) {
        int[] icons;
        switch (key) {
            case "3":
                icons = sampleImages;
                break;
            case "4":
                icons = imgTemplateIcons;
                break;
            case "5":
                icons = videoTemplateIcons;
                break;
            case "6":
                icons = gifTemplateIcons;
                break;
            default:
                icons = new int[]{};
        }
        return icons;
    }

    /**
     * Each index from 0 to 5 yields four SMT items that share the section title and carry
     * positions 0 to 3 as their last argument; any other index returns an empty list. The drawable
     * ids in the fourth argument are the same values as imgTemplateIcons, grouped by case in the
     * order 0, 1, 4, 5, 2, 3, so a change here needs the matching change there. The method is
     * final and cannot be overridden.
     */
    public final List<SMT> buildSmtItems(Context context, int index) {
        List<SMT> smtList = new ArrayList<>();

        String title;

        switch (index) {
            case 0:
                title = context.getResources().getString(R.string.smTitle1);

                smtList.add(new SMT(context.getResources().getString(2131951957), title, context.getResources().getString(2131951956), 2131231132, 0, 0, 0));
                smtList.add(new SMT(context.getResources().getString(2131951961), title, context.getResources().getString(2131951960), 2131231134, 0, 0, 1));
                smtList.add(new SMT(context.getResources().getString(2131951959), title, context.getResources().getString(2131951958), 2131231133, 0, 0, 2));
                smtList.add(new SMT(context.getResources().getString(2131951965), title, context.getResources().getString(2131951964), 2131231135, 0, 0, 3));
                break;
            case 1:
                title = context.getResources().getString(R.string.smTitle2);

                smtList.add(new SMT(context.getResources().getString(2131952260), title, context.getResources().getString(2131952259), 2131231355, 0, 0, 0));
                smtList.add(new SMT(context.getResources().getString(2131952264), title, context.getResources().getString(2131952263), 2131231356, 0, 0, 1));
                smtList.add(new SMT(context.getResources().getString(2131952266), title, context.getResources().getString(2131952265), 2131231357, 0, 0, 2));
                smtList.add(new SMT(context.getResources().getString(2131952258), title, context.getResources().getString(2131952257), 2131231354, 0, 0, 3));
                break;
            case 2:
                title = context.getResources().getString(R.string.smTitle3);

                smtList.add(new SMT(context.getResources().getString(2131952792), title, context.getResources().getString(2131952791), 2131231927, 0, 0, 0));
                smtList.add(new SMT(context.getResources().getString(2131952798), title, context.getResources().getString(2131952797), 2131231929, 0, 0, 1));
                smtList.add(new SMT(context.getResources().getString(2131952790), title, context.getResources().getString(2131952789), 2131231926, 0, 0, 2));
                smtList.add(new SMT(context.getResources().getString(2131952794), title, context.getResources().getString(2131952793), 2131231928, 0, 0, 3));
                break;
            case 3:
                title = context.getResources().getString(R.string.smTitle4);

                smtList.add(new SMT(context.getResources().getString(2131952507), title, context.getResources().getString(2131952506), 2131231700, 0, 0, 0));
                smtList.add(new SMT(context.getResources().getString(2131952515), title, context.getResources().getString(2131952514), 2131231703, 0, 0, 1));
                smtList.add(new SMT(context.getResources().getString(2131952513), title, context.getResources().getString(2131952512), 2131231702, 0, 0, 2));
                smtList.add(new SMT(context.getResources().getString(2131952509), title, context.getResources().getString(2131952508), 2131231701, 0, 0, 3));
                break;
            case 4:
                title = context.getResources().getString(R.string.smTitle5);

                smtList.add(new SMT(context.getResources().getString(2131952016), title, context.getResources().getString(2131952015), 2131231205, 0, 0, 0));
                smtList.add(new SMT(context.getResources().getString(2131952018), title, context.getResources().getString(2131952017), 2131231206, 0, 0, 1));
                smtList.add(new SMT(context.getResources().getString(2131952022), title, context.getResources().getString(2131952021), 2131231207, 0, 0, 2));
                smtList.add(new SMT(context.getResources().getString(2131952024), title, context.getResources().getString(2131952023), 2131231208, 0, 0, 3));
                break;
            case 5:
                title = context.getResources().getString(R.string.smTitle6);

                smtList.add(new SMT(context.getResources().getString(2131952083), title, context.getResources().getString(2131952082), 2131231254, 0, 0, 0));
                smtList.add(new SMT(context.getResources().getString(2131952085), title, context.getResources().getString(2131952084), 2131231253, 0, 0, 1));
                smtList.add(new SMT(context.getResources().getString(2131952087), title, context.getResources().getString(2131952086), 2131231255, 0, 0, 2));
                smtList.add(new SMT(context.getResources().getString(2131952089), title, context.getResources().getString(2131952088), 2131231256, 0, 0, 3));
                break;
        }
        return smtList;
    }

    /**
     * Same fill-once pattern as loadSmList: a null list is replaced, reset clears it, and tags are
     * built only when the list is empty. The two strings are resolved from the given context when
     * the list is built, so they stay in that language until the next reset. The last constructor
     * argument is always 0; only the tag at index 0 is then marked with setHot(1).
     */
    public void loadTags(Context context, boolean isResert) {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        if (isResert)
            tags.clear();
        if (tags.isEmpty()) {
            for (int i = 0; i < tagIconIds.length; i++) {
                GenTagBean tagBean = new GenTagBean(tagIconIds[i], context.getResources().getString(tagNameIds[i]), context.getResources().getString(tagDescIds[i]), i, 0);
                if (i == 0) {
                    tagBean.setHot(1);
                }
                tags.add(tagBean);
            }
        }
    }


    /**
     * Reads a fixed eight entries rather than an array length, so shrinking any of the three
     * sample arrays below eight causes ArrayIndexOutOfBoundsException. Without reset, a non-empty
     * list is left as it is.
     */
    public void loadSamples(Context context, boolean isReset) {
        if (samples == null) {
            samples = new ArrayList<>();
        }
        if (isReset)
            samples.clear();
        if (samples.isEmpty()) {
            for (int i = 0; i < 8; i++) {
                GenSampleBean sampleBean = new GenSampleBean(sampleImages[i], context.getResources().getString(sampleTitleIds[i]), context.getResources().getString(sampleDescIds[i]), i);
                samples.add(sampleBean);
            }
        }
    }



    /**
     * Twenty-four literal drawable ids in six groups of four, equal to the fourth arguments in
     * buildSmtItems: the groups follow its cases 0, 1, 4, 5, 2, 3. Returned for key "4".
     */
    public int[] imgTemplateIcons = {

            2131231132,
            2131231134,
            2131231133,
            2131231135,

            2131231355,
            2131231356,
            2131231357,
            2131231354,

            2131231205,
            2131231206,
            2131231207,
            2131231208,

            2131231254,
            2131231253,
            2131231255,
            2131231256,

            2131231927,
            2131231929,
            2131231926,
            2131231928,

            2131231700,
            2131231703,
            2131231702,
            2131231701

    };

    /**
     * The same seven drawables, in the same order, as the first seven entries that getBackgrounds
     * builds; returned for key "5".
     */
    public int[] videoTemplateIcons = {

            R.drawable.ai_video_cy,
            R.drawable.ai_video_royal,
            R.drawable.ai_video_cyby,

            R.drawable.ai_video_sljwq,
            R.drawable.ai_video_haoyy,

            R.drawable.ai_video_marvel,
            R.drawable.ai_video_trailer

    };

    public ArrayList<BG> backgrounds = new ArrayList<>();

    /**
     * Returns the cached list when it is non-empty and otherwise builds it again, so if any caller
     * clears or nulls the field, the next call rebuilds it. It holds eight entries with ids 1 to
     * 8. The first seven pair a second argument of 0 with a drawable. The eighth uses the
     * four-argument constructor with 1, -1 and null. Unlike the load methods, there is no reset
     * flag.
     */
    public ArrayList<BG> getBackgrounds() {
        if (backgrounds != null && !backgrounds.isEmpty()) {
            return backgrounds;
        }
        backgrounds = new ArrayList<>();
        backgrounds.add(new BG(1, 0, R.drawable.ai_video_cy));
        backgrounds.add(new BG(2, 0, R.drawable.ai_video_royal));
        backgrounds.add(new BG(3, 0, R.drawable.ai_video_cyby));
        backgrounds.add(new BG(4, 0, R.drawable.ai_video_sljwq));
        backgrounds.add(new BG(5, 0, R.drawable.ai_video_haoyy));
        backgrounds.add(new BG(6, 0, R.drawable.ai_video_marvel));
        backgrounds.add(new BG(7, 0, R.drawable.ai_video_trailer));
        backgrounds.add(new BG(8, 1, -1, null));

        return backgrounds;
    }




    /**
     * Each entry is the selected-state icon that getStyleIconRes returns for one style id,
     * covering 19 of the 20 ids. The order follows buildGifStyles group by group but not always
     * the order within a group. Returned for key "6".
     */
    public int[] gifTemplateIcons = {

            R.drawable.gif_img_55,
            R.drawable.gif_img_73,
            R.drawable.gif_img_57,
            R.drawable.gif_img_77,
            R.drawable.gif_img_53,
            R.drawable.gif_img_75,
            R.drawable.gif_img_51,
            R.drawable.gif_img_59,
            R.drawable.ai_img_8,
            R.drawable.ai_img_2,
            R.drawable.ai_img_4,
            R.drawable.gif_img_45,
            R.drawable.gif_img_47,
            R.drawable.gif_img_61,
            R.drawable.gif_img_49,
            R.drawable.gif_img_63,
            R.drawable.gif_img_65,
            R.drawable.gif_img_69,
            R.drawable.gif_img_67
    };

    /**
     * Shared list of style groups; buildGifStyles replaces its contents in place.
     */
    public List<ImgGifStyles> gifStyles = new ArrayList<>();

    /**
     * Each styleId from 1 to 20 maps to a pair of drawables, and isSelect picks the second of the
     * pair. For example, styleId 12 gives gif_img_51 when selected and gif_img_50 when not. An id
     * outside 1 to 20 returns selectIcon unchanged. Each pair equals the third and fourth
     * constructor arguments that buildGifStyles gives the same style id, so the two must be edited
     * together. The item must not be null.
     */
    public int getStyleIconRes(ImgGifStyle item, boolean isSelect, int selectIcon) {
        int icon = selectIcon;
        switch (item.styleId) {
            case 1:
                icon = isSelect ? R.drawable.gif_img_45 : R.drawable.gif_img_44;
                break;
            case 2:
                icon = isSelect ? R.drawable.gif_img_47 : R.drawable.gif_img_46;
                break;
            case 3:
                icon = isSelect ? R.drawable.gif_img_49 : R.drawable.gif_img_48;
                break;
            case 4:
                icon = isSelect ? R.drawable.gif_img_65 : R.drawable.gif_img_64;
                break;
            case 5:
                icon = isSelect ? R.drawable.gif_img_67 : R.drawable.gif_img_66;
                break;
            case 6:
                icon = isSelect ? R.drawable.gif_img_61 : R.drawable.gif_img_60;
                break;
            case 7:
                icon = isSelect ? R.drawable.gif_img_63 : R.drawable.gif_img_62;
                break;
            case 8:
                icon = isSelect ? R.drawable.gif_img_69 : R.drawable.gif_img_68;
                break;
            case 9:
                icon = isSelect ? R.drawable.gif_img_71 : R.drawable.gif_img_70;
                break;
            case 10:
                icon = isSelect ? R.drawable.gif_img_73 : R.drawable.gif_img_72;
                break;
            case 11:
                icon = isSelect ? R.drawable.gif_img_53 : R.drawable.gif_img_52;
                break;
            case 12:
                icon = isSelect ? R.drawable.gif_img_51 : R.drawable.gif_img_50;
                break;
            case 13:
                icon = isSelect ? R.drawable.gif_img_75 : R.drawable.gif_img_74;
                break;
            case 14:
                icon = isSelect ? R.drawable.gif_img_77 : R.drawable.gif_img_76;
                break;
            case 15:
                icon = isSelect ? R.drawable.gif_img_55 : R.drawable.gif_img_54;
                break;
            case 16:
                icon = isSelect ? R.drawable.gif_img_57 : R.drawable.gif_img_56;
                break;
            case 17:
                icon = isSelect ? R.drawable.gif_img_59 : R.drawable.gif_img_58;
                break;
            case 18:
                icon = isSelect ? R.drawable.ai_img_4 : R.drawable.ai_img_3;
                break;
            case 19:
                icon = isSelect ? R.drawable.ai_img_8 : R.drawable.ai_img_7;
                break;
            case 20:
                icon = isSelect ? R.drawable.ai_img_2 : R.drawable.ai_img_1;
                break;
        }
        return icon;
    }



    /**
     * Builds ten groups of two styles each, with group titles read through MyApplication's
     * resources instead of a passed Context, and every style created with true as its first
     * argument. Unlike the load methods, it rebuilds on every call, so group titles are read again
     * each time.
     */
    public List<ImgGifStyles> buildGifStyles() {
        List<ImgGifStyles> classifys = new ArrayList<>();

        ImgGifStyles classify1 = new ImgGifStyles(MyApplication.getInstance().getResources().getString(2131953036));
        List<ImgGifStyle> list1 = new ArrayList<>();
        list1.add(new ImgGifStyle(true, 15, R.drawable.gif_img_54, R.drawable.gif_img_55));
        list1.add(new ImgGifStyle(true, 9, R.drawable.gif_img_70, R.drawable.gif_img_71));
        classify1.list = list1;
        classifys.add(classify1);

        ImgGifStyles classify2 = new ImgGifStyles(MyApplication.getInstance().getResources().getString(2131952303));
        List<ImgGifStyle> list2 = new ArrayList<>();
        list2.add(new ImgGifStyle(true, 10, R.drawable.gif_img_72, R.drawable.gif_img_73));
        list2.add(new ImgGifStyle(true, 16, R.drawable.gif_img_56, R.drawable.gif_img_57));
        classify2.list = list2;
        classifys.add(classify2);

        // This group title reuses the same string as the description of the video_funny tag.
        ImgGifStyles classify3 = new ImgGifStyles(MyApplication.getInstance().getResources().getString(R.string.video_funny_desc));
        List<ImgGifStyle> list3 = new ArrayList<>();
        list3.add(new ImgGifStyle(true, 14, R.drawable.gif_img_76, R.drawable.gif_img_77));
        list3.add(new ImgGifStyle(true, 11, R.drawable.gif_img_52, R.drawable.gif_img_53));
        classify3.list = list3;
        classifys.add(classify3);

        ImgGifStyles classify4 = new ImgGifStyles(MyApplication.getInstance().getResources().getString(2131952291));
        List<ImgGifStyle> list4 = new ArrayList<>();
        list4.add(new ImgGifStyle(true, 13, R.drawable.gif_img_74, R.drawable.gif_img_75));
        list4.add(new ImgGifStyle(true, 12, R.drawable.gif_img_50, R.drawable.gif_img_51));
        classify4.list = list4;
        classifys.add(classify4);

        ImgGifStyles classify5 = new ImgGifStyles(MyApplication.getInstance().getResources().getString(2131952557));
        List<ImgGifStyle> list5 = new ArrayList<>();
        list5.add(new ImgGifStyle(true, 17, R.drawable.gif_img_58, R.drawable.gif_img_59));
        list5.add(new ImgGifStyle(true, 19, R.drawable.ai_img_7, R.drawable.ai_img_8));
        classify5.list = list5;
        classifys.add(classify5);

        ImgGifStyles classify6 = new ImgGifStyles(MyApplication.getInstance().getResources().getString(2131952449));
        List<ImgGifStyle> list6 = new ArrayList<>();
        list6.add(new ImgGifStyle(true, 20, R.drawable.ai_img_1, R.drawable.ai_img_2));
        list6.add(new ImgGifStyle(true, 18, R.drawable.ai_img_3, R.drawable.ai_img_4));

        classify6.list = list6;
        classifys.add(classify6);

        ImgGifStyles classify7 = new ImgGifStyles(MyApplication.getInstance().getResources().getString(2131951969));
        List<ImgGifStyle> list7 = new ArrayList<>();
        list7.add(new ImgGifStyle(true, 1, R.drawable.gif_img_44, R.drawable.gif_img_45));
        list7.add(new ImgGifStyle(true, 2, R.drawable.gif_img_46, R.drawable.gif_img_47));
        classify7.list = list7;
        classifys.add(classify7);

        ImgGifStyles classify8 = new ImgGifStyles(MyApplication.getInstance().getResources().getString(2131952104));
        List<ImgGifStyle> list8 = new ArrayList<>();
        list8.add(new ImgGifStyle(true, 6, R.drawable.gif_img_60, R.drawable.gif_img_61));
        list8.add(new ImgGifStyle(true, 3, R.drawable.gif_img_48, R.drawable.gif_img_49));
        classify8.list = list8;
        classifys.add(classify8);

        ImgGifStyles classify9 = new ImgGifStyles(MyApplication.getInstance().getResources().getString(2131952544));
        List<ImgGifStyle> list9 = new ArrayList<>();
        list9.add(new ImgGifStyle(true, 7, R.drawable.gif_img_62, R.drawable.gif_img_63));
        list9.add(new ImgGifStyle(true, 4, R.drawable.gif_img_64, R.drawable.gif_img_65));
        classify9.list = list9;
        classifys.add(classify9);

        ImgGifStyles classify10 = new ImgGifStyles(MyApplication.getInstance().getResources().getString(2131951622));
        List<ImgGifStyle> list10 = new ArrayList<>();
        list10.add(new ImgGifStyle(true, 8, R.drawable.gif_img_68, R.drawable.gif_img_69));
        list10.add(new ImgGifStyle(true, 5, R.drawable.gif_img_66, R.drawable.gif_img_67));
        classify10.list = list10;
        classifys.add(classify10);

        // Clearing and refilling, rather than assigning the local list, keeps the same list
        // object, so callers that already hold gifStyles see the new contents; the return value is
        // that shared list, not the local one.
        gifStyles.clear();
        gifStyles.addAll(classifys);


        return gifStyles;
    }

}
