/*
 * Home-screen logic covering update checks, scene-list selection and merging, the heat list and
 * the device token, all reported through small callback interfaces. The update path runs
 * checkFirstStart, handleCheckResult, requestVersion and checkVersion, each step started from the
 * previous network callback. Scene data lives in the CacheManager singleton as four pieces that
 * loadScenes, selectScene and refreshNoTopFlags keep in step: the role list with its checked role,
 * the flat scene list, a sceneId-to-scene map and the pinned home-top scenes. loadScenes either
 * seeds that cache on the first load or merges fresh server data into it, while loadUserToken
 * stores the token in UserSession and preferences.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lv.chatgpt.MyApplication;
import com.lv.chatgpt.bean.HomeListRefreshBean;
import com.lv.chatgpt.bean.SceneDetailsBean;
import com.lv.chatgpt.bean.SceneHeatListBean;
import com.lv.chatgpt.bean.SceneListBean;
import com.lv.chatgpt.bean.TokenBean;
import com.lv.chatgpt.bean.VersionBean;
import com.lv.chatgpt.event.RefreshSubscription;

import app.data.CacheManager;
import app.remote.AppStartApi;
import app.remote.SceneHeatFetcher;
import app.remote.SceneListFetcher;
import app.remote.TokenFetcher;
import app.session.UserSession;
import app.support.LogUtil;
import app.support.SameDayUtil;
import app.support.TodayUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeViewModel extends ViewModel{

    /**
     * Acts only on a non-null flag whose text lacks a specific string resource. A true flag always
     * asks for the version; a false flag asks only when insert is set, or, without insert, when
     * the stored first-start time is not on the same day.
     */
    private void handleCheckResult(boolean alertDialog,
                                   VersionCallback callback,
                                   boolean insert,
                                   Object o) {
        if(o!=null&&
                !o.toString().contains(MyApplication.getInstance().getString(2131952532)) ){

            //更新提示
            if (o instanceof Boolean) {

                boolean update = (boolean) o;
                if (update) {//升级  弹出更新弹框
                    requestVersion(alertDialog,  callback);

                } else {
                    // Stores the current time under FIRST_START_APP_TIMESTAMP before requesting.
                    // This block and the insert block below exclude each other, so at most one
                    // request is made per call.
                    if (!insert&&!SameDayUtil.isSameDay(CacheManager.getInstance().getFirstStartAppTime())) {// 新的一天 第一次启动app  弹出更新弹框
                        SPUtils.getInstance()
                                .put("FIRST_START_APP_TIMESTAMP", System.currentTimeMillis());

                       requestVersion(alertDialog,  callback);
                    }
                    if (insert){
                        requestVersion(alertDialog,  callback);
                    }
                }
            }


        }
    }

    /**
     * Compares the server version code with the installed one. With installed 5: server 7 and
     * forced gives onVersionResult(true, name), server 7 not forced gives false, and server 5 or
     * lower gives no callback and at most a toast. A null bean, or one whose text contains the
     * same marker string checked in handleCheckResult, gives nothing.
     */
    public static void checkVersion(VersionCallback callback,boolean alertDialog, VersionBean versionBean) {
        if(versionBean!=null&& !versionBean.toString().contains(MyApplication.getInstance().getString(2131952532))) {
            //强制升级
            if (versionBean.getVersionCode() > AppUtils.getAppVersionCode() &&//版本更高
                    versionBean.isForced()) {//标记强制升级
                callback.onVersionResult(true, versionBean.getVersionName());
                return;
            }
            //已经在最新版
            if (versionBean.getVersionCode() == AppUtils.getAppVersionCode() ||//版本相同
                    versionBean.getVersionCode() < AppUtils.getAppVersionCode()//版本更低
            ) {
                // The toast appears only with alertDialog set; in the up-to-date case the callback
                // is never called.
                if (alertDialog) {//主动检测更新的toast
                    ToastUtils.showShort(MyApplication.getInstance().getString(2131953008));
                }
                return;
            }
            //有新版本
            callback.onVersionResult(false, versionBean.getVersionName());

        }
    }

    /**
     * 寻找选中的recycle view的位置
     */
    public void selectScene(BaseQuickAdapter<SceneListBean, BaseViewHolder> sceneListAdapter,
                            RecyclerView sceneListRv,
                            int position){
        // Exactly one item, the one at position, ends up checked, and an out-of-range position
        // leaves none checked. The list is saved before refreshNoTopFlags runs, because that
        // method reads the cached list back by the same index.
        List<SceneListBean> listBeans = sceneListAdapter.getData();
        //点击选中的item
        for (int i = 0; i <sceneListAdapter.getData().size(); i++) {
            sceneListAdapter.getData().get(i).setChecked(i==position);
        }
        //刷新adapter
        sceneListAdapter.notifyDataSetChanged();
        //滑动到指定位置
        sceneListRv.smoothScrollToPosition(position);
        //保存场景，替换到缓存里面
        CacheManager.getInstance().saveSceneListData(sceneListAdapter.getData());
        //刷新场景，不能置顶的场景
        refreshNoTopFlags(listBeans);
    }
    /**
     * 刷新场景，不能置顶的场景，
     */
    public void refreshNoTopFlags(List<SceneListBean> listBeans) {
        // Only checked roles are processed, which after selectScene means the single selected
        // role.
        for (int i = 0; i < listBeans.size(); i++) {
            // The cached list is read at the same index i, so it must match listBeans in order.
            // noTopList gathers this role's pinned scenes plus this role's scenes whose ids match
            // a pinned scene of another role. Example: role 3 with scenes 10, 20 and 30, with 10
            // pinned under role 3 and 20 pinned under role 5, marks 10 and 20 noTop and clears 30.
            if (listBeans.get(i).isChecked()) {
                //选定需要置顶的场景id
                long roleId = listBeans.get(i).getRoleId();
                //获取自定义置顶的场景集合
                List<SceneDetailsBean> homeTopDetailsList = CacheManager.getInstance().getHomeTopData();
                //缓存中选择的场景集合，为了获取该场景的场景数据集合
                SceneListBean checkedListBean = CacheManager.getInstance().getSceneListData().get(i);
                //不能置顶的场景列表
                List<SceneDetailsBean> noTopList = new ArrayList<>();
                //循环自定义置顶的场景集合
                for (int j = 0; j < homeTopDetailsList.size(); j++) {
                    //详情的角色id 是否等于选中的可以置顶的角色id
                    if (homeTopDetailsList.get(j).getRoleId() == roleId) {
                        //存储不可以置顶场景
                        noTopList.add(homeTopDetailsList.get(j));
                    } else {
                        //循环遍历选中的角色的场景数据，
                        for (int k = 0; checkedListBean.getSceneList() != null && k < checkedListBean.getSceneList().size(); k++) {
                            if (homeTopDetailsList.get(j) != null) {
                                //不为null的自定义置顶的场景数据
                                if (checkedListBean.getSceneList().get(k) != null) {
                                    //可置顶场景数据
                                    if (homeTopDetailsList.get(j).getSceneId() == checkedListBean.getSceneList().get(k).getSceneId()) {
                                        //存储不能置顶的场景数据
                                        noTopList.add(checkedListBean.getSceneList().get(k));
                                    }
                                }
                            }

                        }
                    }
                }
                //获取选中的场景集合
                List<SceneDetailsBean> holderSceneList = listBeans.get(i).getSceneList();
                // A checked role without a scene list returns from the whole method, so later
                // roles are left untouched.
                if (holderSceneList == null) {
                    return;
                }
                if (!holderSceneList.isEmpty()) {
                    //循环选中场景集合
                    for (int j = 0; j < holderSceneList.size(); j++) {
                        //是否选中
                        boolean isChecked=false;
                        //不为null的处理
                        //选中的场景集合，可以置顶的场景列表，如果被包含在不可以置顶场景列表里面，
                        //就要取消置顶，isNoTop =true，否则就是false。
                        for (int k = 0; k < noTopList.size(); k++) {//循环不可以置顶的场景列表
                            // Scenes are matched by sceneId rather than by object, because
                            // noTopList holds cached and pinned beans, not this list's entries.
                            if (holderSceneList.get(j)!=null &&
                                    holderSceneList.get(j).getSceneId()== noTopList.get(k).getSceneId()) {//选中场景集合的子场景id==不可以置顶子场景id
                                isChecked=true;//找到
                                holderSceneList.get(j).setNoTop(true);//存储不可以置顶
                                break;//跳出循环
                            }
                        }
                        //选中场景不在存在不可以置顶列表，就可以置顶
                        if (holderSceneList.get(j)!=null&&!isChecked){
                            holderSceneList.get(j).setNoTop(false);//设置为false
                        }
                    }

                    // Nulls are dropped only after flagging, walking backwards so removals do not
                    // shift indices still to be visited; this changes the caller's list in place.
                    for (int k = holderSceneList.size()-1; k >=0; k--) {
                        if (holderSceneList.get(k)==null){
                            holderSceneList.remove(k);
                        }
                    }
                }
            }
        }
    }

    /**
     * insert forces a version request whenever the flag is false; alertDialog is only passed on to
     * the toast decision in checkVersion.
     */
    public void checkFirstStart(boolean alertDialog, boolean insert, VersionCallback callback) {
        AppStartApi.fetchUpdateFlag(o -> {
            handleCheckResult(alertDialog,callback,insert, o);
        });
    }
    /**
     * 请求版本号，检测有没有更新
     *
     * @param alertDialog 判断是否需要 toast，“已经是最新版本的，提示”
     * @param callback    版本检测结果的回调
     */
    public final void requestVersion(boolean alertDialog,  VersionCallback callback) {
        AppStartApi.fetchLatestVersion(versionBean -> {
            checkVersion(callback,alertDialog, versionBean);
        });
    }
    /**
     * 拉取场景热点列表
     */
    public void loadHeatList(SceneHeatCallback sceneHeatCallback) {
        // Pure pass-through of the heat list and errors; nothing is cached here.
        SceneHeatFetcher.fetchSceneHeat(new SceneHeatFetcher.SceneHeatCallback(){
            @Override
            public void onSceneHeat(List<SceneHeatListBean> list) {
                sceneHeatCallback.onSuccess(list);
            }

            @Override
            public void onError(Throwable e) {
                sceneHeatCallback.onError(e);
            }
        });
    }



    /**
     * isForce is true only for a newer forced version; versionName is taken from the server bean.
     */
    public interface VersionCallback {
        void onVersionResult(boolean isForce, String versionName);
    }

    public interface SceneHeatCallback {
        void onSuccess(List<SceneHeatListBean> sceneHeatList);

        void onError(Throwable t);
    }
    /**
     * The cache picks the branch: an empty role list plus empty scene data means a first load, and
     * anything else is a merge. In both branches each role's getSceneList must be non-null, since
     * its size is read directly.
     */
    public void loadScenes(List<Long> list, SceneListCallback sceneListCallback) {
        SceneListFetcher.fetchScenes(list, new SceneListFetcher.SceneListCallback() {
            @Override
            public void onScenes(List<SceneListBean> sceneList) {
                //是否是首次设置
                if (// 第一次
                        (CacheManager.getInstance().getSceneListData()
                                .isEmpty())
                                &&
                                CacheManager.getInstance().getSceneData()
                                        .isEmpty()) {
                    LogUtil.debug("设置数据:", "首次设置");
                    //当前已完成的场景列表数据
                    HashMap<Long, SceneDetailsBean> map = new HashMap<>();
                    //传递进来的场景列表
                    for (int i = 0; i < sceneList.size(); i++) {
                        // Maps sceneId to scene; a sceneId that repeats across roles keeps the
                        // last bean read.
                        for (int j = 0; j < sceneList.get(i).getSceneList()
                                .size(); j++) {
                            //存储集合，已完成的场景列表
                            if (sceneList.get(i).getSceneList()
                                    .get(j) != null) {
                                map.put(sceneList.get(i)
                                                .getSceneList().get(j)
                                                .getSceneId(),
                                        sceneList.get(i)
                                                .getSceneList().get(j));
                            }
                        }
                    }

                    //添加到集合
                    List<SceneDetailsBean> maceList = new ArrayList<>();
                    //循环便利设置到缓存中
                    for (int i = 0; i < sceneList.size(); i++) {
                        // Flat list of all non-null scenes in role order, stored as the full scene
                        // data.
                        for (int j = 0; j < sceneList.get(i)
                                .getSceneList()
                                .size(); j++) {
                            //有sceneList ,在缓存到场景总数据
                            if (sceneList.get(i).getSceneList()
                                    .get(j) != null) {
                                maceList.add(sceneList.get(i)
                                        .getSceneList().get(j));
                            }
                        }
                    }
                    //循环判断设置默认选中
                    for (int i = 0; i < sceneList.size(); i++) {
                        // Role id 0 is checked by default; if no role has id 0, none is checked on
                        // a first load.
                        if (sceneList.get(i).getRoleId() == 0L) {
                            sceneList.get(i).setChecked(true);
                        }
                    }
                    //首次设置场景列表数据
                    CacheManager.getInstance()
                            .saveSceneListData(sceneList);
                    //首次设置所有场景详情缓存数据，完成场景的id，以及数据
                    CacheManager.getInstance().saveSceneMapData(map);
                    //首次设置场景中的所有数据
                    CacheManager.getInstance().saveSceneData(maceList);
                    sceneListCallback.onSuccess(sceneList);
                } else {//更新
                    LogUtil.debug("设置数据:", "更新数据");
                    //远程数据
                    List<SceneListBean> resultList = new ArrayList<>();
                    // A copy of the list, although the beans inside are shared, so setChecked
                    // below also changes the caller's beans.
                    List<SceneListBean> newList = new ArrayList<>(sceneList);
                    //缓存数据
                    List<SceneListBean> oldList = CacheManager.getInstance()
                            .getSceneListData();

                    //被删除是否被选中
                    List<SceneListBean> delCheckList = new ArrayList<>();
                    //全新数据循环保存集合
                    HashMap<Long, SceneDetailsBean> map = new HashMap<>();
                    //传递进来的场景列表
                    for (int i = 0; i < sceneList.size(); i++) {
                        // The map is rebuilt only from server data and saved right away. Pinned
                        // scenes are later looked up in the map read back from the cache.
                        for (int j = 0; j < sceneList.get(i)
                                .getSceneList()
                                .size(); j++) {
                            //存储集合，已完成的场景列表
                            if (sceneList.get(i).getSceneList()
                                    .get(j) != null) {
                                map.put(sceneList.get(i)
                                                .getSceneList().get(j)
                                                .getSceneId(),
                                        sceneList.get(i)
                                                .getSceneList().get(j));
                            }
                        }
                    }
                    //保存全新的场景详情缓存数据
                    CacheManager.getInstance().saveSceneMapData(map);

                    // Keeps each cached role the server still sends, matched by roleId, in the
                    // cached order, and copies its checked state onto the new bean. Example:
                    // cached roles 1 (checked), 2 and 3 with new roles 3, 1 and 4 give 1
                    // (checked), 3, then 4 appended below; role 2 goes into delCheckList.
                    for (int i = 0; i < oldList.size(); i++) {
                        boolean isExist = false;
                        //循环对比
                        for (SceneListBean sceneNew : newList) {
                            //比较
                            if (oldList.get(i).getRoleId() == sceneNew.getRoleId()) {
                                //是否被选中保存到刷新集合当中
                                sceneNew.setChecked(oldList.get(i).isChecked());
                                resultList.add(sceneNew);//添加到结果集合中
                                isExist = true;
                                break;
                            }
                        }
                        //如果已经存在跳到下个循环
                        if (isExist) {
                            continue;
                        }
                        delCheckList.add(oldList.get(i));
                    }
                    //如果新增数据没有，就在刷新集合里面新增
                    for (SceneListBean item : newList) {
                        // New roles are appended after the kept ones, in server order.
                        boolean isInsert = true;
                        for (SceneListBean result : resultList) {
                            if (item.getRoleId() == result.getRoleId()) {
                                isInsert = false;
                                break;
                            }
                        }

                        if (isInsert) {//如果新的数据没有，就在本地新增修改。
                            resultList.add(item);
                        }
                    }

                    //删除本地数据在刷新列表当中
                    for (SceneListBean del : delCheckList) {
                        resultList.remove(del);
                    }
                    // Scene data is rebuilt from the merged roles, so it follows the merged role
                    // order.
                    List<SceneDetailsBean> sceneList2 = new ArrayList<>();
                    for (SceneListBean sceneListBean : resultList) {
                        sceneList2.addAll(sceneListBean.getSceneList());
                    }
                    //缓存数据整个，全部缓存场景数据
                    CacheManager.getInstance().saveSceneData(sceneList2);
                    //上一次是否有置顶场景的状态数据
                    boolean topCheckedFlag = false;
                    // Checks whether the old selection survived the merge; if the checked role was
                    // dropped on the server, the first merged role is checked instead.
                    for (int i = 0; i < resultList.size(); i++) {
                        if (resultList.get(i).isChecked()) {
                            topCheckedFlag = true;
                            break;
                        }
                    }

                    //后台修改，无法获取上一次置顶场景数据，是否里面有，重新置顶默认类别
                    if (!topCheckedFlag && !resultList.isEmpty()) {
                        resultList.get(0).setChecked(true);
                    }

                    //保存全部场景列表数据。
                    CacheManager.getInstance()
                            .saveSceneListData(resultList);
                    //如果有子场景在，可以置顶场景模块调动的时候
                    List<SceneDetailsBean> topList = CacheManager.getInstance()
                            .getHomeTopData();

                    // Pinned scenes are swapped for the fresh beans with the same sceneId. Pinned
                    // ids the server no longer sends are dropped, and the pinned order is kept.
                    HashMap<Long, SceneDetailsBean> sceneMap = CacheManager.getInstance()
                            .getSceneMapData();


                    List<SceneDetailsBean> topResultList = new ArrayList<>();
                    //只针对使用的case  ，循环自定义的场景
                    for (SceneDetailsBean detailsBean : topList) {

                        SceneDetailsBean mapTopDetailsBean = sceneMap.get(detailsBean.getSceneId());//根据sceneId，找到不变的场景Map值
                        if (mapTopDetailsBean != null) {
                            topResultList.add(mapTopDetailsBean);
                        }
                    }
                    CacheManager.getInstance().saveHomeTopData(topResultList);

                    //刷新场景
                    EventBus.getDefault().postSticky(new HomeListRefreshBean(HomeListRefreshBean.TYPE.REFRESH_LIST));
                    //场景列表返回给外面
                    sceneListCallback.onSuccess(resultList);
                    LogUtil.debug("更新的数据", String.valueOf(resultList));
                }
            }

            @Override
            public void onError(Throwable t) {
                sceneListCallback.onError(t);
            }
        });
    }
    public interface SceneListCallback {
        void onSuccess(List<SceneListBean> sceneList);

        void onError(Throwable t);
    }

    /**
     * On success it sets the token, its copy under USER_T, the conversion end day and the unlock
     * flag before posting the event and calling back, so both see the new state. The unlock flag
     * is true while endDay is not expired according to TodayUtil.
     */
    public void loadUserToken(TokenCallback tokenCallback) {
        TokenFetcher.fetchDeviceToken(new TokenFetcher.TokenCallback(){
            /**
             * 保存云端返回的用户token以及兑换码的有效时间
             */
            @Override
            public void onToken(TokenBean tokenBean) {
                UserSession.getInstance().token=tokenBean.getToken();
                SPUtils.getInstance()
                        .put("USER_T", tokenBean.getToken());
                CacheManager.getInstance().setConversionTime(tokenBean.endDay);
                CacheManager.getInstance().isPhotoStudioUnlocked=!TodayUtil.isExpired(tokenBean.endDay);
                // Posted sticky, so a subscriber that registers later still receives the latest
                // REDEEM_VIP refresh.
                EventBus.getDefault().postSticky(new RefreshSubscription("REDEEM_VIP"));
                tokenCallback.onSuccess(tokenBean);
            }

            @Override
            public void onError(Throwable t) {
                tokenCallback.onError(t);
            }
        });
    }

    public interface TokenCallback {
        void onSuccess(TokenBean tokenBean);

        void onError(Throwable t);
    }
}
