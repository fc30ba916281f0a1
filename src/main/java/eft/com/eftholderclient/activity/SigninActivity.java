/*
 * Shows the result of one sign request, with the signed user's details on success. The launch
 * intent supplies the activity id, user id and "type". onCreate uses "type" to choose the sign-in
 * or sign-out URL, then binds the views, sends the request once and wires the buttons. A "0011"
 * code goes to the login screen, and a transport failure only shows a toast. Other responses reach
 * MyHandler on the main thread, which fills in the avatar, name, sex icon, charitable length and
 * sign time, or shows the server's error text. Both exit buttons finish with result code 2002.
 */
package eft.com.eftholderclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import eft.com.eftholderclient.BaseActivity;
import eft.com.eftholderclient.Beans.Response.SignInOutResp;
import eft.com.eftholderclient.Globle.ApiProvider;
import eft.com.eftholderclient.Globle.BaseCallback;
import eft.com.eftholderclient.Globle.GlobleConstants;
import eft.com.eftholderclient.Globle.UrlConstants;
import eft.com.eftholderclient.R;
import eft.com.eftholderclient.Utils.Utils;
import eft.com.eftholderclient.Widgets.CircleImageView;

import java.lang.ref.WeakReference;

import org.apache.http.Header;

public class SigninActivity extends BaseActivity {
    private ImageView buttonBack;
    private LinearLayout buttonLeftLayout;
    private ImageView buttonHome;
    private LinearLayout buttonRightLayout;
    private CircleImageView circleImageView;
    private TextView continueSignIn;
    private TextView errorTip;
    private TextView name;
    private TextView reScan;
    private LinearLayout signinfail;
    private LinearLayout signinsuccess;
    private ImageView sex;
    private TextView buttonDown;
    private TextView buttonUp;

    private String eaiId;
    private String euiId;
    private int type;
    /**
     * Created while the fields initialise, so the handler is bound to the main thread's looper
     * that builds the activity.
     */
    private MyHandler myHandler = new MyHandler(this);
    private static final int SIGN_SUCCESS = 1001;
    private static final int QUERY_FAIL = 1002;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        eaiId = getIntent().getStringExtra("eaiId");
        euiId = getIntent().getStringExtra("euiId");
        // A missing extra gives -1; any value other than GlobleConstants.SIGNIN falls through to
        // the sign-out URL.
        type = getIntent().getIntExtra("type", -1);
        if (type == GlobleConstants.SIGNIN) {
            url = UrlConstants.getSignInUrl(eaiId, euiId);
        } else {
            url = UrlConstants.getSignOutUrl(eaiId, euiId);
        }
        setViews();
        queryData();
        setLisener();
    }

    private void queryData() {
        // Without a connection no request is made and nothing is shown, so the panels keep their
        // layout state.
        if (Utils.checkNetworkConnection(this)) {
            ApiProvider.signInAndOut(url, new BaseCallback<SignInOutResp>(SignInOutResp.class) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, SignInOutResp signInOutResp) {
                    Message message = Message.obtain();
                    message.obj = signInOutResp;
                    // Status 200, a non-null body and message code "0020" must all hold. The
                    // body's result message is read without a null check, so it is expected to be
                    // present.
                    if (statusCode == 200 && signInOutResp != null && signInOutResp.getResultMessage().getMessageCode().equals("0020")) {
                        message.what = SIGN_SUCCESS;
                        myHandler.sendMessage(message);
                    } else if (statusCode == 200 && signInOutResp != null && signInOutResp.getResultMessage().getMessageCode().equals("0011")) {
                        // Login token no longer valid: log in again
                        startActivity(new Intent(SigninActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        // A null body on a non-matching status or code sends no message, so the
                        // screen stays as it was.
                        if (signInOutResp != null) {
                            message.what = QUERY_FAIL;
                            myHandler.sendMessage(message);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String msg) {
                    // Only a toast is shown; neither panel is made visible.
                    Toast.makeText(SigninActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    private void setLisener() {
        buttonLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        continueSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller receives 2002 from both exit buttons, so it cannot tell continuing
                // from rescanning by the result code.
                setResult(2002);
                finish();
            }
        });
        reScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(2002);
                finish();
            }
        });
    }

    /**
     * Runs on the main thread so views are only touched there. It does nothing once the weakly
     * held activity has been garbage-collected.
     */
    public class MyHandler extends Handler {
        private WeakReference<SigninActivity> wr;

        public MyHandler(SigninActivity context) {
            this.wr = new WeakReference<SigninActivity>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (wr.get() != null) {
                SignInOutResp mData = (SignInOutResp) msg.obj;
                switch (msg.what) {
                    case SIGN_SUCCESS:
                        signinsuccess.setVisibility(View.VISIBLE);
                        signinfail.setVisibility(View.GONE);
                        // The success panel is shown even when no user model came back; in that
                        // case its fields keep their layout values.
                        SignInOutResp.UserModelEntity userModel = mData.getUserModel();
                        if (userModel != null) {
                            // Unlike the profile screen, no placeholder or error image is set for
                            // this avatar load.
                            Picasso.with(SigninActivity.this).load(userModel.getHeadSrc()).into(circleImageView);
                            name.setText(userModel.getName());
                            // Sex code 1 picks the male icon, and every other value, including 0
                            // or an unknown code, shows the female icon.
                            sex.setImageResource(userModel.getSex() == 1 ? R.mipmap.icon_male : R.mipmap.icon_female);
                            // Charitable length gets one decimal place in the default locale; for
                            // example, 12 becomes "12.0" inside the fixed label and unit text.
                            buttonUp.setText("公益时长："+String.format("%.1f",userModel.getCharitableLength())+"小时");
                            // The sign time comes from the response root, not the user model, and
                            // is shown only when a user model is present.
                            buttonDown.setText(Utils.getYYMMDDHHMM(mData.getSignTime()));
                        }
                        break;
                    case QUERY_FAIL:
                        signinsuccess.setVisibility(View.GONE);
                        signinfail.setVisibility(View.VISIBLE);
                        // The server's message is placed after a fixed apology prefix and a line
                        // break.
                        errorTip.setText("对不起！\n" + mData.getResultMessage().getMessage());
                        break;
                }

            }
        }
    }

    /**
     * Must run before setLisener and before any handler message arrives, since both use these
     * fields without null checks.
     */
    private void setViews() {
        signinfail = (LinearLayout) findViewById(R.id.signin_fail);
        reScan = (TextView) findViewById(R.id.reScan);
        signinsuccess = (LinearLayout) findViewById(R.id.signin_success);
        continueSignIn = (TextView) findViewById(R.id.continueSignIn);
        buttonDown = (TextView) findViewById(R.id.buttonDown);
        errorTip = (TextView) findViewById(R.id.errorTip);
        buttonUp = (TextView) findViewById(R.id.buttonUp);
        sex = (ImageView) findViewById(R.id.sex);
        name = (TextView) findViewById(R.id.name);
        circleImageView = (CircleImageView) findViewById(R.id.circleImageView);
        buttonLeftLayout = (LinearLayout) findViewById(R.id.buttonLeftLayout);
        buttonRightLayout = (LinearLayout) findViewById(R.id.buttonRightLayout);
    }
}
