/*
 * Immutable holder for a response code, a JSON payload and an exception, exposing only the code
 * and the payload.
 */
package com.netease.nrtc.utility.d.d;

import org.json.JSONObject;

public class c {

    private int a;
    private JSONObject b;
    private Exception c;

    public c(int code, JSONObject data, Exception error) {
        this.a = code;
        this.b = data;
        this.c = error;
    }

    public int a() {
        return a;
    }

    public JSONObject b() {
        return b;
    }
}
