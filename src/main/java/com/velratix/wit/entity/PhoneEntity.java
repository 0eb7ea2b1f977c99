/*
 * Holds an id, name and phone set once in the constructor. The class has no setters, so code
 * outside it cannot change them afterwards.
 */
package com.velratix.wit.entity;

public class PhoneEntity {

    private int id;
    private String name;
    private String phone;

    public PhoneEntity(int id, String name, String phone) {
        this.id = id;
        this.name = name;
        this.phone = phone;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
