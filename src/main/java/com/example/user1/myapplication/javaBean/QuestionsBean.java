/*
 * Plain holder for one test question: its id, its text and four answer options, all Strings with a
 * getter and setter each and no checks. Nothing here records which option is correct.
 */
package com.example.user1.myapplication.javaBean;

/**
 * One question of a test with its options.
 */
public class QuestionsBean {
    String questionID;
    String question;
    /**
     * The options are four separate fields rather than a list, so a question holds at most four,
     * and any option never set stays null.
     */
    String answer1;
    String answer2;
    String answer3;
    String answer4;

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer1() {
        return answer1;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public void setAnswer3(String answer3) {
        this.answer3 = answer3;
    }

    public String getAnswer4() {
        return answer4;
    }

    public void setAnswer4(String answer4) {
        this.answer4 = answer4;
    }
}
