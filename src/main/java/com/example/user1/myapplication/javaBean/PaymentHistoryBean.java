/*
 * Holds one payment-history record as String fields, each with a getter and setter. Values are
 * stored and returned unchanged, and any field that is never set stays null. Amount, date, card
 * and hash values are plain text, and no parsing, masking or checking happens here.
 */
package com.example.user1.myapplication.javaBean;

public class PaymentHistoryBean {
    /**
     * These fields are package-private like the rest, so code in the same package can assign them
     * without calling the setters.
     */
    String id;
    String testId;

    /**
     * Each capitalised field shares its name with its setter's parameter. The this. prefix is what
     * makes a setter write the field rather than reassign the parameter.
     */
    String ChargeId;
    String Reference;
    String Result;
    String PayId;
    String CardType;
    String TrackId;
    String Card;
    String Hash;
    String PayDate;
    String Category;
    /**
     * Amount is text, so a caller must parse it before doing arithmetic or comparing it by value.
     */
    String Amount;

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChargeId() {
        return ChargeId;
    }

    public void setChargeId(String ChargeId) {
        this.ChargeId = ChargeId;
    }

    public String getReference() {
        return Reference;
    }

    public void setReference(String Reference) {
        this.Reference = Reference;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }

    public String getPayId() {
        return PayId;
    }

    public void setPayId(String PayId) {
        this.PayId = PayId;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String CardType) {
        this.CardType = CardType;
    }

    public String getTrackId() {
        return TrackId;
    }

    public void setTrackId(String TrackId) {
        this.TrackId = TrackId;
    }

    public String getCard() {
        return Card;
    }

    public void setCard(String Card) {
        this.Card = Card;
    }

    /**
     * The hash is returned exactly as stored; this class neither computes nor verifies it.
     */
    public String getHash() {
        return Hash;
    }

    public void setHash(String Hash) {
        this.Hash = Hash;
    }

    public String getPayDate() {
        return PayDate;
    }

    public void setPayDate(String PayDate) {
        this.PayDate = PayDate;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }
}
