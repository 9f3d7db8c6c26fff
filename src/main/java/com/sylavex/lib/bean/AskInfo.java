package com.sylavex.lib.bean;

import java.util.List;

/**
 * A question card (the JSON of an AskMessageAttachment, or an entry of the ask list).
 */
public class AskInfo {
    private String id;
    private String title;
    private List<AnswersInfo> answers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<AnswersInfo> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswersInfo> answers) {
        this.answers = answers;
    }
}
