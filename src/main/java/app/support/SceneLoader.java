/*
 * Builds the keyboard scene lists from JSON asset files under scene/, choosing the Chinese or
 * English set by IdGenerator.isChinese(). Summary loaders read each numbered file and turn only
 * its first entry into one SceneSummary. Detail loaders turn every entry of every file into a
 * SceneDetail. Within one call, each item gets a timestamp starting one second after the call's
 * current time and rising by 1000 ms per item, so items are ordered by file number and then by
 * position in the file. The Chinese loaders read six files and the English loaders five.
 */
package app.support;

import app.keyboard.model.SceneDetail;
import app.keyboard.model.SceneSummary;

import com.blankj.utilcode.util.ResourceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.chatgpt.bean.SceneJsonBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SceneLoader {

    /**
     * The language check runs on each call, so a language change is picked up the next time the
     * list is loaded.
     */
    public static List<SceneSummary> loadSummaries() {
        if (IdGenerator.isChinese()) {
            return loadCnSummaries();//与中文界面一致
        } else {
            return loadEnSummaries();//与英文界面一致
        }
    }
    /**
     * Uses the same language test as loadSummaries, so summaries and details come from the same
     * file set when the language has not changed between calls.
     */
    public static List<SceneDetail> loadDetails() {
        if (IdGenerator.isChinese()) {
            return loadCnDetails();//与中文界面一致
        } else {
            return loadEnDetails();//与英文界面一致
        }
    }





    /**
     * 读取中文系统的数据
     */
    public static List<SceneSummary> loadCnSummaries() {

        // The clock value is only a starting point; the first item gets it plus 1000 because the
        // increment comes before each constructor call.
        long timeStamp = System.currentTimeMillis();
        List<SceneSummary> sceneSummaries = new ArrayList<>();

        String spokenStyle = ResourceUtils.readAssets2String("scene/scene_1_cn.json");
        // 定义一个 Gson 对象
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // SceneJsonBean objects instead of generic maps.
        Type listType = new TypeToken<List<SceneJsonBean>>() {
        }.getType();
        List<SceneJsonBean> sceneJsonBeanListOne = gson.fromJson(spokenStyle, listType);
        // Only the first entry's keyboardSceneType and sceneTypeTitle represent the file. An empty
        // array adds no summary and leaves the timestamp unchanged, so no slot is skipped.
        if (!sceneJsonBeanListOne.isEmpty()) {
            // Example: with start time T and all files non-empty, file 1 gets T+1000 and file 2
            // gets T+2000. If file 2 were empty, file 3 would take T+2000.
            timeStamp = timeStamp + 1000;
            // Every summary is tagged with the current language code from IdGenerator, not with a
            // value from the JSON.
            SceneSummary sceneSummaryOne = new SceneSummary(IdGenerator.getLanguageCode(), sceneJsonBeanListOne.get(0).keyboardSceneType, sceneJsonBeanListOne.get(0).sceneTypeTitle, timeStamp);

            sceneSummaries.add(sceneSummaryOne);
        }

        // Same steps as file 1: parse, then add one summary from the first entry if the array has
        // any.
        String spokenStyle2 = ResourceUtils.readAssets2String("scene/scene_2_cn.json");
        // 定义一个 Gson 对象
        Gson gson2 = new Gson();
        Type listType2 = new TypeToken<List<SceneJsonBean>>() {
        }.getType();
        List<SceneJsonBean> sceneJsonBeanList2 = gson2.fromJson(spokenStyle2, listType2);

        if (!sceneJsonBeanList2.isEmpty()) {
            timeStamp = timeStamp + 1000;
            SceneSummary sceneSummaryTwo = new SceneSummary(IdGenerator.getLanguageCode(), sceneJsonBeanList2.get(0).keyboardSceneType, sceneJsonBeanList2.get(0).sceneTypeTitle, timeStamp);
            sceneSummaries.add(sceneSummaryTwo);
        }


        // File 3 follows the same pattern; its summary comes after files 1 and 2 in the list and
        // has a later timestamp.
        String spokenStyle3 = ResourceUtils.readAssets2String("scene/scene_3_cn.json");
        // 定义一个 Gson 对象
        Gson gson3 = new Gson();
        Type listType3 = new TypeToken<List<SceneJsonBean>>() {
        }.getType();
        List<SceneJsonBean> sceneJsonBeanList3 = gson3.fromJson(spokenStyle3, listType3);
        if (!sceneJsonBeanList3.isEmpty()) {
            timeStamp = timeStamp + 1000;
            SceneSummary sceneSummaryThree = new SceneSummary(IdGenerator.getLanguageCode(), sceneJsonBeanList3.get(0).keyboardSceneType, sceneJsonBeanList3.get(0).sceneTypeTitle, timeStamp);

            sceneSummaries.add(sceneSummaryThree);
        }


        // File 4 follows the same pattern.
        String spokenStyle4 = ResourceUtils.readAssets2String("scene/scene_4_cn.json");
        // 定义一个 Gson 对象
        Gson gson4 = new Gson();
        Type listType4 = new TypeToken<List<SceneJsonBean>>() {
        }.getType();
        List<SceneJsonBean> sceneJsonBeanList4 = gson4.fromJson(spokenStyle4, listType4);
        if (!sceneJsonBeanList4.isEmpty()) {
            timeStamp = timeStamp + 1000;
            SceneSummary sceneSummaryFour = new SceneSummary(IdGenerator.getLanguageCode(), sceneJsonBeanList4.get(0).keyboardSceneType, sceneJsonBeanList4.get(0).sceneTypeTitle, timeStamp);

            sceneSummaries.add(sceneSummaryFour);
        }


        // File 5 follows the same pattern.
        String spokenStyle5 = ResourceUtils.readAssets2String("scene/scene_5_cn.json");
        // 定义一个 Gson 对象
        Gson gson5 = new Gson();
        Type listType5 = new TypeToken<List<SceneJsonBean>>() {
        }.getType();
        List<SceneJsonBean> sceneJsonBeanList5 = gson5.fromJson(spokenStyle5, listType5);
        if (!sceneJsonBeanList5.isEmpty()) {
            timeStamp = timeStamp + 1000;
            SceneSummary sceneSummaryFive = new SceneSummary(IdGenerator.getLanguageCode(), sceneJsonBeanList5.get(0).keyboardSceneType, sceneJsonBeanList5.get(0).sceneTypeTitle, timeStamp);
            sceneSummaries.add(sceneSummaryFive);

        }


        // The sixth file exists only in the Chinese set; the English summary loader stops at file
        // 5.
        String spokenStyle6 = ResourceUtils.readAssets2String("scene/scene_6_cn.json");
        // 定义一个 Gson 对象
        Gson gson6 = new Gson();
        Type listType6 = new TypeToken<List<SceneJsonBean>>() {
        }.getType();
        List<SceneJsonBean> sceneJsonBeanList6 = gson6.fromJson(spokenStyle6, listType6);
        if (!sceneJsonBeanList6.isEmpty()) {
            timeStamp = timeStamp + 1000;
            SceneSummary sceneSummarySix = new SceneSummary(IdGenerator.getLanguageCode(), sceneJsonBeanList6.get(0).keyboardSceneType, sceneJsonBeanList6.get(0).sceneTypeTitle, timeStamp);
            sceneSummaries.add(sceneSummarySix);
        }

        // List order follows file numbering, so it matches the timestamp order.
        return sceneSummaries;
    }

    /**
     * 读取英文系统的数据
     */
    public static List<SceneSummary> loadEnSummaries() {

        // Same scheme as the Chinese loader, over five English files.
        long timeStamp = System.currentTimeMillis(); // 获取当前时间的时间戳
        List<SceneSummary> sceneSummaries = new ArrayList<>(); // 创建一个新的场景列表

        // 解析第一个 JSON 文件
        List<SceneJsonBean> sceneJsonBeanListOne = new Gson().fromJson(ResourceUtils.readAssets2String("scene/scene_1_en.json"), new TypeToken<List<SceneJsonBean>>() {
        }.getType());
        // An empty first file adds nothing and leaves the timestamp at the start value.
        if (!sceneJsonBeanListOne.isEmpty()) {
            timeStamp += 1000; // 增加时间戳
            // 创建 SceneSummary 对象并添加到列表中
            SceneSummary sceneSummaryOne = new SceneSummary(IdGenerator.getLanguageCode(), sceneJsonBeanListOne.get(0).keyboardSceneType, sceneJsonBeanListOne.get(0).sceneTypeTitle, timeStamp);
            sceneSummaries.add(sceneSummaryOne);
        }

        // 解析第二个 JSON 文件
        List<SceneJsonBean> sceneJsonBeanList2 = new Gson().fromJson(ResourceUtils.readAssets2String("scene/scene_2_en.json"), new TypeToken<List<SceneJsonBean>>() {
        }.getType());
        if (!sceneJsonBeanList2.isEmpty()) {
            timeStamp += 1000; // 增加时间戳
            // 创建 SceneSummary 对象并添加到列表中
            SceneSummary sceneSummaryTwo = new SceneSummary(IdGenerator.getLanguageCode(), sceneJsonBeanList2.get(0).keyboardSceneType, sceneJsonBeanList2.get(0).sceneTypeTitle, timeStamp);
            sceneSummaries.add(sceneSummaryTwo);
        }

        // 解析第三个 JSON 文件
        List<SceneJsonBean> sceneJsonBeanList3 = new Gson().fromJson(ResourceUtils.readAssets2String("scene/scene_3_en.json"), new TypeToken<List<SceneJsonBean>>() {
        }.getType());
        if (!sceneJsonBeanList3.isEmpty()) {
            timeStamp += 1000; // 增加时间戳
            // 创建 SceneSummary 对象并添加到列表中
            SceneSummary sceneSummaryThree = new SceneSummary(IdGenerator.getLanguageCode(), sceneJsonBeanList3.get(0).keyboardSceneType, sceneJsonBeanList3.get(0).sceneTypeTitle, timeStamp);
            sceneSummaries.add(sceneSummaryThree);
        }

        // 解析第四个 JSON 文件
        List<SceneJsonBean> sceneJsonBeanList4 = new Gson().fromJson(ResourceUtils.readAssets2String("scene/scene_4_en.json"), new TypeToken<List<SceneJsonBean>>() {
        }.getType());
        if (!sceneJsonBeanList4.isEmpty()) {
            timeStamp += 1000; // 增加时间戳
            // 创建 SceneSummary 对象并添加到列表中
            SceneSummary sceneSummaryFour = new SceneSummary(IdGenerator.getLanguageCode(), sceneJsonBeanList4.get(0).keyboardSceneType, sceneJsonBeanList4.get(0).sceneTypeTitle, timeStamp);
            sceneSummaries.add(sceneSummaryFour);
        }

        // 解析第五个 JSON 文件
        List<SceneJsonBean> sceneJsonBeanList5 = new Gson().fromJson(ResourceUtils.readAssets2String("scene/scene_5_en.json"), new TypeToken<List<SceneJsonBean>>() {
        }.getType());
        // The last summary uses timeStamp + 1000 without storing it back. Because nothing follows,
        // the value is the same as the other branches would give. Example: with all five files
        // non-empty, it is T+5000.
        if (!sceneJsonBeanList5.isEmpty()) {
            // 创建 SceneSummary 对象并添加到列表中
            SceneSummary sceneSummaryFive = new SceneSummary(IdGenerator.getLanguageCode(), sceneJsonBeanList5.get(0).keyboardSceneType, sceneJsonBeanList5.get(0).sceneTypeTitle, timeStamp + 1000);
            sceneSummaries.add(sceneSummaryFive);
        }

        // Returns at most five summaries, one per non-empty file.
        return sceneSummaries; // 返回场景列表
    }







    /**
     * 读取中文系统的数据
     */
    public static List<SceneDetail> loadCnDetails() {

        // Unlike the summary loaders, every entry gets its own timestamp, and the counter carries
        // on across files. Example: file 1 with 3 entries gets T+1000 to T+3000, and file 2's
        // first entry gets T+4000.
        long timeStamp = System.currentTimeMillis();
        List<SceneDetail> sceneDetails = new ArrayList<>();

        String spokenStyle = ResourceUtils.readAssets2String("scene/scene_1_cn.json");
        Gson gson = new Gson();
        Type listType = new TypeToken<List<SceneJsonBean>>() {
        }.getType();
        List<SceneJsonBean> sceneJsonBeanListOne = gson.fromJson(spokenStyle, listType);
        // An empty array runs no iterations, adds nothing and does not advance the timestamp.
        for (int i = 0; i < sceneJsonBeanListOne.size(); i++) {
            timeStamp = timeStamp + 1000;
            // SceneDetail takes the scene text, description, type, timestamp and then the title,
            // an order unlike SceneSummary's. Any change here must follow that parameter order.
            SceneDetail sceneDetailOne = new SceneDetail(IdGenerator.getLanguageCode(), sceneJsonBeanListOne.get(i).scene,
                    sceneJsonBeanListOne.get(i).sceneDetailDescription,sceneJsonBeanListOne.get(i).keyboardSceneType,timeStamp, sceneJsonBeanListOne.get(i).sceneTypeTitle);
            sceneDetails.add(sceneDetailOne);
        }


        String spokenStyle2 = ResourceUtils.readAssets2String("scene/scene_2_cn.json");
        Gson gson2 = new Gson();
        Type listType2 = new TypeToken<List<SceneJsonBean>>() {
        }.getType();
        List<SceneJsonBean> sceneJsonBeanList2 = gson2.fromJson(spokenStyle2, listType2);

        // File 2's entries are appended after all of file 1's, keeping the file-then-position
        // order.
        for (int i = 0; i < sceneJsonBeanList2.size(); i++) {
            timeStamp = timeStamp + 1000;
            SceneDetail sceneDetailTwo = new SceneDetail(IdGenerator.getLanguageCode(), sceneJsonBeanList2.get(i).scene,
                    sceneJsonBeanList2.get(i).sceneDetailDescription,sceneJsonBeanList2.get(i).keyboardSceneType ,timeStamp, sceneJsonBeanList2.get(i).sceneTypeTitle);
            sceneDetails.add(sceneDetailTwo);

        }


        String spokenStyle3 = ResourceUtils.readAssets2String("scene/scene_3_cn.json");
        Gson gson3 = new Gson();
        Type listType3 = new TypeToken<List<SceneJsonBean>>() {
        }.getType();
        List<SceneJsonBean> sceneJsonBeanList3 = gson3.fromJson(spokenStyle3, listType3);
        // File 3 follows the same per-entry pattern.
        for (int i = 0; i < sceneJsonBeanList3.size(); i++) {
            timeStamp = timeStamp + 1000;
            SceneDetail sceneDetailThree = new SceneDetail(IdGenerator.getLanguageCode(), sceneJsonBeanList3.get(i).scene,
                    sceneJsonBeanList3.get(i).sceneDetailDescription,sceneJsonBeanList3.get(i).keyboardSceneType,timeStamp, sceneJsonBeanList3.get(i).sceneTypeTitle);
            sceneDetails.add(sceneDetailThree);
        }


        String spokenStyle4 = ResourceUtils.readAssets2String("scene/scene_4_cn.json");
        // 定义一个 Gson 对象
        Gson gson4 = new Gson();
        Type listType4 = new TypeToken<List<SceneJsonBean>>() {
        }.getType();
        List<SceneJsonBean> sceneJsonBeanList4 = gson4.fromJson(spokenStyle4, listType4);
        // File 4 follows the same per-entry pattern.
        for (int i = 0; i < sceneJsonBeanList4.size(); i++) {
            timeStamp = timeStamp + 1000;
            SceneDetail sceneDetailFour = new SceneDetail(IdGenerator.getLanguageCode(), sceneJsonBeanList4.get(i).scene,
                    sceneJsonBeanList4.get(i).sceneDetailDescription,sceneJsonBeanList4.get(i).keyboardSceneType,timeStamp, sceneJsonBeanList4.get(i).sceneTypeTitle);
            sceneDetails.add(sceneDetailFour);
        }


        String spokenStyle5 = ResourceUtils.readAssets2String("scene/scene_5_cn.json");
        // 定义一个 Gson 对象
        Gson gson5 = new Gson();
        Type listType5 = new TypeToken<List<SceneJsonBean>>() {
        }.getType();
        List<SceneJsonBean> sceneJsonBeanList5 = gson5.fromJson(spokenStyle5, listType5);
        // File 5 follows the same per-entry pattern.
        for (int i = 0; i < sceneJsonBeanList5.size(); i++) {
            timeStamp = timeStamp + 1000;
            SceneDetail sceneDetailFive = new SceneDetail(IdGenerator.getLanguageCode(), sceneJsonBeanList5.get(i).scene,
                    sceneJsonBeanList5.get(i).sceneDetailDescription,sceneJsonBeanList5.get(i).keyboardSceneType,timeStamp, sceneJsonBeanList5.get(i).sceneTypeTitle);
            sceneDetails.add(sceneDetailFive);
        }
        // Logs only the parsed beans of file 5, through their string form.
        LogUtil.log("中文详情场景数据为(5)", String.valueOf(sceneJsonBeanList5));





        // Only the Chinese detail set has a sixth file.
        String spokenStyle6 = ResourceUtils.readAssets2String("scene/scene_6_cn.json");
        // 定义一个 Gson 对象
        Gson gson6 = new Gson();
        Type listType6 = new TypeToken<List<SceneJsonBean>>() {
        }.getType();
        List<SceneJsonBean> sceneJsonBeanList6 = gson6.fromJson(spokenStyle6, listType6);
        for (int i = 0; i < sceneJsonBeanList6.size(); i++) {
            timeStamp = timeStamp + 1000;
            SceneDetail sceneDetailSix = new SceneDetail(IdGenerator.getLanguageCode(), sceneJsonBeanList6.get(i).scene,
                    sceneJsonBeanList6.get(i).sceneDetailDescription,sceneJsonBeanList6.get(i).keyboardSceneType,timeStamp, sceneJsonBeanList6.get(i).sceneTypeTitle);
            sceneDetails.add(sceneDetailSix);
        }







        // Holds every entry of all six files, in file order and then in array order.
        return sceneDetails;
    }

    /**
     * 读取英文系统的数据
     */
    public static List<SceneDetail> loadEnDetails() {

        // Same scheme as the Chinese detail loader over five English files, without the sixth file
        // and without the log step.
        long timeStamp = System.currentTimeMillis();
        List<SceneDetail> sceneDetails = new ArrayList<>();

        String spokenStyle = ResourceUtils.readAssets2String("scene/scene_1_en.json");
        Gson gson = new Gson();
        Type listType = new TypeToken<List<SceneJsonBean>>() {
        }.getType();
        List<SceneJsonBean> sceneJsonBeanListOne = gson.fromJson(spokenStyle, listType);
        // Each entry advances the shared counter by 1000 ms before its detail is built.
        for (int i = 0; i < sceneJsonBeanListOne.size(); i++) {
            timeStamp = timeStamp + 1000;
            SceneDetail sceneDetailOne = new SceneDetail(IdGenerator.getLanguageCode(), sceneJsonBeanListOne.get(i).scene,
                    sceneJsonBeanListOne.get(i).sceneDetailDescription,sceneJsonBeanListOne.get(i).keyboardSceneType,timeStamp, sceneJsonBeanListOne.get(i).sceneTypeTitle);
            sceneDetails.add(sceneDetailOne);

        }


        String spokenStyle2 = ResourceUtils.readAssets2String("scene/scene_2_en.json");
        Gson gson2 = new Gson();
        Type listType2 = new TypeToken<List<SceneJsonBean>>() {
        }.getType();
        List<SceneJsonBean> sceneJsonBeanList2 = gson2.fromJson(spokenStyle2, listType2);

        for (int i = 0; i < sceneJsonBeanList2.size(); i++) {
            timeStamp = timeStamp + 1000;
            SceneDetail sceneDetailTwo = new SceneDetail(IdGenerator.getLanguageCode(), sceneJsonBeanList2.get(i).scene,
                    sceneJsonBeanList2.get(i).sceneDetailDescription,sceneJsonBeanList2.get(i).keyboardSceneType ,timeStamp, sceneJsonBeanList2.get(i).sceneTypeTitle);
            sceneDetails.add(sceneDetailTwo);

        }


        String spokenStyle3 = ResourceUtils.readAssets2String("scene/scene_3_en.json");
        Gson gson3 = new Gson();
        Type listType3 = new TypeToken<List<SceneJsonBean>>() {
        }.getType();
        List<SceneJsonBean> sceneJsonBeanList3 = gson3.fromJson(spokenStyle3, listType3);
        for (int i = 0; i < sceneJsonBeanList3.size(); i++) {
            timeStamp = timeStamp + 1000;
            SceneDetail sceneDetailThree = new SceneDetail(IdGenerator.getLanguageCode(), sceneJsonBeanList3.get(i).scene,
                    sceneJsonBeanList3.get(i).sceneDetailDescription,sceneJsonBeanList3.get(i).keyboardSceneType,timeStamp, sceneJsonBeanList3.get(i).sceneTypeTitle);
            sceneDetails.add(sceneDetailThree);
        }


        String spokenStyle4 = ResourceUtils.readAssets2String("scene/scene_4_en.json");
        Gson gson4 = new Gson();
        Type listType4 = new TypeToken<List<SceneJsonBean>>() {
        }.getType();
        List<SceneJsonBean> sceneJsonBeanList4 = gson4.fromJson(spokenStyle4, listType4);
        for (int i = 0; i < sceneJsonBeanList4.size(); i++) {
            timeStamp = timeStamp + 1000;
            SceneDetail sceneDetailFour = new SceneDetail(IdGenerator.getLanguageCode(), sceneJsonBeanList4.get(i).scene,
                    sceneJsonBeanList4.get(i).sceneDetailDescription,sceneJsonBeanList4.get(i).keyboardSceneType,timeStamp, sceneJsonBeanList4.get(i).sceneTypeTitle);
            sceneDetails.add(sceneDetailFour);
        }


        String spokenStyle5 = ResourceUtils.readAssets2String("scene/scene_5_en.json");
        // 定义一个 Gson 对象
        Gson gson5 = new Gson();
        Type listType5 = new TypeToken<List<SceneJsonBean>>() {
        }.getType();
        List<SceneJsonBean> sceneJsonBeanList5 = gson5.fromJson(spokenStyle5, listType5);
        for (int i = 0; i < sceneJsonBeanList5.size(); i++) {
            timeStamp = timeStamp + 1000;
            SceneDetail sceneDetailFive = new SceneDetail(IdGenerator.getLanguageCode(), sceneJsonBeanList5.get(i).scene,
                    sceneJsonBeanList5.get(i).sceneDetailDescription,sceneJsonBeanList5.get(i).keyboardSceneType,timeStamp, sceneJsonBeanList5.get(i).sceneTypeTitle);
            sceneDetails.add(sceneDetailFive);
        }


        // Holds every entry of the five English files, in file order.
        return sceneDetails;
    }



}
