/*
 * One chat-list row: a tap passes chat_id and chat_name to the conversation screen. chat_img is a
 * photo url loaded by Picasso, and chat_message is the line shown under the name.
 */
package com.meldetro.vibe.vibedating1.Model;

/**
 * One row of the chat list.
 */
public class Users {
    private String chat_img, chat_name, chat_id, chat_message;

    public String getChat_img() { return chat_img; }
    public void setChat_img(String chat_img) { this.chat_img = chat_img; }
    public String getChat_name() { return chat_name; }
    public void setChat_name(String chat_name) { this.chat_name = chat_name; }
    public String getChat_id() { return chat_id; }
    public void setChat_id(String chat_id) { this.chat_id = chat_id; }
    public String getChat_message() { return chat_message; }
    public void setChat_message(String chat_message) { this.chat_message = chat_message; }
}
