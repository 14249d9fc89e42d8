/*
 * Shows a menu screen with two choices and a back icon: one button opens the client's
 * question-status list with the extra type set to "answer", the other opens the screen for buying
 * a new consultation. The back icon starts SampleActivity with a new intent.
 */
package com.example.user1.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class ConsultancyChoosing extends AppCompatActivity implements View.OnClickListener {

    Button myConsultancy,askNew;
    private ImageView iv_backbutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_consultancy);

        myConsultancy = (Button)findViewById(R.id.myConsultancy);
        askNew = (Button)findViewById(R.id.askNew);

        myConsultancy.setOnClickListener(this);
        askNew.setOnClickListener(this);

        iv_backbutton=(ImageView)findViewById(R.id.iv_backbutton);
        iv_backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts SampleActivity without calling finish, so this screen stays on the back
                // stack.
                Intent intent = new Intent(ConsultancyChoosing.this , SampleActivity.class);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id; clicks from other views match no case and do nothing.
        switch (v.getId()) {
            case R.id.myConsultancy:
                Intent intent=new Intent(getBaseContext(),ClientQuestionsStatus.class);
                // ClientQuestionsStatus receives "answer" under the key "type".
                intent.putExtra("type","answer");
                startActivity(intent);
                break;
            case R.id.askNew:
                startActivity(new Intent(getBaseContext(), Consultancy_Activity.class));
                break;

        }
    }
}
