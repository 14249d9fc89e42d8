/*
 * Stand-in for the card-payment service, which can't be had here. It always answers unpaid: every
 * charge fails with a declined error. Nothing the app, a start, a setting or data can do makes it
 * answer paid; only a test can, by installing a subclass of its own through use().
 */
package com.example.user1.myapplication.api.facade;

public class CardPayments {
    private static CardPayments service = new CardPayments();

    public static CardPayments get() {
        return service;
    }

    /** Only for tests: a subclass installs itself here. */
    protected static void use(CardPayments payments) {
        service = payments;
    }

    public void charge(String amount, String reference, String cardNumber, String expiry, String cvv,
                       APIRequestCallback<ChargeResponse> callback) {
        callback.onFailure(new GoSellError("Card declined"));
    }
}
