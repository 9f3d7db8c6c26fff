package unnamed;

import com.sylavex.lib.UserInfoManager;

/**
 * 当前登录用户的会话信息
 */
public class UserSession {

    /**
     * The user's type as stored at login: the sex value (1 female, 2 male, 0 before it is known).
     */
    public static int getUserType() {
        return UserInfoManager.getUserSex();
    }
}
