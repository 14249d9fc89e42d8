/*
 * Holds the data for one test: id, name, description, price, image and gender, plus a result and a
 * date for a test already taken. Every field is a String with a getter and setter pair. The fields
 * are package-private, so code in this package can also read and write them directly.
 */
package com.example.user1.myapplication;

/**
 * A test of the catalogue, or one earlier result of a test.
 */
public class TestListBean {
    String testId;
    String testName;
    String testdes;
    /**
     * Is kept as text, and nothing here checks that it is numeric.
     */
    String price;
    String testImage;
    String gender;
    /**
     * testResult and testDate stay null until they are set, for example on a catalogue entry.
     */
    String testResult;
    String testDate;

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestdes() {
        return testdes;
    }

    public void setTestdes(String testdes) {
        this.testdes = testdes;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTestImage() {
        return testImage;
    }

    public void setTestImage(String testImage) {
        this.testImage = testImage;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTestResult() {
        return testResult;
    }

    public void setTestResult(String testResult) {
        this.testResult = testResult;
    }

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }
}
