/*
 * Parameter keys attached to analytics events, kept as public static Strings with no logic;
 * editing a value renames that parameter in recorded data.
 */
package app.data;

public class ParamKeys {
    //当前场景名称
    public static String sceneNameKey = "ai123_scene_name";
    //场景使用
    public static String sceneUseKey = "ai123_scene_use";
    //绘制模板使用
    public static String drawingTemplateUseKey = "ai123_drawing_template_use";
    /**
     * A template parameter key next to drawingTemplateUseKey; only its string value is defined
     * here.
     */
    public static String tucsonMapTemplateKey = "ai123_tucson_map_template";
    //生图界面打开时间
    public static String graphGenerationGraphTimeKey = "ai123_graph_generation_graph_time";
    //生图结果
    public static String graphGenerationGraphStatusKey = "ai123_graph_generation_graph_status";
    //生图数量
    public static String graphGenerationGraphNumberKey = "ai123_graph_generation_graph_number";
    //VincentMap界面打开时间
    public static String vincentDiagramTimeKey = "ai123_vincent_diagram_time";
    //Vincent图生图生成结果
    public static String vincentDiagramGenerateResultKey = "ai123_vincent_diagram_generate_result";
    //购买成功
    public static String purchaseSuccessKey = "purchase_success";
    // 购买取消
    public static String purchaseCancelKey = "purchase_cancel";
    // 页面停留时长
    public static String pageDwellTimeKey = "ai123_page_dwell_time";
}
