/*
 * Plain holder for one book's id, title, description, image URL and price, all Strings with a
 * getter and setter each and no checks.
 */
package com.example.user1.myapplication.javaBean;

/**
 * A book; bookImage is an absolute URL.
 */
public class BooksList {
    String id;
    String bookTitie;
    String bookDescription;
    /**
     * Nothing here checks the URL, so code that loads it must handle a null or malformed value.
     */
    String bookImage;
    /**
     * The price is a String, so any sum or comparison needs the caller to parse it first, and it
     * may be null if never set.
     */
    String bookprice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookTitie() {
        return bookTitie;
    }

    public void setBookTitie(String bookTitie) {
        this.bookTitie = bookTitie;
    }

    public String getBookDescription() {
        return bookDescription;
    }

    public void setBookDescription(String bookDescription) {
        this.bookDescription = bookDescription;
    }

    public String getBookImage() {
        return bookImage;
    }

    public void setBookImage(String bookImage) {
        this.bookImage = bookImage;
    }

    public String getBookprice() {
        return bookprice;
    }

    public void setBookprice(String bookprice) {
        this.bookprice = bookprice;
    }
}
