/*
 * Signs the user in with an email and password and stores the returned session data. The login
 * listener reads and trims both fields, and login() sends them only when a network connection
 * exists, disabling the button meanwhile. The callback posts a QUERY_SUCCESS or QUERY_FAIL message
 * to MyHandler. On failure the handler shows the server's message. On success it saves the session
 * through BaseApplication and finishes with result MainActivity.LOGIN_SUCCESS. Back must be
 * pressed twice within two seconds to exit the app.
 */
package eft.com.eftholderclient.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import eft.com.eftholderclient.Beans.Response.LoginResp;
import eft.com.eftholderclient.Globle.ApiProvider;
import eft.com.eftholderclient.Globle.BaseApplication;
import eft.com.eftholderclient.Globle.BaseCallback;
import eft.com.eftholderclient.Globle.GlobleConstants;
import eft.com.eftholderclient.Globle.UrlConstants;
import eft.com.eftholderclient.R;
import eft.com.eftholderclient.Utils.Utils;

import java.lang.ref.WeakReference;

import org.apache.http.Header;

public class LoginActivity extends AppCompatActivity {

    private  ImageView top;
    private  ImageView logo;
    private  TextView login;
    private  EditText password;
    private  EditText username;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always just shows the hint.
     */
    private long lastTime;
    private static final int QUERY_SUCCESS=1001;
    private static final int QUERY_FAIL=1002;
    /**
     * Created while the activity is constructed, so the handler uses the looper of the thread that
     * builds the activity. Messages sent from the callback are handled there.
     */
    private MyHandler myHandler=new MyHandler(this);
    /**
     * Set by the click listener and read by login(), so login() must only run after the listener
     * has filled them.
     */
    private String loginEmial;
    private String passwordStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //系统版本是否支持透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above the status bar is made translucent, so initViews later pushes
            // the top image down by the status bar height.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_login);
        BaseApplication.getInstance().addActivity(this);
        initViews();
        setLisener();
    }

    private void setLisener() {
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginEmial = username.getText().toString().trim();
                passwordStr = password.getText().toString().trim();
                if (!TextUtils.isEmpty(loginEmial) && !TextUtils.isEmpty(passwordStr)){
                    login();
                }else{
                    Toast.makeText(LoginActivity.this,"邮箱和密码不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void login(){
        if (Utils.checkNetworkConnection(this)){
            // The button stays disabled until MyHandler handles QUERY_FAIL or the request fails.
            // On success the activity finishes instead of re-enabling it.
            login.setEnabled(false);
            ApiProvider.login(UrlConstants.login(loginEmial,passwordStr), new BaseCallback<LoginResp>(LoginResp.class) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, LoginResp loginResp) {
                    // Only status 200 with message code "0015" counts as a login. Every other
                    // reply goes to QUERY_FAIL with the response attached, possibly null.
                    if (statusCode == 200 && loginResp!=null  && loginResp.getResultMessage().getMessageCode().equals("0015")){
                        Message message = Message.obtain();
                        message.what=QUERY_SUCCESS;
                        message.obj=loginResp;
                        myHandler.sendMessage(message);
                    }else{
                        myHandler.sendMessage(myHandler.obtainMessage(QUERY_FAIL, loginResp));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String msg) {
                    login.setEnabled(true);
                    Toast.makeText(LoginActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void initViews() {
        login = ((TextView) findViewById(R.id.login));
        password = ((EditText) findViewById(R.id.password));
        password.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        username = ((EditText) findViewById(R.id.username));

        // Prefills the email with the username held in BaseApplication, which the success branch
        // below updates after each login.
        username.setText(BaseApplication.getUsername());


        logo = ((ImageView) findViewById(R.id.logo));
        top = (ImageView) findViewById(R.id.top);

        if (Build.VERSION.SDK_INT>=19){
            // Uses the status bar height as the top margin so the top image starts below the
            // translucent status bar.
            ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) top.getLayoutParams();
            layoutParams.topMargin=getStatusBarHeight();
        }


    }

    /**
     * 获取状态栏的高度
     * @return
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform status bar height by name. getIdentifier returns 0 when it is
        // absent, and 0 is then returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        //双击返回退出应用
        long now = System.currentTimeMillis();
        // Example: a first press at t stores t and shows the hint. A second press at t+1500 exits,
        // while one at t+2500 only shows the hint again and restarts the window.
        if (now - lastTime <= 2000){
            BaseApplication.getInstance().exit();
        }else{
            Toast.makeText(this,"再按一次退出应用",Toast.LENGTH_SHORT).show();
            lastTime=now;
        }
    }

    private class MyHandler extends Handler {
        private LoginResp mData;
        private WeakReference<LoginActivity> wr;

        public MyHandler(LoginActivity loginActivity) {
            wr = new WeakReference<LoginActivity>(loginActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (wr.get()!=null){
                LoginActivity loginActivity = wr.get();
                mData = (LoginResp) msg.obj;
                switch(msg.what){
                    case QUERY_FAIL:
                        login.setEnabled(true);
                        // With a null response there is no server message, so the button is
                        // re-enabled without a toast.
                        if (mData!=null)
                            Toast.makeText(loginActivity,mData.getResultMessage().getMessage(),Toast.LENGTH_SHORT).show();
                        break;
                    case QUERY_SUCCESS:
                        String loginEmail = mData.getLoginEmail();
                        int eauId = mData.getEauId();
                        String headSrc = mData.getHeadSrc();
                        String loginToken = mData.getLoginToken();
                        String nickname = mData.getNickname();
                        //保存到sp
                        BaseApplication.getInstance().getEditor().putString(GlobleConstants.EMAIL_ADDRESS,loginEmail).commit();
                        BaseApplication.setUsername(loginEmail);

                        BaseApplication.getInstance().getEditor().putInt(GlobleConstants.EAUID,eauId).commit();
                        BaseApplication.setEauId(eauId);

                        BaseApplication.getInstance().getEditor().putString(GlobleConstants.HEADSRC,headSrc).commit();
                        BaseApplication.setHeadSrc(headSrc);

                        BaseApplication.getInstance().getEditor().putString(GlobleConstants.TOKEN,loginToken).commit();
                        BaseApplication.setLoginToken(loginToken);

                        BaseApplication.getInstance().getEditor().putString(GlobleConstants.NICKNAME,nickname).commit();
                        BaseApplication.setNickname(nickname);

                        BaseApplication.getInstance().getEditor().putBoolean(GlobleConstants.ISLOGIN,true).commit();
                        BaseApplication.setIsLogin(true);

                        // MainActivity checks this result code in onActivityResult to reload its
                        // banner after a login it started for result.
                        LoginActivity.this.setResult(MainActivity.LOGIN_SUCCESS);
                        loginActivity.finish();

                        break;
                }
            }
        }
    }
}
