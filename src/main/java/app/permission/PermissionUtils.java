/*
 * Runtime-permission helpers for an Activity, built on the AndroidX compat checks.
 * checkPermissions requests every missing permission in one batch with request code 12, and the
 * answer arrives later at the Activity. handleRequestResult turns the resulting arrays into
 * exactly one PermissionCallback call, using checkRationale to walk the denied positions in order.
 */
package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils{

    /**
     * 检查权限，没有权限就去申请
     */
    public static boolean checkPermissions(Activity context, String... permissions) {
        // Only permissions not yet granted are collected, so none is asked for twice; passing no
        // permissions returns true without any request.
        List<String> denyList=new ArrayList<>();
        boolean granted=true;
        for (String permission : permissions) {
            boolean shouldRequest=PermissionChecker.checkSelfPermission(context, permission)!=PackageManager.PERMISSION_GRANTED;
            /**
             * 存储没有被授权的权限列表
             */
            if (shouldRequest){
                denyList.add(permission);
                granted=false;
            }
        }
        // A false return means a request is now in flight, not that the user refused; the answer
        // comes back asynchronously under request code 12.
        if (!granted){
            String[] denys=new String[denyList.size()];
            denys=denyList.toArray(denys);
            requestPermissions(context, 12, denys);
        }
        return granted;
    }

    /**
     * 处理权限的申请
     */
    public static void handleRequestResult(Activity context,
                                           String[] permissions,
                                           int[] grantResults,
                                           PermissionCallback callback){
        // An empty grant array, as happens when the request is interrupted, is reported as a
        // denial.
        int grantCount = grantResults.length;
        if (grantCount==0){
            callback.onDenied();
            return;
        }
        // Stores positions rather than names, because permissions and grantResults are parallel
        // arrays; e.g. results [GRANTED, DENIED, GRANTED] give [1].
        List<Integer> denys=new ArrayList<>();
        if (grantCount>0){
            for (int i = 0; i < grantCount; i++) {
                if(grantResults[i]!=PackageManager.PERMISSION_GRANTED){
                    /**
                     * 存储没有获取权限的位置
                     */
                    denys.add(i);
                }
            }
        }

        if (denys.size()==0){
            callback.onSuccess();
            return;
        }

        checkRationale(context, callback, permissions,denys, 0);

    }

    /**
     * 测试权限被拒绝后是否还可以申请
     * 如果是true 可以二次询问用户，是否同意该权限申请
     */
    public static  void checkRationale(Activity context,PermissionCallback callback,
                                                 String[] permissions,
                                                 List<Integer> denys,
                                                 int index){
        /**
         * 判断用户是否点击了不再提醒的复选框
         */
        boolean shouldShowRationale = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[denys.get(index)]);
        // Stops at the first denied permission that can still be explained. For example, denied
        // positions [0, 2] with no rationale for 0 but one for 2 end here on the second call.
        if (shouldShowRationale){
            callback.onShowRationale();
            return;
        }else {
            // Recurses once per remaining denied position, so denys must be non-empty and index
            // must be in range. onDenied is reached only when no denied permission offers a
            // rationale.
            if (index<denys.size()-1){
              checkRationale(context,callback,permissions,denys,index+1);
            }else {//不去申请了，
                callback.onDenied();
            }
        }
    }

    /**
     * 调用请求权限方法  请求权限
     *
     * @param requestCode 请求码
     * @param permissions 权限
     */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }


    /**
     * Exactly one of these methods is called for each handleRequestResult call.
     */
    public interface PermissionCallback {

        void onSuccess();


        void onShowRationale();
        /**
         * 这里表示拒绝申请该权限
         */
        void onDenied();
    }
}
