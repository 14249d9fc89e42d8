/*
 * Holds an id and a description as strings; screens here fill description with display text such
 * as joined test results or an answer.
 */
package com.example.user1.myapplication;

/**
 * One notification, tip or answer text.
 */
public class TipsList {
    String id;
    String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
