/*
 * Each chat-list entry is a whole profile, read through HomeResponce's fields.
 */
package com.meldetro.vibe.vibedating1.ApiResponse;

public class ChatList_Responce extends HomeResponce {
}
