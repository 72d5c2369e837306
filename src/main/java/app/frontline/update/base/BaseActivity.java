package app.frontline.update.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's main screens.
 */
public class BaseActivity extends AppCompatActivity {
}
