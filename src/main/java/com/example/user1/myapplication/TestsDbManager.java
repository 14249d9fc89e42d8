/*
 * Writes TestJavaBean answers into the tests table through a DatabaseHelper. open must run first.
 */
package com.example.user1.myapplication;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.example.user1.myapplication.javaBean.TestJavaBean;

public class TestsDbManager {

    private DatabaseHelper dbHelper;
    private Context context;
    private SQLiteDatabase database;

    public TestsDbManager(Context c) {
        context = c;
    }

    /**
     * Must run before insert or close, since both use the fields it sets; it returns this so that
     * calls can be chained.
     */
    public TestsDbManager open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Adds one row holding the test name and ten answer columns; a null getter value is stored as
     * NULL.
     */
    public void insert(TestJavaBean s) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(DatabaseHelper.TESTS_NAME, s.getTestName());
        contentValue.put(DatabaseHelper.QUESTION_ONE, s.getQ1());
        contentValue.put(DatabaseHelper.QUESTION_TWO, s.getQ2());
        contentValue.put(DatabaseHelper.QUESTION_THREE, s.getQ3());
        contentValue.put(DatabaseHelper.QUESTION_FOUR, s.getQ4());
        contentValue.put(DatabaseHelper.QUESTION_FIVE, s.getQ5());
        contentValue.put(DatabaseHelper.QUESTION_SIX, s.getQ6());
        contentValue.put(DatabaseHelper.QUESTION_SEVEN, s.getQ7());
        contentValue.put(DatabaseHelper.QUESTION_EIGHT, s.getQ8());
        contentValue.put(DatabaseHelper.QUESTION_NINE, s.getQ9());
        contentValue.put(DatabaseHelper.QUESTION_TEN, s.getQ10());
        database.insert(DatabaseHelper.TESTS_TABLE, null, contentValue);
    }
}
