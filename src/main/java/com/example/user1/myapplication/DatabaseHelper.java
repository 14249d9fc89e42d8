/*
 * Defines a SQLite database with one table that holds a test name and ten required text question
 * columns, and creates that table when the database is first opened. The version passed to the
 * base class decides when onUpgrade runs, and the upgrade path drops the table and rebuilds it
 * through onCreate, so stored rows are lost on any version change.
 */
package com.example.user1.myapplication;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "QUESTIONSq.DB";

    static final int DB_VERSION = 1;

    // Table Name
    public static final String TESTS_TABLE = "testsInfo";

    // Table columns
    public static final String TESTS_ID = "id";
    public static final String TESTS_NAME= "test_name";

    public static final String QUESTION_ONE = "question_one";
    public static final String QUESTION_TWO = "question_two";
    public static final String QUESTION_THREE = "question_three";
    public static final String QUESTION_FOUR = "question_four";
    public static final String QUESTION_FIVE= "question_five";
    public static final String QUESTION_SIX= "question_six";
    public static final String QUESTION_SEVEN= "question_seven";
    public static final String QUESTION_EIGHT= "question_eight";
    public static final String QUESTION_NINE= "question_nine";
    public static final String QUESTION_TEN= "question_ten";

    /**
     * Every question column is NOT NULL, so an insert must supply the name and all ten questions
     * or SQLite rejects the row; only the id is filled automatically.
     */
    private static final String CREATE_TEST_TABLE = "create table " + TESTS_TABLE +
            "(" + TESTS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + TESTS_NAME + " TEXT NOT NULL, "
            + QUESTION_ONE + " TEXT NOT NULL, "
            + QUESTION_TWO + " TEXT NOT NULL, "
            + QUESTION_THREE + " TEXT NOT NULL, "
            + QUESTION_FOUR + " TEXT NOT NULL, "
            + QUESTION_FIVE + " TEXT NOT NULL, "
            + QUESTION_SIX + " TEXT NOT NULL, "
            + QUESTION_SEVEN + " TEXT NOT NULL, "
            + QUESTION_EIGHT + " TEXT NOT NULL, "
            + QUESTION_NINE + " TEXT NOT NULL, "
            + QUESTION_TEN + " TEXT NOT NULL" + ")";

    public DatabaseHelper(Context context) {
        // The null cursor factory selects default cursors; DB_VERSION is compared with the version
        // stored in the file to choose between onCreate and onUpgrade.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TEST_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps the drop from failing when the table was never created, so onCreate can
        // always rebuild it.
        db.execSQL("DROP TABLE IF EXISTS " + TESTS_TABLE);
        onCreate(db);
    }
}
