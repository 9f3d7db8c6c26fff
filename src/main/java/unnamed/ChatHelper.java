package unnamed;

import com.netease.nim.uikit.api.NimUIKit;
import com.sylavex.lib.base.BaseActivity;

/**
 * 发起云信单聊
 */
public class ChatHelper {

    /**
     * Opens the one-to-one NIM session with the account from the screen shown last.
     */
    public static void startChat(String yunxinAccid) {
        NimUIKit.startP2PSession(BaseActivity.sInstance, yunxinAccid);
    }
}
