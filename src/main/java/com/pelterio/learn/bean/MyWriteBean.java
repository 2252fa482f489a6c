/*
 * Holds four counts, for questions, thinks, moments and answers, each kept as a String rather than
 * a number, so callers must parse them before any arithmetic.
 */
package com.pelterio.learn.bean;

public class MyWriteBean {

    private String questionsNumber;
    private String thinkNumber;
    private String momentNumber;

    public String getQuestionsNumber() {
        return questionsNumber;
    }

    public void setQuestionsNumber(String questionsNumber) {
        this.questionsNumber = questionsNumber;
    }

    public String getThinkNumber() {
        return thinkNumber;
    }

    public void setThinkNumber(String thinkNumber) {
        this.thinkNumber = thinkNumber;
    }

    public String getMomentNumber() {
        return momentNumber;
    }

    public void setMomentNumber(String momentNumber) {
        this.momentNumber = momentNumber;
    }

    public String getAnswerNumber() {
        return answerNumber;
    }

    public void setAnswerNumber(String answerNumber) {
    }

    private String answerNumber;

}
