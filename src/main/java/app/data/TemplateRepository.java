/*
 * Supplies the fixed template catalogs for the app's image features: background replacement,
 * image-to-image, face-swap, scene heat categories, home drawing rows and model icons, plus guide
 * roles read from bundled JSON assets. Most builders create a new list on each call from drawable
 * and string resources, resolving text at call time. Two lists are shared state on the singleton:
 * rowsList, filled once by loadRows until cleared, and imageToImageList, which getImageToImageList
 * empties, refills and returns on every call.
 */
package app.data;

import android.content.Context;

import com.blankj.utilcode.util.ResourceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.R;
import com.lv.chatgpt.bean.BgReplaceBean;
import com.lv.chatgpt.bean.FacesWapTemplateBean;
import com.lv.chatgpt.bean.ImageToImageBean;
import com.lv.chatgpt.bean.RowsBean;
import com.lv.chatgpt.bean.SceneHeatListBean;
import com.lv.chatgpt.bean.SceneListBean;

import app.support.SceneSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Reach it through getInstance(); its public lists are shared by every caller.
 */
public class TemplateRepository {
    /**
     * Filled by loadRows; public and mutable, so every caller sees and can change the same rows.
     */
    public ArrayList<RowsBean> rowsList = new ArrayList<>();
    /**
     * The very list object getImageToImageList returns; code holding it sees its contents replaced
     * on the next call.
     */
    public List<ImageToImageBean> imageToImageList = new ArrayList<>();  //图生图模板数据

    /**
     * Parallel to templateNameIds: index i of both arrays describes the same home row, and
     * loadRows reads indexes 0 to 7, so both need at least eight entries kept in matching order.
     */
    public int[] templateIconIds = new int[]{
            R.drawable.ic_watercolor_template,
            R.drawable.ic_oil_template,
            R.drawable.ic_pencil_template,
            R.drawable.ic_anime_template,
            R.drawable.ic_vintage_template,
            R.drawable.ic_modern_art_template,
            R.drawable.ic_abstract_template,
            R.drawable.ic_concept_template
    };

    public int[] templateNameIds = new int[]{
            R.string.nano_banana_watercolor,
            R.string.nano_banana_oil_painting,
            R.string.nano_banana_color_pencil,
            R.string.nano_banana_anime,
            R.string.nano_banana_vintage,
            R.string.nano_banana_modern_art,
            R.string.nano_banana_abstract,
            R.string.nano_banana_conceptual
    };

    /**
     * Holder idiom: INSTANCE is created on the first getInstance() call, once, guarded by JVM
     * class initialization.
     */
    public static class TemplateRepositoryHolder {
        public static final TemplateRepository INSTANCE = new TemplateRepository();
    }

    public static TemplateRepository getInstance() {
        return TemplateRepositoryHolder.INSTANCE;
    }

    /**
     * 背景替换模板数据
     */
    public List<BgReplaceBean> getBgReplaceList() {
        // A new list on each call, so callers may change it freely; entries 1 to 7 each carry a
        // drawable and flag 0.
        List<BgReplaceBean> bgReplaceBeans = new ArrayList<>();
        bgReplaceBeans.add(new BgReplaceBean(1L, R.drawable.bg_replace_restroom_change, 0));
        bgReplaceBeans.add(new BgReplaceBean(2L, R.drawable.bg_replace_wedding_change, 0));
        bgReplaceBeans.add(new BgReplaceBean(3L, R.drawable.bg_replace_potrait_change, 0));
        bgReplaceBeans.add(new BgReplaceBean(4L, R.drawable.bg_replace_fashion_change, 0));
        bgReplaceBeans.add(new BgReplaceBean(5L, R.drawable.bg_replace_hair_salon_change, 0));
        bgReplaceBeans.add(new BgReplaceBean(6L, R.drawable.bg_replace_sea_change, 0));
        bgReplaceBeans.add(new BgReplaceBean(7L, R.drawable.bg_replace_rain_change, 0));
        // The single entry with id 0, no drawable and flag 1 is always appended last, after the
        // seven image entries, so it sits at index size minus one.
        bgReplaceBeans.add(new BgReplaceBean(0L, null, 1));
        return bgReplaceBeans;
    }

