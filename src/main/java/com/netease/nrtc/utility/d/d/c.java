package com.netease.nrtc.utility.d.d;

import unnamed.JsonObject2;

/**
 * Result holder pairing a status code with its JSON payload and exception.
 */
public class c {

    private int a;
    private JsonObject2 b;
    private Exception c;

    public c(int code, JsonObject2 data, Exception error) {
        this.a = code;
        this.b = data;
        this.c = error;
    }

    public int a() {
        return a;
    }

    public JsonObject2 b() {
        return b;
    }
}
