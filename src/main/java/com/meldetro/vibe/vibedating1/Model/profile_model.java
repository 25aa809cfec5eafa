/*
 * One profile card's photo url, name, id, age and city, all as text and each set through its own
 * setter, so any field left unset stays null.
 */
package com.meldetro.vibe.vibedating1.Model;

/**
 * One card of the home and filter grids.
 */
public class profile_model {
    private String pro_img, name, id, age, city;

    public String getPro_img() { return pro_img; }
    public void setPro_img(String pro_img) { this.pro_img = pro_img; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
}
