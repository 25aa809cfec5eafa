/*
 * Base of every profile-shaped answer; the feed, chat-list, filter and favourite answers add a few
 * fields to it or none. Coordinates and dates stay as text: Utilities.coordinate turns a
 * coordinate into a number, and the date of birth is split up where the age is needed.
 */
package com.meldetro.vibe.vibedating1.ApiResponse;

/**
 * One profile as the API answers it; the JSON names are the getters' names.
 */
public class HomeResponce {
    private String id, name, dob, email_id, gender, images, images1, images2, images3, images4, latitude, langitute;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getDob() { return dob; }
    public String getEmail_id() { return email_id; }
    public String getGender() { return gender; }
    public String getImages() { return images; }
    public String getImages1() { return images1; }
    public String getImages2() { return images2; }
    public String getImages3() { return images3; }
    public String getImages4() { return images4; }
    public String getLatitude() { return latitude; }
    public String getLangitute() { return langitute; }
}