    /**
     * Picks the asset by SceneSettings.isChinese(), and every other language gets the English
     * file. The asset must parse to a JSON array, since a null result from Gson would make addAll
     * throw NullPointerException. Each call returns a new list.
     */
    public List<SceneListBean> loadGuideRoles() {
        List<SceneListBean> list = new ArrayList<>();
        if (SceneSettings.isChinese()) {
            List<SceneListBean> cn = new Gson().fromJson(ResourceUtils.readAssets2String("cache/guide_role_zh.json"), new TypeToken<List<SceneListBean>>() {
            }.getType());
            list.addAll(cn);
        } else {
            List<SceneListBean> en = new Gson().fromJson(ResourceUtils.readAssets2String("cache/guide_role_en.json"), new TypeToken<List<SceneListBean>>() {
            }.getType());
            list.addAll(en);
        }
        return list;
    }

    /**
     * 图生图数据
     */
    public List<ImageToImageBean> getImageToImageList() {
        // Twenty entries, all 2048 by 3072; ids do not follow list order (position 0 has id 15),
        // so the order written here is the display order and an id cannot be used as an index.
        List<ImageToImageBean> beanList = new ArrayList<>();
        // Consecutive pairs share one title string, a positive view followed by a side view.
        beanList.add(new ImageToImageBean(15, R.drawable.image_to_image_old_man_positive, MyApplication.getInstance().getResources().getString(R.string.oil_old_man), 2048, 3072));
        beanList.add(new ImageToImageBean(9, R.drawable.image_to_image_old_man_side, MyApplication.getInstance().getResources().getString(R.string.oil_old_man), 2048, 3072));
        beanList.add(new ImageToImageBean(10, R.drawable.image_to_image_old_woman_positive, MyApplication.getInstance().getResources().getString(R.string.oil_old_woman), 2048, 3072));
        beanList.add(new ImageToImageBean(16, R.drawable.image_to_image_old_woman_side, MyApplication.getInstance().getResources().getString(R.string.oil_old_woman), 2048, 3072));
        beanList.add(new ImageToImageBean(14, R.drawable.image_to_image_old_boy_positive, MyApplication.getInstance().getResources().getString(R.string.oil_old_boy), 2048, 3072));
        beanList.add(new ImageToImageBean(11, R.drawable.image_to_image_old_boy_side, MyApplication.getInstance().getResources().getString(R.string.oil_old_boy), 2048, 3072));
        beanList.add(new ImageToImageBean(13, R.drawable.image_to_image_father_positive, MyApplication.getInstance().getResources().getString(R.string.oil_old_father), 2048, 3072));
        beanList.add(new ImageToImageBean(12, R.drawable.image_to_image_father_side, MyApplication.getInstance().getResources().getString(R.string.oil_old_father), 2048, 3072));
        beanList.add(new ImageToImageBean(17, R.drawable.image_to_image_lady_positive, MyApplication.getInstance().getResources().getString(R.string.oil_old_lady), 2048, 3072));
        beanList.add(new ImageToImageBean(19, R.drawable.image_to_image_lady_side, MyApplication.getInstance().getResources().getString(R.string.oil_old_lady), 2048, 3072));
        beanList.add(new ImageToImageBean(20, R.drawable.image_to_image_lad_positive, MyApplication.getInstance().getResources().getString(R.string.oil_old_lad), 2048, 3072));
        beanList.add(new ImageToImageBean(18, R.drawable.image_to_image_lad_side, MyApplication.getInstance().getResources().getString(R.string.oil_old_lad), 2048, 3072));
        beanList.add(new ImageToImageBean(1, R.drawable.image_to_image_old_male_positive, MyApplication.getInstance().getResources().getString(R.string.wrinkle_old_man), 2048, 3072));
        beanList.add(new ImageToImageBean(2, R.drawable.image_to_image_old_male_side, MyApplication.getInstance().getResources().getString(R.string.wrinkle_old_man), 2048, 3072));
        beanList.add(new ImageToImageBean(6, R.drawable.image_to_image_old_female_positive, MyApplication.getInstance().getResources().getString(R.string.wrinkle_old_woman), 2048, 3072));
        beanList.add(new ImageToImageBean(3, R.drawable.image_to_image_old_female_side, MyApplication.getInstance().getResources().getString(R.string.wrinkle_old_woman), 2048, 3072));
        beanList.add(new ImageToImageBean(7, R.drawable.image_to_image_boy_positive, MyApplication.getInstance().getResources().getString(R.string.default_boy), 2048, 3072));
        beanList.add(new ImageToImageBean(4, R.drawable.image_to_image_boy_side, MyApplication.getInstance().getResources().getString(R.string.default_boy), 2048, 3072));
        beanList.add(new ImageToImageBean(8, 2131232001, MyApplication.getInstance().getResources().getString(R.string.default_father), 2048, 3072));
        beanList.add(new ImageToImageBean(5, 2131232003, MyApplication.getInstance().getResources().getString(R.string.default_father), 2048, 3072));
        // Refilling the shared field instead of returning beanList keeps a single list object, so
        // code already holding it sees the new entries.
        imageToImageList.clear();
        imageToImageList.addAll(beanList);
        return imageToImageList;
    }

