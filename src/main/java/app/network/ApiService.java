/*
 * Declares the app's HTTP endpoints for Retrofit, which generates the implementation. Each method
 * maps to one request. Its arguments supply the body, form fields, multipart parts or query
 * parameters. The typed or raw JSON response comes back as a Call to execute or enqueue. Several
 * paged listings also return an Observable. Some methods add a urlName header and use paths
 * without a leading slash, which Retrofit resolves differently from the slash-prefixed ones.
 */
package app.network;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lv.chatgpt.bean.BackgroundTemplateBean;
import com.lv.chatgpt.bean.BgReplaceBean;
import com.lv.chatgpt.bean.BriefPromptistBean;
import com.lv.chatgpt.bean.DeviceBean;
import com.lv.chatgpt.bean.ExchangeParameterBean;
import com.lv.chatgpt.bean.ExchangeResponseBean;
import com.lv.chatgpt.bean.FSR;
import com.lv.chatgpt.bean.FacesWapTemplateBean;
import com.lv.chatgpt.bean.FeedbackBean;
import com.lv.chatgpt.bean.ImageToImageBean;
import com.lv.chatgpt.bean.ImgGifStyles;
import com.lv.chatgpt.bean.ListBaseBean;
import com.lv.chatgpt.bean.PhotoStudioBean;
import com.lv.chatgpt.bean.QueryMessageCheck;
import com.lv.chatgpt.bean.QueryMessageResult;
import com.lv.chatgpt.bean.RowsBean;
import com.lv.chatgpt.bean.SceneHeatListBean;
import com.lv.chatgpt.bean.SceneListBean;
import com.lv.chatgpt.bean.TokenBean;
import com.lv.chatgpt.bean.VersionBean;
import com.lv.chatgpt.net.old.AskProtocol;
import com.lv.chatgpt.net.old.CheckKeyProtocol;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Both calls take a prebuilt RequestBody, so the caller chooses content type and
     * serialization. The reply is parsed into the matching protocol class's nested result type.
     */
    @POST("/api/openai/checkKey")
    Call<CheckKeyProtocol.CheckKeyResult> checkKey(@Body RequestBody requestBody);

    @POST("/api/openai/askByKey")
    Call<AskProtocol.AskResult> askByKey(@Body RequestBody requestBody);

    // 版本控制
    @GET("/api/cleaner/versionControl")
    Call<VersionBean> getVersion();

    // 版本控制
    @POST("/api/cleaner/versionControl")
    Call<Object> postVersionControl(@Body VersionBean versionBean);

    @FormUrlEncoded
    @POST
    Call<JsonArray> translate(@Url String url, @Field("source") String source, @Field("from") int from, @Field("to") int to);

    @FormUrlEncoded
    @POST
    Call<JsonArray> sendConversationList(@Url String url, @Field("hui_hua_lie_biao") String conversationList);

    /**
     * With no leading slash, this path is resolved under the base URL's path, while paths starting
     * with a slash replace that path. The urlName header is sent as an ordinary request header.
     */
    @Headers({"urlName:Gene"})
    @POST("api/stableDiffusion/getPic")
    Call<JsonObject> getGeneratedPic(@Body RequestBody requestBody);

    /**
     * Same shape as getGeneratedPic, differing only in path and urlName value. The result stays an
     * untyped JsonObject.
     */
    @Headers({"urlName:Anime"})
    @POST("api/stableDiffusion/getAnimePic")
    Call<JsonObject> getAnimePic(@Body RequestBody requestBody);

    @POST("/api/system/user/addNewUser")
    Call<TokenBean> addNewUser(@Body DeviceBean deviceBean);

    /**
     * Typed as Object, so callers receive whatever generic structure the converter builds and must
     * inspect it themselves.
     */
    @GET("/api/cleaner/switchConfig/list")
    Call<Object> getSwitchConfigs();

    @POST("/api/ai123/msgSecCheck")
    Call<QueryMessageResult> checkMessage(@Body QueryMessageCheck queryMessageCheck);


    @POST("/api/ai123/exchangeTime")
    Call<ExchangeResponseBean> exchangeTime(@Body ExchangeParameterBean parameters);

    /**
     * Each map entry becomes one multipart part named by its key, with the RequestBody giving
     * content and content type. Unlike the deprecated face-swap calls, this one uses a root path
     * and no urlName header.
     */
    @Multipart
    @POST("/api/stableDiffusion/aiChangeFace")
    Call<FSR> changeFace(@PartMap Map<String, RequestBody> requestBodyMap);

    // 旧版换脸
    @Deprecated
    @Headers({"urlName:faceswap"})
    @Multipart
    @POST("faceswap/api/faceswap/faceswap")
    Call<FSR> faceswap(@PartMap Map<String, RequestBody> requestBodyMap);

    // Mini版旧版换脸
    @Deprecated
    @Headers({"urlName:faceswapByStyleInMini"})
    @Multipart
    @POST("faceswap/api/faceswap/faceswapByStyleInMini")
    Call<FSR> faceswapByStyleInMini(@PartMap Map<String, RequestBody> requestBodyMap);

    /**
     * Sent the same way as the face-swap uploads, but the reply is kept as a raw JsonObject rather
     * than an FSR.
     */
    @Headers({"urlName:bgReplace"})
    @Multipart
    @POST("api/stableDiffusion/removeBackground")
    Call<JsonObject> removeBackground(@PartMap Map<String, RequestBody> requestBodyMap);

    /**
     * pageNum and pageSize are boxed Longs. A null one is left out of the URL, e.g. (1, null)
     * gives ?pageNum=1.
     */
    @GET("/api/faceswapTemplate/page")
    Call<ListBaseBean<FacesWapTemplateBean>> getFaceSwapTemplates(@Query("pageNum") Long pageNum, @Query("pageSize") Long pageSize);

    /**
     * Same request as getFaceSwapTemplates, wrapped as an RxJava 2 Observable. This needs an
     * RxJava 2 call adapter on the Retrofit instance, and the request only runs on subscription.
     */
    @GET("/api/faceswapTemplate/page")
    Observable<ListBaseBean<FacesWapTemplateBean>> observeFaceSwapTemplates(@Query("pageNum") Long pageNum, @Query("pageSize") Long pageSize);

    @Headers({"urlName:ImgToImg"})
    @Multipart
    @POST("api/stableDiffusion/img2img/controlNet")
    Call<JsonObject> uploadControlNet(@PartMap Map<String, RequestBody> requestBodyMap);

    @GET("/api/backgroundTemplate/page")
    Call<ListBaseBean<BackgroundTemplateBean>> getBackgroundTemplates(@Query("pageNum") Long pageNum, @Query("pageSize") Long pageSize);

    @GET("/api/backgroundTemplate/page")
    Observable<ListBaseBean<BackgroundTemplateBean>> observeBackgroundTemplates(@Query("pageNum") Long pageNum, @Query("pageSize") Long pageSize);

    /**
     * Hits the same page endpoint as getBackgroundTemplates but parses the rows into BgReplaceBean
     * instead.
     */
    @GET("/api/backgroundTemplate/page")
    Call<ListBaseBean<BgReplaceBean>> getBgReplaceTemplates(@Query("pageNum") Long pageNum, @Query("pageSize") Long pageSize);

    @GET("/api/faceswapTemplate/page/group/style")
    Call<ListBaseBean<PhotoStudioBean>> getPhotoStudioStyles(@Query("pageNum") Long pageNum, @Query("pageSize") Long pageSize);

    @GET("/api/faceswapTemplate/page/group/style")
    Observable<ListBaseBean<PhotoStudioBean>> observePhotoStudioStyles(@Query("pageNum") Long pageNum, @Query("pageSize") Long pageSize);

    /**
     * Query parameters follow argument order, e.g. ?lang=en&pageNum=1&pageSize=20.
     */
    @GET("/api/stableDiffusion/img2img/style/page")
    Call<ListBaseBean<ImageToImageBean>> getImageToImageStyles(@Query("lang") String lang,
                                                               @Query("pageNum") Long pageNum,
                                                               @Query("pageSize") Long pageSize);

    @GET("/api/stableDiffusion/img2img/style/page")
    Observable<ListBaseBean<ImageToImageBean>> observeImageToImageStyles(@Query("lang") String lang,
                                                                @Query("pageNum") Long pageNum,
                                                                @Query("pageSize") Long pageSize);

    @GET("/api/text2img_prompt/page")
    Call<ListBaseBean<RowsBean>> getTextToImagePrompts(@Query("pageNum") Long pageNum, @Query("pageSize") Long pageSize);


    @GET("/api/text2img_prompt/page")
    Observable<ListBaseBean<RowsBean>> observeTextToImagePrompts(@Query("pageNum") Long pageNum, @Query("pageSize") Long pageSize);

    @GET("/api/scene/brief_prompt")
    Call<List<BriefPromptistBean>> getBriefPrompts(@Query("lang") String lang);

    @GET("/api/scene/heat")
    Call<List<SceneHeatListBean>> getSceneHeat(@Query("lang") String lang);

    @GET("/api/scene/list")
    Call<List<SceneListBean>> getSceneList(@Query("lang") String lang, @Query("roleIdList") List<Long> ids);

    /**
     * The id travels in the query string of a bodiless POST. Call<Void> discards any response
     * body, so only the status shows success.
     */
    @POST("/api/scene/increase")
    Call<Void> increaseScene(@Query("sceneId") Long sceneId);

    /**
     * The urlName header and relative path follow the pattern of the other stableDiffusion calls.
     * The reply is parsed straight into a list.
     */
    @GET("api/stableDiffusion/style/select/gif")
    @Headers({"urlName:ToImgGifStyle"})
    Call<List<ImgGifStyles>> getGifStyles();

    /**
     * The bean is serialized as the body, and nothing is read back beyond the status.
     */
    @POST("/api/cleaner/feedback")
    Call<Void> sendFeedback(@Body FeedbackBean feedbackBean);

}
