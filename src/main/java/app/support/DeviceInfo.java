/*
 * Collects app version data and device identity into a DeviceBean. getDeviceBean builds one shared
 * bean lazily under lock and fills the device fields once. On every call it refreshes the app
 * version string from getVersionName and getVersionCode.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.lv.chatgpt.bean.DeviceBean;

public class DeviceInfo {

    //获取版本号
    public static long getVersionCode(Context context) {
        long versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // API 28 added getLongVersionCode, which also carries the major version bits; older
            // releases only have the int versionCode field.
            if (Build.VERSION.SDK_INT >= 28) {
                versionCode = info.getLongVersionCode();
            } else {
                versionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, this method returns 0 and getVersionName returns an
            // empty string.
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static DeviceBean deviceBean = null;
    public static final Object lock = new Object();
    public static DeviceBean getDeviceBean(Context context) {
        // The outer test skips locking once the bean exists; the inner test stops a thread that
        // was waiting on lock from building a second bean.
        if (deviceBean == null) {
            synchronized (lock) {
                if (deviceBean == null) {
                    deviceBean = new DeviceBean();
                    deviceBean.setDeviceId(getAndroidId(context));
                    deviceBean.setDeviceBrand(Build.BRAND);
                    deviceBean.setDeviceModel(Build.MODEL);
                    deviceBean.setAppSign("talk_esae");
                    deviceBean.setAndroidVersion(Build.VERSION.RELEASE);
                    deviceBean.setUiSystemVersion(Build.DISPLAY);
                }
            }
        }
        DeviceBean threadSafeDeviceBean = deviceBean;
        // This runs on every call, outside the lock, giving e.g. "1.2.3(45)" for name 1.2.3 and
        // code 45, while the device fields set above keep their first values.
        threadSafeDeviceBean.setAppVersion(getVersionName(context) + "(" + getVersionCode(context) + ")");
        return threadSafeDeviceBean;
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        return androidId;
    }
}
