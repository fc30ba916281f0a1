/*
 * Static helpers for screens: tinting the status bar, checking the network and warning the user
 * with a toast when it is down, and converting dp to pixels. It also reformats server timestamps
 * of the form yyyy-MM-dd HH:mm:ss into shorter patterns.
 */
package eft.com.eftholderclient.Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {

    private static final String SERVER_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBar(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * 网络是否连接，未连接时提示
     */
    public static boolean checkNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        // The toast is shown only on the false path, so callers don't need to warn the user
        // themselves.
        Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
        return false;
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 服务器时间 yyyy-MM-dd HH:mm:ss 转为 yyyy-MM-dd
     */
    public static String getYYMMDD(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * 服务器时间 yyyy-MM-dd HH:mm:ss 转为 yyyy-MM-dd HH:mm
     */
    public static String getYYMMDDHHMM(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    private static String format(String time, String pattern) {
        try {
            // Parses with the SERVER_TIME pattern, then reformats with the requested pattern. New
            // formatters are built on each call.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new SimpleDateFormat(SERVER_TIME, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            // Input that doesn't match SERVER_TIME is returned unchanged, not replaced by an error
            // value.
            return time;
        }
    }
}
