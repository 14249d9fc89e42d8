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

    public TestsDbManager open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    public void insert(TestJavaBean s) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("test_name", s.getTestName());
        contentValue.put("question_one", s.getQ1());
        contentValue.put("question_two", s.getQ2());
        contentValue.put("question_three", s.getQ3());
        contentValue.put("question_four", s.getQ4());
        contentValue.put("question_five", s.getQ5());
        contentValue.put("question_six", s.getQ6());
        contentValue.put("question_seven", s.getQ7());
        contentValue.put("question_eight", s.getQ8());
        contentValue.put("question_nine", s.getQ9());
        contentValue.put("question_ten", s.getQ10());
        database.insert("testsInfo", null, contentValue);
    }
}
