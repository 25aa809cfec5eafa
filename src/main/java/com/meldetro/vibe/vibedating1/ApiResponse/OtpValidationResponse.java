/*
 * Answer of checking a one-time code: a numeric status, the user id, the phone number and a
 * message.
 */
package com.meldetro.vibe.vibedating1.ApiResponse;

public class OtpValidationResponse {
    private int status;
    private String id, phone, msg;

    public int getStatus() { return status; }
    public String getId() { return id; }
    public String getPhone() { return phone; }
    public String getMsg() { return msg; }
}
