package com.sylavex.lib.okgoutils.bean;

import com.google.gson.JsonElement;

/**
 * 接口返回的外层数据: code 0 is success; data is kept as JSON so that each caller parses its own bean.
 */
public class BaseResponse {
    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
