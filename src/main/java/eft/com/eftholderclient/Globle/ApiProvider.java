/*
 * Gives each server call a typed entry point: every method passes the caller's full url and
 * callback unchanged to the inherited getRequest, and the callback's type argument picks which
 * response bean the result is meant as.
 */
package eft.com.eftholderclient.Globle;

import eft.com.eftholderclient.Beans.Response.BannerPicResp;
import eft.com.eftholderclient.Beans.Response.LoginResp;
import eft.com.eftholderclient.Beans.Response.SignInOutResp;
import eft.com.eftholderclient.Beans.Response.SignInfoResp;
import eft.com.eftholderclient.Beans.Response.SubmitFeedBackResp;

public class ApiProvider extends WebApiProvider{


    public static void getSignInfo(String url, BaseCallback<SignInfoResp>callback){
        getRequest(url,callback);
    }

    public static void login(String url, BaseCallback<LoginResp> callback){
        getRequest(url,callback);
    }

    public static void getBannerPic(String url, BaseCallback<BannerPicResp> callback){
        getRequest(url,callback);
    }

    public static void submitFeedBack(String url, BaseCallback<SubmitFeedBackResp> callback){
        getRequest(url,callback);
    }

    /**
     * One entry serves both sign-in and sign-out, so the url is the only input that tells them
     * apart.
     */
    public static void signInAndOut(String url, BaseCallback<SignInOutResp> callback){
        getRequest(url,callback);
    }
}
