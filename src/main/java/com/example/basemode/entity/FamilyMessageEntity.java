/*
 * Holds a single url string, which is readable only.
 */
package com.example.basemode.entity;

public class FamilyMessageEntity {
    /**
     * No setter or constructor assigns this field, so it stays null unless something fills it from
     * outside.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
