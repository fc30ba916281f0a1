/*
 * Shows the signed-in user's profile screen and handles logout. onCreate binds the views and, on
 * KitKat and later, pads the header for a translucent status bar. It then fills the avatar,
 * nickname and username from values held by BaseApplication and wires the click handlers. initData
 * and setLisener run only after every findViewById call, because both use the bound views. The
 * back, feedback, about-us and help entries only navigate. The logout entry opens a confirmation
 * dialog, and only its confirm action clears the stored login values, finishes this screen and
 * opens the login screen.
 */
package eft.com.eftholderclient.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import eft.com.eftholderclient.Globle.BaseApplication;
import eft.com.eftholderclient.Globle.GlobleConstants;
import eft.com.eftholderclient.R;
import eft.com.eftholderclient.Utils.Utils;
import eft.com.eftholderclient.Widgets.CircleImageView;
import eft.com.eftholderclient.Widgets.MyDialog;

public class PersonalCenterActivity extends AppCompatActivity {
    private TextView aboutUs;
    private ImageView buttonLeft;
    private LinearLayout buttonLeftLayout;
    private ImageView buttonRight;
    private LinearLayout buttonRightLayout;
    private CircleImageView circleImageView;
    private TextView email;
    private TextView feedBack;
    private TextView help;
    private TextView logout;
    private TextView name;
    private TextView title;
    private LinearLayout toplayout;
    private MyDialog myDialog;
    private LinearLayout topLayoutBig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBar(this,0);
        setContentView(R.layout.activity_personal_center);

        help = (TextView) findViewById(R.id.help);
        topLayoutBig = (LinearLayout) findViewById(R.id.topLayoutBig);

        logout = (TextView) findViewById(R.id.logout);
        aboutUs = (TextView) findViewById(R.id.aboutUs);
        feedBack = (TextView) findViewById(R.id.feedBack);
        email = (TextView) findViewById(R.id.email);
        name = (TextView) findViewById(R.id.name);
        circleImageView = (CircleImageView) findViewById(R.id.circleImageView);
        buttonRightLayout = (LinearLayout) findViewById(R.id.buttonRightLayout);
        buttonRight = (ImageView) findViewById(R.id.buttonRight);
        title = (TextView) findViewById(R.id.title);
        buttonLeft = (ImageView) findViewById(R.id.buttonLeft);
        toplayout = (LinearLayout) findViewById(R.id.top_layout);
        buttonLeftLayout = (LinearLayout) findViewById(R.id.buttonLeftLayout);
        // Translucent status bar: push the title bar down and grow the header by the status bar height
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The cast assumes the parent of top_layout gives it margin-capable layout params; any
            // other params type throws ClassCastException here.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toplayout.getLayoutParams();
            int statusBarHeight = getStatusBarHeight();
            // The margin is set outright rather than added to, so with a 75px status bar it
            // becomes exactly 75 whatever the layout declared.
            layoutParams.topMargin=statusBarHeight;
            toplayout.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams bigLayoutParams = topLayoutBig.getLayoutParams();
            // Adding keeps the header's designed height: a 200px header with a 75px status bar
            // becomes 275px, so the title bar pushed down by the margin still fits inside it. This
            // needs a fixed pixel height in the layout, because match_parent and wrap_content are
            // stored as negative values.
            bigLayoutParams.height += statusBarHeight;
            topLayoutBig.setLayoutParams(bigLayoutParams);
        }

        initData();
        setLisener();
    }

    private void initData() {
        // Picasso shows the default head icon while loading and again if loading fails. fit()
        // scales the image to the view's measured size, so the request waits until the view has
        // been laid out.
        Picasso.with(this).load(BaseApplication.getHeadSrc()).error(R.mipmap.headicon_default).placeholder(R.mipmap.headicon_default).fit().into(circleImageView);
        // Nickname and username are read once here, so values changed later appear only after the
        // activity is created again.
        name.setText(BaseApplication.getNickname());
        email.setText(BaseApplication.getUsername());
    }

    private void setLisener() {
        buttonLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only pops this screen and sets no result.
                onBackPressed();
            }
        });
        feedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalCenterActivity.this,FeedBackActivity.class));
            }
        });
        aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalCenterActivity.this, AboutUsActivity.class));
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping logout clears nothing; the clearing happens in the listener given to the
                // dialog.
                showLogoutDialog();

            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalCenterActivity.this,HelpActivity.class));

            }
        });
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. If it is not found,
     * getIdentifier returns 0, the height stays 0 and the KitKat adjustment in onCreate changes
     * nothing.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    private void showLogoutDialog(){
        // Inflating with a null parent drops the root layout params of the text layout; the bare
        // view becomes the dialog's content.
        View v = LayoutInflater.from(this).inflate(R.layout.textview, null);
        ((TextView)v.findViewById(R.id.textv_content)).setText("确定要退出登录吗?");
        // A new dialog is built on every logout tap and stored in myDialog, replacing any earlier
        // reference.
        myDialog = new MyDialog(this,"提示",v, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear the stored login state, then go back to the login screen
                BaseApplication.getInstance().getEditor().putInt(GlobleConstants.EAUID,-1).commit();
                // Each value is cleared in two places. It is committed to preferences so it stays
                // cleared after a restart, and set on BaseApplication so code in this process sees
                // it at once. -1 marks no id, null clears the strings and false clears the login
                // flag. Each commit() writes synchronously, once per key.
                BaseApplication.setEauId(-1);
                BaseApplication.getInstance().getEditor().putString(GlobleConstants.HEADSRC,null).commit();
                BaseApplication.setHeadSrc(null);
                BaseApplication.getInstance().getEditor().putString(GlobleConstants.TOKEN,null).commit();
                BaseApplication.setLoginToken(null);
                BaseApplication.getInstance().getEditor().putString(GlobleConstants.NICKNAME,null).commit();
                BaseApplication.setNickname(null);
                BaseApplication.getInstance().getEditor().putBoolean(GlobleConstants.ISLOGIN,false).commit();
                BaseApplication.setIsLogin(false);
                // This screen is finished, so pressing back on the login screen cannot return to
                // the cleared profile; the intent still launches from this context.
                finish();
                startActivity(new Intent(PersonalCenterActivity.this,LoginActivity.class));
            }
        });
        myDialog.show();
    }



}
