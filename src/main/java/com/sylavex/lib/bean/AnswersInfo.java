package com.sylavex.lib.bean;

/**
 * One answer choice of a question card.
 */
public class AnswersInfo {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
