/*
 * Loads the saved login session from a private SharedPreferences file into static fields when the
 * process starts, and lets any code read or change them through static getters and setters. Its
 * static setters change only the in-memory copy and never write to the file; a caller that wants a
 * value kept must write it through getEditor(). Activities it is given are kept in a list so
 * exit() can finish them all before ending the process.
 */
package eft.com.eftholderclient.Globle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application{

    /**
     * Both are null until onCreate runs; editor is one Editor shared by every caller, and its
     * changes reach the file only when a caller commits or applies them.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private static final String SHARED_NAME = "EFT_HOLDER_CLIENT";

    /**
     * These session fields are static, so every class sees the same copy, and they hold the saved
     * values only once onCreate has run.
     */
    private static String username;
    private static boolean isLogin;
    private static String headSrc;
    private static String nickname;
    private static int eauId;
    private static String loginToken;

    private static BaseApplication instance;

    private List<Activity> activityList = new LinkedList<>();

    public static int getEauId() {
        return eauId;
    }

    public static void setEauId(int eauId) {
        BaseApplication.eauId = eauId;
    }

    /**
     * Returns the object stored by onCreate once the application has started.
     */
    public static BaseApplication getInstance(){
        if (instance == null){
            instance = new BaseApplication();
        }

        return instance;
    }

    public static String getSharedName() {
        return SHARED_NAME;
    }

    public static String getUsername() {
        return username;
    }

    public static void setUsername(String username) {
        BaseApplication.username = username;
    }

    public static boolean isLogin() {
        return isLogin;
    }

    public static void setIsLogin(boolean isLogin) {
        BaseApplication.isLogin = isLogin;
    }

    public static String getHeadSrc() {
        return headSrc;
    }

    public static void setHeadSrc(String headSrc) {
        BaseApplication.headSrc = headSrc;
    }

    public static String getNickname() {
        return nickname;
    }

    public static void setNickname(String nickname) {
        BaseApplication.nickname = nickname;
    }

    public static String getLoginToken() {
        return loginToken;
    }

    public static void setLoginToken(String loginToken) {
        BaseApplication.loginToken = loginToken;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sp = getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
        instance = this;

        // Missing keys fall back to defaults: not logged in, null strings, and an eauId of -1.
        isLogin = sp.getBoolean(GlobleConstants.ISLOGIN, false);
        username = sp.getString(GlobleConstants.EMAIL_ADDRESS, null);
        eauId = sp.getInt(GlobleConstants.EAUID, -1);
        headSrc = sp.getString(GlobleConstants.HEADSRC, null);
        loginToken = sp.getString(GlobleConstants.TOKEN, null);
        nickname = sp.getString(GlobleConstants.NICKNAME, null);

    }

    public SharedPreferences getSp() {
        return sp;
    }

    public void setSp(SharedPreferences sp) {
        this.sp = sp;
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    public void setEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public void addActivity(Activity activity){
        activityList.add(activity);
    }

    /**
     * Each recorded activity is finished, and System.exit(0) sits in finally so the process still
     * ends if a finish call throws; the list only grows, as nothing removes activities from it.
     */
    public void exit(){
        try{
            for (Activity activity : activityList){
                if (activity != null){
                    activity.finish();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            System.exit(0);
        }
    }

}