    public List<SceneHeatListBean> getSceneHeatList() {
        // Five categories with ids 1 to 5 in order; the names are read from MyApplication at call
        // time into a new list.
        List<SceneHeatListBean> sceneHeatListBeanList = new ArrayList<>();
        sceneHeatListBeanList.add(new SceneHeatListBean(1, MyApplication.getInstance().getString(R.string.c_five_hot)));
        sceneHeatListBeanList.add(new SceneHeatListBean(2, MyApplication.getInstance().getString(R.string.c_v_pro)));
        sceneHeatListBeanList.add(new SceneHeatListBean(3, MyApplication.getInstance().getString(R.string.c_fortune_telling)));
        sceneHeatListBeanList.add(new SceneHeatListBean(4, MyApplication.getInstance().getString(R.string.c_popular_science)));
        sceneHeatListBeanList.add(new SceneHeatListBean(5, MyApplication.getInstance().getString(R.string.c_encyclopedia)));
        return sceneHeatListBeanList;
    }

    /**
     * 合成模板数据
     */
    public List<FacesWapTemplateBean> getFacesWapTemplates() {
        // Twenty-four templates in six groups of four with consecutive ids 1 to 24; the first
        // string is the group title repeated in every entry of the group, the second the entry's
        // own name, and every image is 968 by 1294.
        List<FacesWapTemplateBean> templates = new ArrayList<>();
        templates.add(new FacesWapTemplateBean(1, MyApplication.getInstance().getResources().getString(R.string.old_aging), MyApplication.getInstance().getString(R.string.old_aging_female), R.drawable.ic_old_aging_female, 968, 1294));
        templates.add(new FacesWapTemplateBean(2, MyApplication.getInstance().getResources().getString(R.string.old_aging), MyApplication.getInstance().getString(R.string.old_aging_female_one), R.drawable.ic_old_aging_female_one, 968, 1294));
        templates.add(new FacesWapTemplateBean(3, MyApplication.getInstance().getResources().getString(R.string.old_aging), MyApplication.getInstance().getString(R.string.old_aging_female_two), R.drawable.ic_old_aging_female_two, 968, 1294));
        templates.add(new FacesWapTemplateBean(4, MyApplication.getInstance().getResources().getString(R.string.old_aging), MyApplication.getInstance().getString(R.string.old_aging_female_three), R.drawable.ic_old_aging_female_three, 968, 1294));

        templates.add(new FacesWapTemplateBean(5, MyApplication.getInstance().getResources().getString(R.string.mouth_surgery), MyApplication.getInstance().getString(R.string.mouth_surgery_female), R.drawable.ic_mouth_surgery_female, 968, 1294));
        templates.add(new FacesWapTemplateBean(6, MyApplication.getInstance().getResources().getString(R.string.mouth_surgery), MyApplication.getInstance().getString(R.string.mouth_surgery_male_one), R.drawable.ic_mouth_surgery_male_one, 968, 1294));
        templates.add(new FacesWapTemplateBean(7, MyApplication.getInstance().getResources().getString(R.string.mouth_surgery), MyApplication.getInstance().getString(R.string.mouth_surgery_user), R.drawable.ic_mouth_surgery_user, 968, 1294));
        templates.add(new FacesWapTemplateBean(8, MyApplication.getInstance().getResources().getString(R.string.mouth_surgery), MyApplication.getInstance().getString(R.string.mouth_surgery_male_two), R.drawable.ic_mouth_surgery_male_two, 968, 1294));

        templates.add(new FacesWapTemplateBean(9, MyApplication.getInstance().getResources().getString(R.string.nose_surgery), MyApplication.getInstance().getString(R.string.nose_surgery_female), R.drawable.ic_nose_surgery_female, 968, 1294));
        templates.add(new FacesWapTemplateBean(10, MyApplication.getInstance().getResources().getString(R.string.nose_surgery), MyApplication.getInstance().getString(R.string.nose_surgery_male_two), R.drawable.ic_nose_surgery_male_two, 968, 1294));
        templates.add(new FacesWapTemplateBean(11, MyApplication.getInstance().getResources().getString(R.string.nose_surgery), MyApplication.getInstance().getString(R.string.nose_surgery_male_one), R.drawable.ic_nose_surgery_male_one, 968, 1294));
        templates.add(new FacesWapTemplateBean(12, MyApplication.getInstance().getResources().getString(R.string.nose_surgery), MyApplication.getInstance().getString(R.string.nose_surgery_male_three), R.drawable.ic_nose_surgery_male_three, 968, 1294));

        templates.add(new FacesWapTemplateBean(13, MyApplication.getInstance().getResources().getString(R.string.yin_yang_male), MyApplication.getInstance().getString(R.string.yin_yang_male_one), R.drawable.ic_yin_yang_male_one, 968, 1294));
        templates.add(new FacesWapTemplateBean(14, MyApplication.getInstance().getResources().getString(R.string.yin_yang_male), MyApplication.getInstance().getString(R.string.yin_yang_male_two), R.drawable.ic_yin_yang_male_two, 968, 1294));
        templates.add(new FacesWapTemplateBean(15, MyApplication.getInstance().getResources().getString(R.string.yin_yang_male), MyApplication.getInstance().getString(R.string.yin_yang_male_three), R.drawable.ic_yin_yang_male_three, 968, 1294));
        templates.add(new FacesWapTemplateBean(16, MyApplication.getInstance().getResources().getString(R.string.yin_yang_male), MyApplication.getInstance().getString(R.string.yin_yang_male_four), R.drawable.ic_yin_yang_male_four, 968, 1294));

        templates.add(new FacesWapTemplateBean(17, MyApplication.getInstance().getResources().getString(R.string.plastic_surgery), MyApplication.getInstance().getString(R.string.plastic_surgery_male_two), R.drawable.ic_plastic_surgery_male_two, 968, 1294));
        templates.add(new FacesWapTemplateBean(18, MyApplication.getInstance().getResources().getString(R.string.plastic_surgery), MyApplication.getInstance().getString(R.string.plastic_surgery_male_four), R.drawable.ic_plastic_surgery_male_four, 968, 1294));
        templates.add(new FacesWapTemplateBean(19, MyApplication.getInstance().getResources().getString(R.string.plastic_surgery), MyApplication.getInstance().getString(R.string.plastic_surgery_male_one), R.drawable.ic_plastic_surgery_male_one, 968, 1294));
        templates.add(new FacesWapTemplateBean(20, MyApplication.getInstance().getResources().getString(R.string.plastic_surgery), MyApplication.getInstance().getString(R.string.plastic_surgery_male_three), R.drawable.ic_plastic_surgery_male_three, 968, 1294));

        templates.add(new FacesWapTemplateBean(21, MyApplication.getInstance().getResources().getString(R.string.handsome_whole_family), MyApplication.getInstance().getString(R.string.handsome_whole_family_wife), R.drawable.ic_handsome_whole_family_wife, 968, 1294));
        templates.add(new FacesWapTemplateBean(22, MyApplication.getInstance().getResources().getString(R.string.handsome_whole_family), MyApplication.getInstance().getString(R.string.handsome_whole_family_grandma), R.drawable.ic_handsome_whole_family_grandma, 968, 1294));
        templates.add(new FacesWapTemplateBean(23, MyApplication.getInstance().getResources().getString(R.string.handsome_whole_family), MyApplication.getInstance().getString(R.string.handsome_whole_family_grandpa), R.drawable.ic_handsome_whole_family_grandpa, 968, 1294));
        templates.add(new FacesWapTemplateBean(24, MyApplication.getInstance().getResources().getString(R.string.handsome_whole_family), MyApplication.getInstance().getString(R.string.handsome_whole_family_mother), R.drawable.ic_handsome_whole_family_mother, 968, 1294));
        return templates;
    }

