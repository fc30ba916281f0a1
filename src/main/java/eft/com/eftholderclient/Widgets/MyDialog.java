/*
 * An alert dialog built from a title and a custom content view. Cancel only dismisses it, while OK
 * forwards the click to the given View listener.
 */
package eft.com.eftholderclient.Widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 标题 + 内容 + 取消/确定 的对话框，确定时执行listener
 */
public class MyDialog extends AlertDialog {

    public MyDialog(Context context, String title, View content, final View.OnClickListener listener) {
        super(context);
        setTitle(title);
        setView(content);
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is BUTTON_POSITIVE here, so the listener receives the OK button itself as
                // its view.
                listener.onClick(getButton(which));
            }
        });
    }
}
