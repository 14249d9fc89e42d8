/*
 * Holds one consultancy-question record as a mutable set of String fields, each read and written
 * through its own getter and setter. Nothing is computed or checked here. Each setter stores the
 * given reference as is, and each getter returns what was last stored, or null if that setter has
 * not run. Null is the default because the class declares no constructor and no initial values.
 * Dates, price and attachment values stay plain text, so any parsing or formatting is left to the
 * code that fills or reads the bean.
 */
package com.example.user1.myapplication.javaBean;

public class ConsultancyQuestionsBean {

    /**
     * Fields are package-private, so classes in this package can read or write them directly
     * without going through the accessors.
     */
    String qid;
    String uid;
    String cid;
    String suid;
    String suidName;
    String message;
    String language;
    String fileAttachment;
    String audioAttchment;
    String status;
    /**
     * Both dates are held as unparsed text and no format is enforced. Comparing them as strings
     * orders them character by character, not by time.
     */
    String submittedate;
    String completeddate;
    String answer;
    String userNmae;
    String userType;
    /**
     * Price is text too, so a caller must parse it before doing any arithmetic with it.
     */
    String price;
    String assignDate;
    String subAdminIdTemp;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAssignDate() {
        return assignDate;
    }

    public void setAssignDate(String assignDate) {
        this.assignDate = assignDate;
    }

    public String getSubAdminIdTemp() {
        return subAdminIdTemp;
    }

    public void setSubAdminIdTemp(String subAdminIdTemp) {
        this.subAdminIdTemp = subAdminIdTemp;
    }

    public String getSubmittedate() {
        return submittedate;
    }

    public void setSubmittedate(String submittedate) {
        this.submittedate = submittedate;
    }

    /**
     * The accessor names copy the field spelling userNmae exactly, so renaming the field and its
     * accessors together changes the public method names that callers use.
     */
    public String getUserNmae() {
        return userNmae;
    }

    public void setUserNmae(String userNmae) {
        this.userNmae = userNmae;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSuidName() {
        return suidName;
    }

    public void setSuidName(String suidName) {
        this.suidName = suidName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getCompleteddate() {
        return completeddate;
    }

    public void setCompleteddate(String completeddate) {
        this.completeddate = completeddate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFileAttachment() {
        return fileAttachment;
    }

    public void setFileAttachment(String fileAttachment) {
        this.fileAttachment = fileAttachment;
    }

    /**
     * Same spelling rule as userNmae: the accessor names follow audioAttchment letter for letter.
     */
    public String getAudioAttchment() {
        return audioAttchment;
    }

    public void setAudioAttchment(String audioAttchment) {
        this.audioAttchment = audioAttchment;
    }
}
