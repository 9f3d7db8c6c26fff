// Stand-in for NetEase IM UIKit (not served): an extra input-panel action of a session. The
// stand-in session screen has no input panel actions; the app gives an empty list.
package com.netease.nim.uikit.business.session.actions;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {
}
