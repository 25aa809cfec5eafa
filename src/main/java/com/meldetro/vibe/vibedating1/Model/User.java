/*
 * A phone sign-in record; the empty constructor lets Firebase build one from stored data.
 */
package com.meldetro.vibe.vibedating1.Model;

/**
 * A signed-in phone number under Firebase "User".
 */
public class User {
    private String id, phone;

    public User() {
    }

    public User(String id, String phone) {
        this.id = id;
        this.phone = phone;
    }
}
