/*
 * Base for the app's screens: creating one colours the status bar with the blue base colour, then
 * keeps a reference to itself in context.
 */
package eft.com.eftholderclient;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import eft.com.eftholderclient.Utils.Utils;

public class BaseActivity extends AppCompatActivity{

    public BaseActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setStatusBar(this, getResources().getColor(R.color.blue_base));
        context = this;
    }
}
