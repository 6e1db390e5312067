/*
 * Builds ChatDetailsEntity rows for a scene's chat screen from a SceneDetailsBean and asks for
 * screenshot permission. Header rows use the short constructor with type 2 when a jump target
 * exists, 3 when a video exists and 4 when a hint exists. Chat rows use type 1 and the full
 * constructor, tagged NORMAL_CHATS or EXAMPLE_CHATS in chatExample, with the language taken from
 * IdGenerator.getLanguageCode.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.lv.chatgpt.bean.SceneDetailsBean;

import app.data.CacheManager;
import app.data.PermissionConstants;
import app.entity.ChatDetailsEntity;
import app.scope.ScopeProvider;
import app.support.IdGenerator;

import java.util.ArrayList;
import java.util.List;

public class SceneDetailsViewModel extends ViewModel{
    /**
     * 创建头部的 recycle view 的集合容器
     */
    public List<ChatDetailsEntity> createSceneItems(SceneDetailsBean dataBean){
        // A null bean gives an empty list. A bean with both a jump target and a video gives two
        // rows, type 2 first, each carrying the same icon, video and hint.
        List<ChatDetailsEntity> dataList=new ArrayList<>();
        if (dataBean!=null){
            if (dataBean.getJumpSceneId()!=null){
                //有可以跳转的场景
                dataList.add(new ChatDetailsEntity(2,dataBean.getIcon(),dataBean.getVideo(),dataBean.getHint()));
            }

            if (dataBean.getVideo()!=null){
                //有视频地址
                dataList.add(new ChatDetailsEntity(3,dataBean.getIcon(),dataBean.getVideo(),dataBean.getHint()));
            }
        }
        return dataList;
    }

    /**
     * 创建普通回答entity
     */
    public ChatDetailsEntity createNormalChatItem(String content,
                                                  String replyContent,
                                                  Long saveTime,
                                                  SceneDetailsBean dataBean) {
        // dataBean must be non-null here, unlike in the list builders; saveTime is whatever value
        // the caller supplies.
        return new ChatDetailsEntity(IdGenerator.getLanguageCode(),
                dataBean.getRoleId(),//角色id
                dataBean.getSceneId(),//场景id
                content,
                replyContent,
                dataBean.getIcon(),
                dataBean.getJumpSceneId(),
                "NORMAL_CHATS",
                dataBean.getHint(),
                saveTime,
                1);
    }
    /**
     * 创建提示内容
     */
    public List<ChatDetailsEntity> createHintItems(SceneDetailsBean dataBean) {
        List<ChatDetailsEntity> dataList=new ArrayList<>();
        // At most one hint row; a null bean or a null hint gives an empty list.
        if (dataBean!=null&&dataBean.getHint()!=null){

                dataList.add(new ChatDetailsEntity(4, dataBean.getIcon(), dataBean.getVideo(), dataBean.getHint()));


        }
        return dataList;
    }

    /**
     * 创建事例Item，是由用户点击后的第一个消息item
     */
    public ChatDetailsEntity createExampleChatItem(SceneDetailsBean dataBean) {
        // The text comes from the bean's stored example exchange, and the time is taken at
        // creation.
        return new ChatDetailsEntity(IdGenerator.getLanguageCode(),
                dataBean.getRoleId(),//角色id
                dataBean.getSceneId(),//场景id
                dataBean.getSendContent(),
                dataBean.getReplyContent(),
                dataBean.getIcon(),
                dataBean.getJumpSceneId(),
                "EXAMPLE_CHATS",
                dataBean.getHint(),
                System.currentTimeMillis(),
                1);
    }

    /**
     * 获取截屏权限
     */
    public void requestScreenshotPermission(ScopeProvider life){
        // Asks only when the cache says the permission was not granted and the system check
        // agrees. SCREENSHOT_PERMISSION is written as true before the request, whatever the
        // answer. Granting does nothing further, and denial is reported through
        // life.onPermissionDenied.
        if(!CacheManager.getInstance().isScreenshotPermissionGranted()){
            if (!PermissionUtils.isGranted(PermissionConstants.SCREENSHOT_PERMISSIONS)) {
                SPUtils.getInstance().put("SCREENSHOT_PERMISSION", true);
                PermissionUtils.permission(PermissionConstants.SCREENSHOT_PERMISSIONS)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {

                            }

                            @Override
                            public void onDenied() {
                                life.onPermissionDenied();
                            }
                        })
                        .request();
            }
        }
    }
}
