package com.example.user1.myapplication.api.responses;

/**
 * What the card-payment service answers on success.
 */
public class BaseResponse {
}
