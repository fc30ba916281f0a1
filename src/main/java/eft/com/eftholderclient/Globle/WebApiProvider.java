/*
 * Sends GET and POST requests through one shared AsyncHttpClient and passes each response to the
 * caller's handler. A caller hands over either a complete URL, such as one from UrlConstants, or
 * an object whose fields are copied into RequestParams by reflection, including fields inherited
 * from superclasses. GET URLs are logged with the query string cut off. The request methods are
 * protected static, so they are meant to be called from subclasses or from classes in the same
 * package.
 */
package eft.com.eftholderclient.Globle;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WebApiProvider {

    /**
     * The timeout is in milliseconds, so 10000 is ten seconds per attempt, and each request may be
     * retried up to three times.
     */
    private static final int TIMEOUT = 10000;
    private static final int MAXRETRIES = 3;
    /**
     * Created and configured once in the static block, so every request shares the same timeout,
     * retry and encoding settings.
     */
    private static final AsyncHttpClient httpClient = new AsyncHttpClient();

    static {
        httpClient.setMaxRetriesAndTimeout(MAXRETRIES, TIMEOUT);
        // UrlConstants encodes the parameter values; decoding and encoding the URL again here would undo it
        httpClient.setURLEncodingEnabled(false);
    }

    private static AsyncHttpClient getHttpClient(){
        return httpClient;
    }

    private static RequestParams getParams(){
        return new RequestParams();
    }

    // The query carries the password and login token, so it is kept out of the log
    private static String withoutQuery(String url){
        if (url == null){
            return null;
        }
        int queryStart = url.indexOf('?');
        return queryStart < 0 ? url : url.substring(0, queryStart);
    }

    protected static final void getRequest(Object requestObj, String url, AsyncHttpResponseHandler resp){
        RequestParams params = getParams();
        setParam(requestObj, params);
        AsyncHttpClient httpClient = getHttpClient();
        if (httpClient != null){
            Log.e("URL", String.valueOf(withoutQuery(url)));
            // The fields copied from requestObj are sent as query parameters, on top of any query
            // the URL already has.
            httpClient.get(url, params, resp);
        }
    }

    protected static final void getRequest(String url, AsyncHttpResponseHandler resp){
        AsyncHttpClient httpClient = getHttpClient();
        if (httpClient != null){
            Log.e("URL", withoutQuery(url));
            httpClient.get(url, resp);
        }
    }

    /**
     * POST requests are not logged, and the fields of requestObj are sent as the request
     * parameters.
     */
    protected static final void postRequest(Object requestObj, String url, AsyncHttpResponseHandler resp){
        RequestParams params = getParams();
        setParam(requestObj, params);
        AsyncHttpClient httpClient = getHttpClient();
        if (httpClient != null){
            httpClient.post(url, params, resp);
        }
    }

    /**
     * A null object adds no parameters, so the request is sent without any extra ones.
     */
    private static void setParam(Object requestObj, RequestParams params){
        if (requestObj != null){
            Class clazz = requestObj.getClass();
            if (clazz != null){
                reflect(clazz, params, requestObj);
            }
        }
    }

    // Puts every non-list field of the object and its superclasses into the params
    private static final void reflect(Class clazz, RequestParams params, Object requestObj){
        // Fields of the subclass are added first, then the method calls itself for each superclass
        // in turn until getSuperclass returns null; static fields are copied too.
        if (clazz != null && params != null){
            Field[] fields = clazz.getDeclaredFields();
            for (int j =0;j<fields.length;j++){
                fields[j].setAccessible(true);
                if (!isList(fields[j])){
                    try {
                        // If reading one field throws, the error is printed and that field is
                        // skipped, while the other fields are still added.
                        params.put(fields[j].getName(), fields[j].get(requestObj));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Class superClazz = clazz.getSuperclass();
            if (superClazz != null){
                reflect(superClazz, params, requestObj);
            }
        }
    }

    /**
     * Matches only a field whose declared type is exactly ArrayList or List, so fields of types
     * such as LinkedList or arrays are still copied.
     */
    private static final boolean isList(Field field){
        boolean result = false;
        if (field != null){
            String name = field.getType().getName();
            if (ArrayList.class.getName().equals(name) || List.class.getName().equals(name)){
                result = true;
            }
        }

        return result;
    }

}
