package com.example.user1.myapplication.adapters;

import android.app.Activity;

import com.example.user1.myapplication.TipsList;

import java.util.ArrayList;

/**
 * Lists the answers of a question (TipsList.description holds each answer's text).
 */
public class AnswersCompletedRecycleAdapter extends TipsRecycleAdapter {

    public AnswersCompletedRecycleAdapter(Activity activity, ArrayList<TipsList> answers) {
        super(activity, answers);
    }
}
