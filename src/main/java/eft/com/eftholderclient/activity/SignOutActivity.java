/*
 * Shows the result of one sign request for the activity and user ids passed in the launch intent.
 * onCreate chooses the sign-in or sign-out URL from the "type" extra, binds the views, sends the
 * request once and wires the buttons. A "0011" code goes to the login screen and a transport
 * failure only shows a toast. Other responses are packed into a Message for MyHandler, which shows
 * either the success panel or the failure panel on the main thread. Both exit buttons finish with
 * result code 2002 for the caller.
 */
package eft.com.eftholderclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import eft.com.eftholderclient.BaseActivity;
import eft.com.eftholderclient.Beans.Response.SignInOutResp;
import eft.com.eftholderclient.Globle.ApiProvider;
import eft.com.eftholderclient.Globle.BaseCallback;
import eft.com.eftholderclient.Globle.GlobleConstants;
import eft.com.eftholderclient.Globle.UrlConstants;
import eft.com.eftholderclient.R;
import eft.com.eftholderclient.Utils.Utils;

import java.lang.ref.WeakReference;

import org.apache.http.Header;

public class SignOutActivity extends BaseActivity {
    private TextView button;
    private LinearLayout buttonBackLayout;
    private View circleImageView;
    private TextView continueSignOut;
    private TextView errorTip;
    private LinearLayout signinfail;
    private LinearLayout signinsuccess;
    private TextView time;
    private TextView title;
    private TextView reScan;
    private String eaiId;
    private String euiId;
    private int type;
    /**
     * The handler is created while the fields initialise, so it binds to the thread that builds
     * the activity, the main thread, and its messages run there.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Message codes understood by MyHandler; SigninActivity uses the same values with its own
     * handler.
     */
    private static final int SIGN_SUCCESS = 1001;
    private static final int QUERY_FAIL = 1002;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_out);
        eaiId = getIntent().getStringExtra("eaiId");
        euiId = getIntent().getStringExtra("euiId");
        // A missing extra gives -1, and any value other than GlobleConstants.SIGNIN selects the
        // sign-out URL.
        type = getIntent().getIntExtra("type", -1);
        if (type == GlobleConstants.SIGNIN) {
            url = UrlConstants.getSignInUrl(eaiId, euiId);
        } else {
            url = UrlConstants.getSignOutUrl(eaiId, euiId);
        }
        initViews();
        queryData();
        setLisener();
    }

    private void queryData() {
        // With no connection nothing is requested and no feedback is shown, so both panels stay as
        // the layout declares them.
        if (Utils.checkNetworkConnection(this)) {
            ApiProvider.signInAndOut(url, new BaseCallback<SignInOutResp>(SignInOutResp.class) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, SignInOutResp signInOutResp) {
                    Message message = Message.obtain();
                    message.obj = signInOutResp;
                    // Success needs all three checks: status 200, a non-null body and message code
                    // "0020". getResultMessage() is used without a null check, so the body is
                    // expected to carry a result message.
                    if (statusCode == 200 && signInOutResp != null && signInOutResp.getResultMessage().getMessageCode().equals("0020")) {
                        message.what = SIGN_SUCCESS;
                        myHandler.sendMessage(message);
                    } else if (statusCode == 200 && signInOutResp != null && signInOutResp.getResultMessage().getMessageCode().equals("0011")) {
                        // Login token no longer valid: log in again
                        startActivity(new Intent(SignOutActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        // A null body on a non-matching status or code sends no message, so the
                        // screen stays unchanged.
                        if (signInOutResp != null) {
                            message.what = QUERY_FAIL;
                            myHandler.sendMessage(message);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String msg) {
                    // The callback's failure text is shown as given, and no panel is switched.
                    Toast.makeText(SignOutActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


    private void setLisener() {
        buttonBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        continueSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2002 goes back to whichever activity started this one for a result. reScan
                // returns the same code, so the caller cannot tell the two buttons apart.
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
     * Touches views only on the main thread. The weak reference lets it skip a message once the
     * activity has been garbage-collected.
     */
    public class MyHandler extends Handler {
        private WeakReference<SignOutActivity> wr;

        public MyHandler(SignOutActivity context) {
            this.wr = new WeakReference<SignOutActivity>(context);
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
                        // The sign-out time is cast to String, so the response must hold a string
                        // there. A null time leaves the button text as the layout set it.
                        String signTime = (String) mData.getSignOutTime();
                        // Hours are shown with one decimal place and an h suffix, using the
                        // default locale's separator; for example, 2.46 becomes "2.5h".
                        time.setText(String.format("%.1f",mData.getAttendHour())+"h");
                        if (signTime != null)
                            button.setText(Utils.getYYMMDDHHMM(signTime));
                        break;
                    case QUERY_FAIL:
                        signinsuccess.setVisibility(View.GONE);
                        signinfail.setVisibility(View.VISIBLE);
                        // The server's message follows a fixed apology prefix and a line break.
                        errorTip.setText("对不起！\n" + mData.getResultMessage().getMessage());
                        break;
                }

            }
        }
    }

    private void initViews() {
        signinsuccess = (LinearLayout) findViewById(R.id.signin_success);
        continueSignOut = (TextView) findViewById(R.id.continueSignOut);
        title = (TextView) findViewById(R.id.title);
        // The title is always the sign-out text, even when type selected the sign-in URL.
        title.setText("签退");
        time = (TextView) findViewById(R.id.time);
        button = (TextView) findViewById(R.id.button);
        circleImageView = findViewById(R.id.circleImageView);
        buttonBackLayout = (LinearLayout) findViewById(R.id.buttonLeftLayout);
        errorTip = (TextView) findViewById(R.id.errorTip);
        signinfail = (LinearLayout) findViewById(R.id.signin_fail);
        reScan = (TextView) findViewById(R.id.reScan);

    }
}
