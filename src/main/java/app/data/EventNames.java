/*
 * Holds the event names passed to the app's analytics calls, one public static String per event,
 * with no logic. Each value is the name that gets recorded, so editing a value starts a new event
 * name, while renaming a field changes nothing that is recorded. Events for time spent on a page
 * end in "_duration"; the rest count opens, clicks, uses or outcomes.
 */
package app.data;

/**
 * The fields are static but not final, so any code can reassign one at runtime and every later
 * reader then sees the new name.
 */
public class EventNames {
    //首页——打开首页
    public static String homePageDuration = "AI123_home_page_duration";
    //键盘首页——打开键盘
    public static String keyboardHomeDuration = "AI123_keyboard_home_duration";
    //聊天页-打开聊天页面
    public static String chatHomeDuration = "AI123_chat_home_duration";
    /**
     * Time spent on the custom chat page, recorded apart from the scene chat page below.
     */
    public static String customChatPageDuration = "AI123_custom_chat_page_duration";
    /**
     * Time spent on the scene chat page.
     */
    public static String sceneChatPageDuration = "AI123_scene_chat_page_duration";
    //Vincent图表——打开首页
    public static String vincentDiagramHomeDuration = "AI123_vincent_diagram_home_duration";
    //图生图——首页tab页
    public static String imageToImageHomeDuration = "AI123_image_to_image_home_duration";
    //图生图——选择照片
    public static String imageToImageSelectPictureDuration = "AI123_image_to_image_select_picture_duration";
    //图生图——生成页面
    public static String imageToImageGenerateDuration = "AI123_AI123_image_to_image_generate_page_duration";
    //图生图——结果页面
    public static String imageToImageResultDuration = "AI123_AI123_AI123_image_to_image_result_duration";
    /**
     * Time spent on the background replacement page.
     */
    public static String backgroundReplacementPageDuration = "AI123_background_replacement_page_duration";
    //换脸—首页tab页
    public static String changeFacesHomeDuration = "AI123_change_faces_home_duration";
    //换脸—结果页
    public static String changeFacesResultDuration = "AI123_change_faces_result_duration";

    ///选择角色详情页打开
    public static String selectRoleDetailOpen = "selectRoleVC_detail_open";
    ///选择角色次数
    public static String roleSelectTimesDetail = "theRoleSelectTimes_detail";
    ///首页详情打开
    public static String homeDetailOpen = "homeVC_detail_open";
    ///开始输入
    public static String inputBoxDetailClick = "inputBox_detail_click";
    ///搜索
    public static String inputBoxDetailSearch = "inputBox_detail_search";
    ///场景使用
    public static String sceneUsage = "AI123_scene_usage";
    ///场景使用次数
    public static String sceneUsageTimes = "AI123_scene_usage_times";
    ///点击模板
    public static String aiDrawTemplateTimesClick = "AIDrawVC_templet_times_click";
    /**
     * Counts draw clicks in general, apart from the template clicks above.
     */
    public static String aiDrawTimesClick = "AIDrawVC_times_click";
    ///开始生图
    public static String graphGenerationGraphUse = "Graph_generation_graph_use";
    ///键盘场景使用
    public static String keyboardSceneUse = "AI123_keyboard_scene_use";
    ///键盘授权次数
    public static String keyboardAuthorizationTimes = "AI123_keyboard_authorization_times";
    ///键盘浮窗开启次数
    public static String keyboardFloatingWindowOpenTimes = "AI123_keyboard_floating_window_open_times";
    // 插屏广告请求次数
    public static String interstitialAdRequest = "AI123_Interstitial_ad_request";
    // 购买按钮点击次数
    public static String purchaseClickTimes = "AI123_purchase_click_times";
    // 保存图片次数
    public static String pictureSavesCount = "AI123_number_of_picture_saves";
    // 通知打开次数
    public static String notificationsOpenedCount = "AI123_number_of_notifications_opened";
    //点击分享次数
    public static String clickShareTimes = "AI123_click_share_times";
    //活动点击次数
    public static String activityClickCount = "AI123_click_number_of_activities";
    //生图-打开生图界面
    public static String graphGenerationGraphTime = "AI123_graph_generation_graph_time";
    //生图-生图结果
    public static String graphGenerationGraphResult = "AI123_graph_generation_graph_result";
    //生图-图片数量
    public static String graphGenerationGraphNumber = "AI123_graph_generation_graph_number";
    //Vincent图表-打开Vincent图表
    public static String vincentDiagramTime = "AI123_vincent_diagram_time";
    //Vincent图生图-生成结果
    public static String vincentDiagramGenerateResult = "AI123_vincent_diagram_generate_result";
    // 购买成功
    public static String purchaseSuccess = "AI123_purchase_success";
    // 购买取消
    public static String purchaseCancel = "AI123_purchase_cancel";
}
