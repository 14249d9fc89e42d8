/*
 * Plain holder for a tips plan's price and its length in months, both Strings, plus a flag for
 * whether the user holds the plan.
 */
package com.example.user1.myapplication.javaBean;

/**
 * A tips subscription plan, and whether the user already holds it.
 */
public class TipsPriceBean {
    String tipPrice;
    String months;
    /**
     * A primitive boolean that is false until set, so a plan not marked reads as not held.
     */
    boolean subscription;

    public String getTipPrice() {
        return tipPrice;
    }

    public void setTipPrice(String tipPrice) {
        this.tipPrice = tipPrice;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public boolean getSubscription() {
        return subscription;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }
}
