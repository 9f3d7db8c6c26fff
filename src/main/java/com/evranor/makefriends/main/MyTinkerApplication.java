package com.evranor.makefriends.main;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The manifest's Application: Tinker loads any patch, then hands every lifecycle call on to
 * MyTinkerApplicationLike.
 */
public class MyTinkerApplication extends TinkerApplication {

    public MyTinkerApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.evranor.makefriends.main.MyTinkerApplicationLike");
    }
}
