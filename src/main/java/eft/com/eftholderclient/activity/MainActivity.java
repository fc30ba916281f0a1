/*
 * Runs the home screen: a looping banner of server images, entry tiles, and a login gate. onCreate
 * measures the window width before building views, so the two square tiles can be sized from it.
 * It then calls isLogin, which either opens LoginActivity for result or queries the banner. A
 * successful banner reply goes through MyHandler to setBannerViewPager, which builds one image and
 * one indicator dot per banner model and starts the four-second auto-advance in postDelay.
 * BannerAdapter reports an effectively endless page count and maps positions onto the images by
 * modulo.
 */
package eft.com.eftholderclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import eft.com.eftholderclient.BaseActivity;
import eft.com.eftholderclient.Beans.Response.BannerPicResp;
import eft.com.eftholderclient.Globle.ApiProvider;
import eft.com.eftholderclient.Globle.BaseApplication;
import eft.com.eftholderclient.Globle.BaseCallback;
import eft.com.eftholderclient.Globle.GlobleConstants;
import eft.com.eftholderclient.Globle.UrlConstants;
import eft.com.eftholderclient.R;
import eft.com.eftholderclient.Utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MainActivity extends BaseActivity {

    /**
     * Request code for LoginActivity. LOGIN_SUCCESS is the result code LoginActivity sets, and
     * both must match the check in onActivityResult.
     */
    private static final int UNLOGIN=2001;
    public static final int LOGIN_SUCCESS=2002;
    private ImageView signOut;
    private ImageView placeholder;
    private LinearLayout bannerIndicator;
    private ImageView signIn;
    private RelativeLayout personalCenter;
    private RelativeLayout activityManagement;
    private ViewPager viewPager;
    /**
     * Indicator dots in the same order as imageViews, so onPageSelected can highlight index
     * position % size.
     */
    private ArrayList<ImageView> pointerArray=new ArrayList<>();
    private CountDownTimer countDownTimer;
    private long lastTime;
    private ImageView title;
    private TextView pageText;
    private int windowWidth;
    private MyHandler myHandler=new MyHandler(this);
    private LinearLayout positionll;
    private static final int BANNER_QUERY_SUCCESS = 1001;
    private List<ImageView> imageViews;
    /**
     * Photo source of each banner. Its size feeds the page counter text.
     */
    private List<String> mData;
    private BannerAdapter adapter;
    private List<BannerPicResp.AutAppBannerModelsEntity> mBannerModels;


    private void setBannerViewPager(BannerPicResp bannerEntity) {
        placeholder.setVisibility(View.GONE);
        //初始化viewPager
        //init下数据,变成imageView
        imageViews = new ArrayList<>();
        mData = new ArrayList<>();
        mBannerModels = bannerEntity.getAutAppBannerModels();
        // One ImageView and one dot are created per banner model, both in model order.
        for (int i = 0; i < mBannerModels.size(); i++) {
            ImageView imageView=new ImageView(this);
            imageView.setMaxHeight(Utils.dp2px(MainActivity.this,160));
            imageView.setMaxWidth(windowWidth);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Loads the photo while skipping Picasso's memory cache for both lookup and storage.
            Picasso.with(this).load(mBannerModels.get(i).getPhotoSrc()).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);
            imageViews.add(imageView);
            this.mData.add(mBannerModels.get(i).getPhotoSrc());
            //变成一个小点
            ImageView point=new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each dot is 6dp square with a 6dp right gap. Only the first starts selected,
            // matching the pager's initial item 0.
            layoutParams.height=Utils.dp2px(MainActivity.this,6);
            layoutParams.width=Utils.dp2px(MainActivity.this,6);
            layoutParams.rightMargin=Utils.dp2px(MainActivity.this,6);
            point.setLayoutParams(layoutParams);
            point.setImageResource(i==0 ? R.drawable.point_bg_yes:R.drawable.point_bg_no);
            pointerArray.add(point);
            bannerIndicator.addView(point);
        }

        adapter = new BannerAdapter(this,imageViews);
        // Example: three banners give the counter text 1/3. Once the adapter is set, postDelay
        // starts the auto-advance.
        pageText.setText("1/"+this.mData.size());
        viewPager.setAdapter(adapter);

        //自动轮播viewPager
        postDelay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BaseApplication.getInstance().addActivity(this);
        // Must run before initview, which sizes the tiles from windowWidth. With a width of 0 the
        // tile size would come out negative.
        getWindowWidth();
        initview();
        initLisener();
        // Called last because its banner path uses the views and listeners set up above.
        isLogin();

    }

    //轮播viewPager
    public void postDelay() {
        // Each run advances one page and schedules the next, giving a step every 4000 ms. The loop
        // stops once the pager is null or the activity is destroyed. Because the page count is
        // effectively unbounded, getCurrentItem()+1 does not run past the end.
        if(viewPager != null){
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewPager!=null && !isDestroyed()){
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        postDelay();
                    }
                }
            }, 4000);
        }
    }


    //获取最新的banner滚动图的信息
    private void queryBannerPic() {
        if (Utils.checkNetworkConnection(context)){
            ApiProvider.getBannerPic(UrlConstants.bannerPic(), new BaseCallback<BannerPicResp>(BannerPicResp.class) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, BannerPicResp bannerPicResp) {
                    // Code "0012" builds the banner. Code "0011" opens LoginActivity for result
                    // UNLOGIN after 2000 ms, so a successful login retries this query. Any other
                    // reply shows the placeholder.
                    if (statusCode==200 && bannerPicResp!=null&& bannerPicResp.getResultMessage().getMessageCode().equals("0012")){
                        // The pager is made visible here and is filled later, when MyHandler runs
                        // setBannerViewPager.
                        showViewPager();
                        Message message = Message.obtain();
                        message.what=BANNER_QUERY_SUCCESS;
                        message.obj=bannerPicResp;
                        myHandler.sendMessage(message);
                    }else if (statusCode == 200 && bannerPicResp!=null&& bannerPicResp.getResultMessage().getMessageCode().equals("0011")){
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivityForResult(intent,UNLOGIN);
                            }
                        },2000);
                    }
                    else{
                        showPlaceholder();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String msg) {
                    showPlaceholder();
                }
            });
        }else{
            // Without a network connection the placeholder shows at once. Tapping it calls this
            // method again.
            showPlaceholder();
        }

    }

    private void showViewPager() {
        viewPager.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.GONE);
    }

    private void showPlaceholder() {
        placeholder.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
    }

    /**
     * 登录状态的判断，未登录则跳转登录页面，已登录则请求banner图
     */
    private void isLogin() {
        // Reads the flag that LoginActivity sets after a successful login.
        if (BaseApplication.isLogin() == false){
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent,UNLOGIN);
        }else{
            //请求banner滚动图的信息
            queryBannerPic();
        }
    }

    private void initLisener() {
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SigninListActivity.class);
                intent.putExtra(GlobleConstants.OPERATION_TYPE,GlobleConstants.SIGNIN);
                startActivity(intent);

            }
        });

        signOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SigninListActivity.class);
                intent.putExtra(GlobleConstants.OPERATION_TYPE,GlobleConstants.SIGNOUT);
                startActivity(intent);
            }
        });

        personalCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,PersonalCenterActivity.class));
            }
        });
        activityManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.shortToast(context, "暂未开通");
            }
        });

        //viewpager的滑动监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < pointerArray.size(); i++) {
                    // Example: with 3 dots, page 7 selects dot 7 % 3 = 1, the second one.
                    if (i==position%pointerArray.size()) {
                        pointerArray.get(i).setImageResource(R.drawable.point_bg_yes);
                    }else{
                        pointerArray.get(i).setImageResource(R.drawable.point_bg_no);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //重新加载图片
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before retrying; the query shows it again if the new attempt fails.
                placeholder.setVisibility(View.GONE);
                queryBannerPic();
            }
        });
    }

    private void initview() {
        personalCenter = ((RelativeLayout) findViewById(R.id.personalCenter));
        activityManagement = ((RelativeLayout) findViewById(R.id.activityManagement));
        bannerIndicator = ((LinearLayout) findViewById(R.id.bannerIndicator));
        signOut = ((ImageView) findViewById(R.id.signOut));
        signIn = ((ImageView) findViewById(R.id.signIn));
        placeholder = ((ImageView) findViewById(R.id.placeholder));
        // The two square tiles share the window width less 40 pixels and a 19dp gap. Example: at
        // 1080 px wide, with dp2px giving 57, each side is (1080 - 40 - 57) / 2 = 491 px.
        int block = (windowWidth - 40 - Utils.dp2px(context, 19)) / 2;
        reSizeBlock(block);
        viewPager = ((ViewPager) findViewById(R.id.viewPager));

        title = (ImageView) findViewById(R.id.title);
        pageText = ((TextView) findViewById(R.id.pageText));

    }

    private void reSizeBlock(int block) {
        // Width and height are set to the same value so both tiles stay square.
        ViewGroup.LayoutParams signInLayoutParams = signIn.getLayoutParams();
        signInLayoutParams.width = block;
        signInLayoutParams.height = block;
        signIn.setLayoutParams(signInLayoutParams);

        ViewGroup.LayoutParams signOutLayoutParams = signOut.getLayoutParams();
        signOutLayoutParams.width = block;
        signOutLayoutParams.height = block;
        signOut.setLayoutParams(signOutLayoutParams);

    }

    private void getWindowWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        windowWidth = dm.widthPixels;
    }

    @Override
    public void onBackPressed() {
        //双击返回退出应用
        long now = System.currentTimeMillis();
        // Same two-second double-press exit as in LoginActivity. The first press only stores its
        // time and shows the hint.
        if (now - lastTime <= 2000){
            BaseApplication.getInstance().exit();
        }else{
            Toast.makeText(context,"再按一次退出应用",Toast.LENGTH_SHORT).show();
            lastTime=now;
        }
    }


    /**
     * Small helper that shows a short toast.
     */
    public static class ToastUtil {
        public static void shortToast(Context context, String s) {
            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pages are the prebuilt banner image views, repeated without end.
     */
    private class BannerAdapter extends PagerAdapter {
        private Context context;
        private List<ImageView> mData;

        public BannerAdapter(Context context, List<ImageView> mData) {
            this.context = context;
            this.mData = mData;
        }

        @Override
        public int getCount() {
            // An empty list reports 0 pages so the pager shows nothing. Otherwise
            // Integer.MAX_VALUE pages let the banner keep scrolling forward.
            return mData.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the image views themselves, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //图片被循环复用，由instantiateItem移走
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the position back onto the real images by modulo; e.g. with 3 images, position
            // 5 reuses image 5 % 3 = 2. A reused view may still be attached, so it is removed
            // before being added again. For the same reason destroyItem leaves views in place.
            View imageView = mData.get(position % mData.size());
            if (imageView.getParent() != null) {
                container.removeView(imageView);
            }
            container.addView(imageView, 0);
            return imageView;
        }
    }

    /**
     * Brings the banner response back as a message while holding the activity only through a weak
     * reference.
     */
    public class MyHandler extends Handler {
        private WeakReference<MainActivity> wr;

        public MyHandler(MainActivity context) {
            wr = new WeakReference<MainActivity>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The banner is built only while the activity is still reachable; otherwise the
            // message is dropped.
            if (wr.get()!=null){
                switch(msg.what){
                    case BANNER_QUERY_SUCCESS:
                        setBannerViewPager((BannerPicResp) msg.obj );
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login started here with request code UNLOGIN that returned LOGIN_SUCCESS triggers
        // a new banner query. Any other result does nothing here.
        if (requestCode==UNLOGIN && resultCode==LOGIN_SUCCESS){
            //登录成功，请求图片的信息
            queryBannerPic();
        }
    }
}
