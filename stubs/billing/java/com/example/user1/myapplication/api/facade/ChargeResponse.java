/*
 * Part of the card-payment stand-in (see CardPayments): what a paid charge answers.
 */
package com.example.user1.myapplication.api.facade;

import com.example.user1.myapplication.api.responses.BaseResponse;

public class ChargeResponse extends BaseResponse {
    public String chargeId, result, payId, trackId, cardType, card, hash;
}
