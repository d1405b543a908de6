/*
 * Asks in a full-screen dialog layout whether to exit. Yes ends every activity of the app's task,
 * and no returns to StartPage.
 */
package com.dalnoren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Asks whether to leave: yes closes the app, no returns to StartPage.
 */
public class ExitPage extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the customdialog layout and fills its content view with the question.
        setContentView(R.layout.customdialog);
        ((TextView) findViewById(R.id.content)).setText("Do You Want To Exit?");
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity finishes this activity and those below it in the task that share
                // its affinity, so the app closes instead of falling back to an earlier screen.
                finishAffinity();
            }
        });
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no button never calls finish itself, and ScreensTest expects this page not
                // to be finishing after it.
                startActivity(new Intent(getApplicationContext(), StartPage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
    }
}
