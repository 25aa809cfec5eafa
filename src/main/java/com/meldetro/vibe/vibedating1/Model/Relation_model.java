/*
 * Holds one favourite's profile as filled in through setters. Of its fields, only images, name,
 * id, age and city can be read back; the rest can only be written here. Coordinates, age and dob
 * stay as text, the way the server sends them.
 */
package com.meldetro.vibe.vibedating1.Model;

/**
 * One favourite of the relation list.
 */
public class Relation_model {
    /**
     * langitute keeps the same spelling as the field of that name in HomeResponce.
     */
    private String images, name, id, dob, gender, images1, images2, images3, images4, intrasted_in,
            latitude, langitute, video, age, city, address;

    public String getImages() { return images; }
    public void setImages(String images) { this.images = images; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setDob(String dob) { this.dob = dob; }
    public void setGender(String gender) { this.gender = gender; }
    public void setImages1(String images1) { this.images1 = images1; }
    public void setImages2(String images2) { this.images2 = images2; }
    public void setImages3(String images3) { this.images3 = images3; }
    public void setImages4(String images4) { this.images4 = images4; }
    public void setIntrasted_in(String intrasted_in) { this.intrasted_in = intrasted_in; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public void setLangitute(String langitute) { this.langitute = langitute; }
    public void setVideo(String video) { this.video = video; }
    /**
     * age is stored as given text and never computed here, so the caller works it out before
     * setting it.
     */
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public void setAddress(String address) { this.address = address; }
}
