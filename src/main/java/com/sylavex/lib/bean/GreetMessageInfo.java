/*
 * Holds only the title string, which stays null until setTitle is called.
 */
package com.sylavex.lib.bean;

/**
 * One ready-made greeting text.
 */
public class GreetMessageInfo {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
