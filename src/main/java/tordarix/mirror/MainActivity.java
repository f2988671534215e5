/*
 * Opens CameraActivity from its single button; starting it does not finish this screen.
 */
package tordarix.mirror;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: its one button opens the camera screen, and Back leaves through the rating
 * question.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CameraActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back does not finish this screen by itself; what
        // follows is left wholly to Var.rateApp.
        Var.rateApp(this);
    }
}
