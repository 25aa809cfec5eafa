/*
 * Answer of a Facebook sign-in: a numeric status, the user id and a message.
 */
package com.meldetro.vibe.vibedating1.ApiResponse;

public class FbResponce {
    private int status;
    private String id, message;

    public int getStatus() { return status; }
    public String getId() { return id; }
    public String getMessage() { return message; }
}
