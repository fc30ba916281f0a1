/*
 * Shows the app's label and version name on an About screen. The left header button acts like
 * Back.
 */
package eft.com.eftholderclient.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import eft.com.eftholderclient.BaseActivity;
import eft.com.eftholderclient.R;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.title)).setText("关于我们");
        // If the package lookup below fails, version stays empty and the text ends with a bare
        // "V".
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.appVersion)).setText(getApplicationInfo().loadLabel(getPackageManager()) + "\nV" + version);
        // buttonLeftLayout is the header's left area, so tapping it closes this screen the same
        // way Back does.
        findViewById(R.id.buttonLeftLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
