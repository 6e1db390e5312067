package app.session;

import com.blankj.utilcode.util.SPUtils;

/**
 * The signed-in user of this process: the token every backend request carries (CommonInterceptor
 * reads it) and the user id. The token starts from the copy kept in storage ("USER_T"), so it
 * survives a restart; clear() forgets both in memory only.
 */
public class UserSession {
    public String token = SPUtils.getInstance().getString("USER_T", "");
    public long userId = -1L;

    public void clear() {
        token = "";
        userId = -1L;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the single instance is
     * created lazily and exactly once.
     */
    public static class InstanceHolder {
        public static final UserSession instance = new UserSession();
    }

    public static UserSession getInstance() {
        return InstanceHolder.instance;
    }
}
