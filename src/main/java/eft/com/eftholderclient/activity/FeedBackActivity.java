/*
 * Collects feedback text and an optional phone number and sends them to the server. The submit
 * listener trims both fields and calls submitFeedBack only when the content is non-empty.
 * submitFeedBack disables the submit view while the request runs, and its callback re-enables it
 * on every outcome. A reply with message code "0012" closes the screen and code "0011" opens
 * LoginActivity. Any other reply, or a transport failure, shows a failure toast.
 */
package eft.com.eftholderclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import eft.com.eftholderclient.BaseActivity;
import eft.com.eftholderclient.Beans.Response.SubmitFeedBackResp;
import eft.com.eftholderclient.Globle.ApiProvider;
import eft.com.eftholderclient.Globle.BaseCallback;
import eft.com.eftholderclient.Globle.UrlConstants;
import eft.com.eftholderclient.R;
import eft.com.eftholderclient.Utils.Utils;

import org.apache.http.Header;

public class FeedBackActivity extends BaseActivity {

    private  LinearLayout toplayout,buttonRightLayout,buttonLeftLayout;
    private  TextView submit;
    private TextView title;
    private ImageView buttonLeft;
    private TextView contact;
    private EditText content,phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        contact = ((TextView) findViewById(R.id.contact));

        content = ((EditText) findViewById(R.id.content));
        phone = ((EditText) findViewById(R.id.phone));
        toplayout = ((LinearLayout) findViewById(R.id.top_layout));
        buttonRightLayout = ((LinearLayout) findViewById(R.id.buttonRightLayout));
        submit = ((TextView) findViewById(R.id.submit));
        title = ((TextView) findViewById(R.id.title));
        buttonLeftLayout = ((LinearLayout)findViewById(R.id.buttonLeftLayout));
        buttonLeft=((ImageView)findViewById(R.id.buttonLeft));
        setLisener();
    }

    private void setLisener() {
        // The left header button calls onBackPressed, so it behaves exactly like the system back
        // key.
        buttonLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed first, so content made only of spaces counts as empty
                // and is rejected with a toast. The phone may be empty and is then passed on as an
                // empty string.
                String contentStr = content.getText().toString().trim();
                String phoneStr=phone.getText().toString().trim();
                if(!TextUtils.isEmpty(contentStr)){
                    submitFeedBack(contentStr,phoneStr);
                }else{
                    Toast.makeText(FeedBackActivity.this,"内容不能为空！",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 提交反馈
     * @param contentStr
     * @param phoneStr
     */
    private void submitFeedBack(String contentStr, String phoneStr) {
        // Without a network connection nothing is sent and the submit view stays enabled.
        if (Utils.checkNetworkConnection(this)){
            // Disabling submit until the callback runs keeps a second tap from sending the same
            // feedback twice.
            submit.setEnabled(false);
            ApiProvider.submitFeedBack(UrlConstants.submitFeedBack(contentStr,phoneStr), new BaseCallback<SubmitFeedBackResp>(SubmitFeedBackResp.class) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, SubmitFeedBackResp submitFeedBackResp) {
                    // Re-enabled before the response is examined, so every branch below leaves the
                    // button usable.
                    submit.setEnabled(true);
                    if ((statusCode==200) && submitFeedBackResp!=null && submitFeedBackResp.getMessageCode().equals("0012")){
                        Toast.makeText(FeedBackActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                        FeedBackActivity.this.finish();
                    }else if (statusCode==200 && submitFeedBackResp!=null && submitFeedBackResp.getMessageCode().equals("0011")){
                        // This screen is not finished here, so when LoginActivity finishes the
                        // user comes back to the filled-in form.
                        startActivity(new Intent(FeedBackActivity.this,LoginActivity.class));
                    }else{
                        Toast.makeText(FeedBackActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String msg) {
                    submit.setEnabled(true);
                    Toast.makeText(FeedBackActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
