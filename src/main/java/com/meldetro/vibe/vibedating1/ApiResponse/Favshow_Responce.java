/*
 * One favourite profile, with interest and video fields plus its own status and message alongside
 * the profile fields.
 */
package com.meldetro.vibe.vibedating1.ApiResponse;

public class Favshow_Responce extends HomeResponce {
    private String intrasted_in, video, message, status;

    public String getIntrasted_in() { return intrasted_in; }
    public String getVideo() { return video; }
    public String getMessage() { return message; }
    public String getStatus() { return status; }
}
