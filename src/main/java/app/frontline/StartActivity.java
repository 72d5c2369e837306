/*
 * Shows StartTab1Fragment in the container and waits for the start button; tapping it opens
 * ActivityLogin and finishes this activity, so Back on the login screen does not lead back here.
 */
package app.frontline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import app.frontline.update.ActivityLogin;
import app.frontline.update.StartTab1Fragment;

/**
 * Start screen for users who are not logged in: shows StartTab1Fragment and leads on to the login
 * screen.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Runs on every onCreate, so after a recreation a fresh fragment replaces the one the
        // fragment manager restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new StartTab1Fragment())
                .commit();
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, ActivityLogin.class));
                finish();
            }
        });
    }
}
