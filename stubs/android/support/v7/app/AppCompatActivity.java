// Stand-in for appcompat-v7's AppCompatActivity (the library is not served here): a plain Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * Empty body: this gives none of appcompat's action bar or theme handling.
 */
public class AppCompatActivity extends Activity {
}
