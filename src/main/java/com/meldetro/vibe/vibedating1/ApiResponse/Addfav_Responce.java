/*
 * Gson fills the private fields straight from the JSON, and a key the answer lacks leaves its
 * field null.
 */
package com.meldetro.vibe.vibedating1.ApiResponse;

/**
 * Whether a change was made: status 1 or 0, and a message.
 */
public class Addfav_Responce {
    private String status, message;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
}
