/*
 * Builds the service's request URLs by joining a path and query string onto SURL. Text a user
 * types goes through Uri.encode; the login token is read from BaseApplication at the moment of
 * each call and appended as it is, so it must be set before these methods are used.
 */
package eft.com.eftholderclient.Globle;

import android.net.Uri;

public class UrlConstants {

    /**
     * Read once, when the class loads, from the holder.service.url system property, falling back
     * to the default; the trailing slash lets paths be appended directly.
     */
    public static final String SURL = System.getProperty("holder.service.url", "http://www.holder-service.example/aut/");

    public static String login(String loginEmail, String password){
        return SURL + "autuser/autuserLogin?loginEmail=" + Uri.encode(loginEmail)
                + "&password=" + Uri.encode(password);
    }

    public static String queryActivity(int type){
        return SURL + "autuser/queryActivity?type="+type
                +"&loginToken="+ BaseApplication.getLoginToken();
    }

    public static String bannerPic(){
        return SURL + "index/queryIndex?loginToken=" + BaseApplication.getLoginToken();
    }

    public static String submitFeedBack(String content, String phone){
        return SURL + "/autuser/saverUserOpinion?loginToken=" + BaseApplication.getLoginToken()
                + "&content=" + Uri.encode(content) + "&phone=" + Uri.encode(phone);
    }

    public static String getSignInUrl(String eaiId, String euiId){
        return SURL + "autuser/signActivity?loginToken=" + BaseApplication.getLoginToken()
                + "&eaiId=" + eaiId + "&euiId=" + Uri.encode(euiId);
    }

    public static String getSignOutUrl(String eaiId, String euiId){
        return SURL + "autuser/signOutActivity?loginToken=" + BaseApplication.getLoginToken()
                + "&eaiId=" + eaiId + "&euiId=" + Uri.encode(euiId);
    }

    /**
     * Fixed address that does not use SURL, so the system property does not change it.
     */
    public static String getHelpPageUrl(){
        return "http://www.holder-service.example/rookie_help_wap.html";
    }
}
