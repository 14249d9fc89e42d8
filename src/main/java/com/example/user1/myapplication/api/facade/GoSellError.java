package com.example.user1.myapplication.api.facade;

/**
 * What the card-payment service answers when a charge fails.
 */
public class GoSellError {
    private final String errorBody;

    public GoSellError(String errorBody) {
        this.errorBody = errorBody;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
