/*
 * Lists activities from the server for either sign-in or sign-out, lets the user tap one to open a
 * QR scanner, and routes a valid scan to the matching ticket screen. onCreate wires the views,
 * reads the operation type, picks the query URL and fires the request. The request callback posts
 * the activity list through MyHandler, which either installs MyAdapter on the list or shows the
 * empty placeholder. Tapping a row stores its eaiId in clickedEaiId and starts CaptureActivity
 * with request code 0. onActivityResult then splits the scan text on "/" and starts SigninActivity
 * or SignOutActivity with request code 2001; a result code of 2002 from those screens reopens the
 * scanner.
 */
package eft.com.eftholderclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import eft.com.eftholderclient.BaseActivity;
import eft.com.eftholderclient.Beans.Response.SignInfoResp;
import eft.com.eftholderclient.Globle.ApiProvider;
import eft.com.eftholderclient.Globle.BaseCallback;
import eft.com.eftholderclient.Globle.GlobleConstants;
import eft.com.eftholderclient.Globle.UrlConstants;
import eft.com.eftholderclient.R;
import eft.com.eftholderclient.Utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SigninListActivity extends BaseActivity {
    private LinearLayout buttonBack;
    private ImageView buttonRight;
    private GifImageView gifImageview;
    private GifDrawable gifDrawable;
    /**
     * Value of Message.what that the request callback uses when it hands the activity list to
     * MyHandler.
     */
    private static final int QUERY_DATA_SUCCESS=1001;
    private static final int QUERY_DATA_FAIL=1002;
    /**
     * Created at field initialisation; it holds the activity only through a WeakReference, so a
     * queued message cannot keep a finished activity alive by itself.
     */
    private MyHandler myHandler=new MyHandler(this);
    private String url;//查询互联网的
    /**
     * Read from the intent in initData with a default of -1, so a missing extra falls into the
     * sign-out branch everywhere type is tested.
     */
    private int type;//1签到 其他签退
    private TextView title;
    private PullToRefreshListView listView;
    private LinearLayout placeholder;

    /**
     * Set by a row click just before the scanner opens, and read back in onActivityResult as the
     * "eaiId" extra, because the scan result itself carries no activity id.
     */
    private int clickedEaiId;

    /**
     * For sign-in the image and text are left as the layout sets them; any other type swaps in the
     * sign-out empty image and message before the placeholder becomes visible.
     */
    private void showPlaceHolder() {
        if(type!=GlobleConstants.SIGNIN){
            image.setImageResource(R.mipmap.empty_out);
            text.setText("没有要签退的活动");
        }
        placeholder.setVisibility(View.VISIBLE);
    }

    /**
     * Assigned in initView; showPlaceHolder relies on initView having run first.
     */
    private TextView text;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_list);
        // Order matters: initData calls setMode on listView from initView, and queryInternet needs
        // both the url set by initData and the gif views from initView.
        initView();
        initData();
        queryInternet();
        setLisener();
    }

    private void initView() {
        buttonBack= (LinearLayout) findViewById(R.id.buttonLeftLayout);
        buttonRight= (ImageView) findViewById(R.id.buttonRight);
        buttonRight.setVisibility(View.INVISIBLE);
        title= (TextView) findViewById(R.id.title);
        title.setText("选择要验票的活动");
        gifImageview= (GifImageView) findViewById(R.id.gifImageview);
        gifDrawable= (GifDrawable) gifImageview.getDrawable();
        listView= (PullToRefreshListView) findViewById(R.id.listView);
        placeholder= (LinearLayout) findViewById(R.id.placeholder);
        text= (TextView) findViewById(R.id.text);
        image= (ImageView) findViewById(R.id.image);
    }

    private void initData() {
        type=getIntent().getIntExtra(GlobleConstants.OPERATION_TYPE,-1);
        // Both branches build the URL through the same helper and differ only in the constant
        // passed in.
        if(type==GlobleConstants.SIGNIN){
            url= UrlConstants.queryActivity(GlobleConstants.SIGNIN);//签到
        }else{
            url=UrlConstants.queryActivity(GlobleConstants.SIGNOUT);//签退
        }
        // Pull-to-refresh is turned off, so the list is loaded once per creation of this activity.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void queryInternet() {
        // When offline the loading gif is hidden and nothing else happens: no toast, no
        // placeholder, and the list stays empty.
        if(Utils.checkNetworkConnection(context)){
            startGif();
            ApiProvider.getSignInfo(url, new BaseCallback<SignInfoResp>(SignInfoResp.class) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, SignInfoResp signInfoResp) {
                    stopGif();
                    // The success path needs status 200, a parsed body and message code "0015";
                    // the "0011" branch below opens LoginActivity and finishes this screen, and
                    // every other outcome shows a retry toast.
                    if(statusCode==200&&signInfoResp!=null&&signInfoResp.getResultMessage().getMessageCode().equals("0015")){
                        // The list is passed to MyHandler rather than bound here, so binding
                        // happens in the handler's handleMessage.
                        Message message=Message.obtain();
                        message.what=QUERY_DATA_SUCCESS;
                        List<SignInfoResp.ActivityModelsEntity>activityModels= signInfoResp.getActivityModels();
                        message.obj=activityModels;
                        myHandler.sendMessage(message);
                    }else if(statusCode==200&&signInfoResp!=null&&signInfoResp.getResultMessage().getMessageCode().equals("0011")){
                        //跳转登录
                        startActivity(new Intent(SigninListActivity.this,LoginActivity.class));
                        finish();
                    }else{

                        Toast.makeText(SigninListActivity.this,"请求失败，请重试",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String msg) {
                    stopGif();

                    Toast.makeText(SigninListActivity.this,"请求失败，请重试",Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            stopGif();
        }
    }

    private void setLisener() {
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Handles only QUERY_DATA_SUCCESS; it does nothing once the weakly referenced activity has
     * been collected.
     */
    private class MyHandler extends  Handler{
        private WeakReference<Activity> wr;
        public MyHandler(Activity activity){
            wr=new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(wr.get()!=null){
                SigninListActivity activity= (SigninListActivity) wr.get();
                switch (msg.what){
                    case QUERY_DATA_SUCCESS:
                        List<SignInfoResp.ActivityModelsEntity> mData=(List<SignInfoResp.ActivityModelsEntity>)msg.obj;
                        // A null or empty list shows the placeholder instead of an adapter.
                        if(mData!=null&&mData.size()!=0){
                            MyAdapter adapter=new MyAdapter(activity,mData);
                            // The pull-to-refresh wrapper is not itself a ListView; the adapter
                            // must go on the inner view it returns.
                            ListView lv=listView.getRefreshableView();
                            lv.setAdapter(adapter);
                        }else{
                            SigninListActivity.this.showPlaceHolder();
                        }
                        break;
                }
            }
        }
    }
    public void startGif(){
        gifImageview.setVisibility(View.VISIBLE);
        gifDrawable.start();
    }
    public void stopGif(){
        gifImageview.setVisibility(View.GONE);
        gifDrawable.stop();
        // Rewinding after stop makes the next startGif play from the first frame.
        gifDrawable.reset();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the gif's native resources; startGif and stopGif must not run after this.
        gifDrawable.recycle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");//这个字符串就是二维码的信息
            Log.e("Code",scanResult);
            // A scan such as "eft/A/123/456" splits into four parts, giving isEft "eft" and euiId
            // "123"; shorter texts leave the missing parts as "", so "eft/A" still passes the
            // check with an empty euiId.
            String[] arrays=TextUtils.split(scanResult, "/");
            String isEft="";//判断是不是本应用的二维码
            if(arrays!=null){
                isEft=arrays[0];
            }
            String companyName="";
            if(arrays.length>1){
                companyName=arrays[1];
            }
            String euiId="";
            if(arrays.length>2){
                euiId=arrays[2];
            }
            String registrationNumber="";
            if(arrays.length>3){
               registrationNumber=arrays[3];
            }

            // Only scans whose first segment is exactly "eft" are forwarded; anything else shows
            // an invalid-code toast and the scanner is not reopened.
            if(isEft.equals("eft")){
                Class cls;
                if(type==GlobleConstants.SIGNIN){
                    cls= SigninActivity.class;
                }else{
                    cls=SignOutActivity.class;
                }
                Intent intent=new Intent(context,cls);
                // The int id is sent as a String by concatenation, so 57 becomes "57".
                intent.putExtra("eaiId",""+clickedEaiId);
                intent.putExtra("euiId",euiId);
                intent.putExtra("type",type);
                // Request code 2001 is what lets the branch below recognise the ticket screen's
                // result code 2002 as a request to scan again.
                startActivityForResult(intent,2001);
            }else{
                Toast.makeText(this,"该二维码无效，请重新扫描",Toast.LENGTH_SHORT).show();
            }

        }else if(requestCode==2001&&resultCode==2002){
            //继续扫一扫
            Intent openCameraIntent = new Intent(context, CaptureActivity.class);
            // Reuses request code 0 so the next scan comes back through the scan branch above,
            // with clickedEaiId still holding the activity chosen earlier.
            startActivityForResult(openCameraIntent, 0);
        }

    }

    /**
     * Binds the activity list to rows, reusing recycled views through a MyHolder stored as the
     * view tag.
     */
    private class MyAdapter extends BaseAdapter{
        private SigninListActivity signinListActivity;
        private LayoutInflater inflater;
        private List<SignInfoResp.ActivityModelsEntity> mData;
        public MyAdapter(SigninListActivity signinListActivity,List<SignInfoResp.ActivityModelsEntity> mData){
            this.signinListActivity=signinListActivity;
            this.inflater=signinListActivity.getLayoutInflater();
            this.mData=mData;
        }
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the entities are not asked for a stable id
            // here.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder myHolder;
            if(convertView==null){
                myHolder=new MyHolder();
                convertView=inflater.inflate(R.layout.item_signin_list_activity,null);
                myHolder.charge= (TextView) convertView.findViewById(R.id.charge);
                myHolder.signingnumber= (TextView) convertView.findViewById(R.id.signing_number);
                myHolder.title= (TextView) convertView.findViewById(R.id.title);
                myHolder.photo= (ImageView) convertView.findViewById(R.id.photo);
                myHolder.state= (TextView) convertView.findViewById(R.id.state);
                myHolder.time= (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(myHolder);
            }else{
                myHolder= (MyHolder) convertView.getTag();
            }
            final SignInfoResp.ActivityModelsEntity item=mData.get(position);
            // A null entry returns a null view instead of binding a row.
            if(item==null){
                convertView=null;
            }else{
                String mStartTime=item.getStartTime();
                String mTimeStr= Utils.getYYMMDD(mStartTime);
                //与上一项同一天时不重复显示日期
                myHolder.time.setVisibility(View.VISIBLE);
                // The date was set back to VISIBLE just above because a recycled row may still
                // hold GONE from another position; it is hidden only when the previous item
                // formats to the same day string, so a list ordered by start time shows one date
                // per day.
                if(position>0){
                    String lastTime=Utils.getYYMMDD(mData.get(position-1).getStartTime());
                    if(mTimeStr.equals(lastTime)){
                        //隐藏日期
                        myHolder.time.setVisibility(View.GONE);
                    }
                }
                myHolder.time.setText(mTimeStr);
                // Statuses 1 to 5 each get a colour and label; any other value leaves the label as
                // a recycled row had it.
                switch (item.getActivityStatus()){
                    case 1:
                        myHolder.state.setBackgroundColor(Color.parseColor("#33cc99"));
                        myHolder.state.setText("报名中");
                        break;
                    case 2:
                        myHolder.state.setBackgroundColor(Color.parseColor("#999999"));
                        myHolder.state.setText("报名结束");
                        break;
                    case 3:
                        myHolder.state.setBackgroundColor(Color.parseColor("#00afec"));
                        myHolder.state.setText("进行中");
                        break;
                    case 4:
                        myHolder.state.setBackgroundColor(Color.parseColor("#999999"));
                        myHolder.state.setText("已结束");
                        break;
                    case 5:
                        myHolder.state.setBackgroundColor(Color.parseColor("#999999"));
                        myHolder.state.setText("报名结束");
                        break;
                }
                // The same placeholder drawable shows while loading and when the image fails to
                // load.
                Picasso.with(signinListActivity)
                        .load(item.getPhotoSrc())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(myHolder.photo);
                myHolder.title.setText(item.getTitle());
                // Concatenation turns the number into text, since setText with a bare int would be
                // taken as a resource id.
                myHolder.signingnumber.setText(""+item.getSchNums());
                // Activity models 1 to 3 map to the free, paid and commission labels; other values
                // leave the charge text untouched.
                switch (item.getActivityModel()){
                    case 1:
                        myHolder.charge.setText("免费");
                        break;
                    case 2:
                        myHolder.charge.setText("收费");
                        break;
                    case 3:
                        myHolder.charge.setText("佣金");
                        break;
                }
                //设置点击事件
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //打开扫码界面
                        clickedEaiId=item.getEaiId();
                        Intent openCameraIntent = new Intent(context, CaptureActivity.class);
                        startActivityForResult(openCameraIntent, 0);
                    }
                });
            }
            return convertView;
        }
    }
    /**
     * Caches the row's child views so recycled rows skip repeated findViewById lookups.
     */
    class MyHolder{
        TextView charge;
        TextView signingnumber;
        TextView title;
        ImageView photo;
        TextView state;
        TextView time;
    }
}
