/* Stand-in for ARouter's Postcard (arouter-api, not used: it finds routes only in dex files): a route path and its extras. */
package com.alibaba.android.arouter.facade;

import android.os.Bundle;

import unnamed.AppRouter;

public class Postcard {

    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    /** Starts the activity of the path; an unknown path only logs. */
    public Object navigation() {
        AppRouter.navigation(this);
        return null;
    }
}
