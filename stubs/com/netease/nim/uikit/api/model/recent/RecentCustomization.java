// Stand-in for NetEase IM UIKit (not served): the preview text of a recent contact in the
// conversation list.
package com.netease.nim.uikit.api.model.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentCustomization {
    String getDefaultDigest(RecentContact recent);
}
