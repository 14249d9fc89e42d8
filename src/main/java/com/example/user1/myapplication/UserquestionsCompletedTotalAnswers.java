/*
 * Extends UserQuestionsSingleView and relies on its onCreate to set up the question view and the
 * fields cid, contactUser, addanswer and rv_notificationsPublic. This class then hides the contact
 * and answer controls and starts getAnswers. The task fetches api/getanswers/{cid}, turns each row
 * into a TipsList holding the id and answer text, and binds AnswersCompletedRecycleAdapter to the
 * inherited list view.
 */
package com.example.user1.myapplication;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.example.user1.myapplication.adapters.AnswersCompletedRecycleAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's answered question: UserQuestionsSingleView (same extras, question and audio player)
 * plus all its answers from api/getanswers/{cid}. The user neither contacts nor answers here.
 */
public class UserquestionsCompletedTotalAnswers extends UserQuestionsSingleView {
    private ArrayList<TipsList> answers = new ArrayList<>();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the views hidden and filled below are assigned by the
        // superclass.
        super.onCreate(savedInstanceState);
        contactUser.setVisibility(View.GONE);
        addanswer.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        new getAnswers().execute();
    }

    private class getAnswers extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String jsonStr = new HttpHandler().makeServiceCall(ApiUrl.BASE_URL + "api/getanswers/" + cid);
            if (jsonStr != null) {
                try {
                    JSONArray notes = new JSONObject(jsonStr).getJSONArray("data:");
                    for (int i = 0; i < notes.length(); i++) {
                        TipsList tips = new TipsList();
                        // A missing "id" or "Answer" key throws and ends the loop, keeping the
                        // answers added before it.
                        tips.setId(notes.getJSONObject(i).getString("id"));
                        tips.setDescription(notes.getJSONObject(i).getString("Answer"));
                        answers.add(tips);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Binds even when the response was null, leaving the list empty.
            rv_notificationsPublic.setAdapter(new AnswersCompletedRecycleAdapter(UserquestionsCompletedTotalAnswers.this, answers));
        }
    }
}
