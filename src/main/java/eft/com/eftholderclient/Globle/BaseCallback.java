/*
 * Turns AsyncHttpResponseHandler's raw byte callbacks into typed ones. Subclasses pass the target
 * class to the constructor. Each success body is read as UTF-8 JSON, and Gson decodes it into that
 * class before the typed onSuccess runs. A failure is reduced to its error message.
 */
package eft.com.eftholderclient.Globle;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.nio.charset.StandardCharsets;

import org.apache.http.Header;

/**
 * 请求回调：把返回的json解析成T，不是T的json时为null
 */
public abstract class BaseCallback<T> extends AsyncHttpResponseHandler {

    private Class<T> clazz;

    public BaseCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null body, or JSON that Gson can't parse, leaves result null. The typed onSuccess is
        // still called in that case, so implementations must handle a null t.
        T result = null;
        try {
            if (responseBody != null) {
                result = new Gson().fromJson(new String(responseBody, StandardCharsets.UTF_8), clazz);
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        onSuccess(statusCode, headers, result);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // msg is null when no Throwable was supplied.
        onFailure(statusCode, headers, error == null ? null : error.getMessage());
    }

    public abstract void onSuccess(int statusCode, Header[] headers, T t);

    public abstract void onFailure(int statusCode, Header[] headers, String msg);
}