    /***
     * 获取首页模板数据
     * @param context
     */
    public void loadRows(Context context, boolean isClear) {
        // Guards against a caller having set the public field to null.
        if (rowsList == null) {
            rowsList = new ArrayList<>();
        }
        // isClear forces a rebuild; without it a non-empty list is kept as is, so repeated calls
        // add no duplicates.
        if (isClear) {
            rowsList.clear();
        }
        if (rowsList.isEmpty()) {
            // The count of 8 is tied to the lengths of templateIconIds and templateNameIds.
            for (int i = 0; i < 8; i++) {
                // Only index 3 swaps the two sizes: i = 3 gives ratio 3072 and number 2048, every
                // other index gives ratio 2048 and number 3072.
                int ratio = i == 3 ? 3072 : 2048;
                int number = i == 3 ? 2048 : 3072;
                // The row id is the index i, and the name comes from the passed context's
                // resources rather than MyApplication; the trailing "10006" is the same for all
                // eight rows.
                RowsBean cartoonImg = new RowsBean(templateIconIds[i], context.getResources().getString(templateNameIds[i]), i, ratio, number, "10006");
                rowsList.add(cartoonImg);
            }
        }
    }

    public int getIconResById(long logo) {
        // The long is narrowed to int before matching, so only its low 32 bits count: 4294967297L
        // becomes 1 and maps to the first icon. Ids 1 to 8 have their own icons; 0, negatives and
        // all other values get the default.
        switch ((int) logo) {
            case 1:
                return R.drawable.ic_gpt4_o;
            case 2:
                return R.drawable.ic_claude37_sonnet;
            case 3:
                return R.drawable.ic_gemini22_flash;
            case 4:
                return R.drawable.ic_deepseek_v3;
            case 5:
                return R.drawable.ic_grok3;
            case 6:
                return R.drawable.ic_gpt4_turbo;
            case 7:
                return R.drawable.ic_o1;
            case 8:
                return R.drawable.ic_qwen;
            default:
                return R.drawable.ic_follow;
        }
    }
}
