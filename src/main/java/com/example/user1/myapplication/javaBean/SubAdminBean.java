/*
 * Plain String holder with an id, a name, Arabic and English descriptions and a consultancy type,
 * each with a getter and setter. Which fields are filled depends on the use, and the rest stay
 * null.
 */
package com.example.user1.myapplication.javaBean;

/**
 * A spinner row: a sub-admin, or a consultation price option.
 */
public class SubAdminBean {
    String id;
    String name;
    /**
     * Both language versions are kept side by side, and the caller picks the one to show.
     */
    String descArabic;
    String descEnglish;
    String consultancyType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescArabic() {
        return descArabic;
    }

    public void setDescArabic(String descArabic) {
        this.descArabic = descArabic;
    }

    public String getDescEnglish() {
        return descEnglish;
    }

    public void setDescEnglish(String descEnglish) {
        this.descEnglish = descEnglish;
    }

    public String getConsultancyType() {
        return consultancyType;
    }

    public void setConsultancyType(String consultancyType) {
        this.consultancyType = consultancyType;
    }
}
