/*
 * Builds fixed folder path strings under the shared DCIM/AI123 folder and the app's own external
 * files folder, plus the two external-storage permission names. Every path ends with
 * File.separator, so callers can append a file name directly. All values are computed once, when
 * the class is first loaded.
 */
package app.gen;

import android.Manifest;
import android.os.Environment;

import com.lv.chatgpt.MyApplication;

import java.io.File;

public class StoragePaths {

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // 定义一个变量来存储允许的字符
    public static String allowedCharsRegex = "[a-zA-Z0-9,. `~!@#$^&*()=|{}:;'<>《》/?~！@#￥……&*（）——|{}【】\\[\\]\\-\\\\‘；：”“'。，、？]+";


    public static final String dcimAiDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "AI123" + File.separator;
    /**
     * Reads the application instance during class initialisation, so MyApplication.getInstance()
     * must already return a live instance before any member of this class is first touched.
     */
    public static final String externalFilesDir = MyApplication.getInstance().getApplicationContext().getExternalFilesDir("AI123").getAbsolutePath() + File.separator;


    public static final String bgDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "AI123"
            + File.separator + "BG" + File.separator;

    public static final String i2iDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "AI123"
            + File.separator + "I2I" + File.separator;

    /**
     * Where the face-swap screens save their pictures: the shared DCIM/AI123 folder.
     */
    public static final String IMAGE_DIR = dcimAiDir;

}
