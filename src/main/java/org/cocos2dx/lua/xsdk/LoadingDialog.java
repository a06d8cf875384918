/*
 * Shows a loading dialog whose style, layout, view ids and animation are all resolved by name from
 * the app package at runtime, so it depends on those resources existing there. The constructor
 * inflates the layout, attaches the animation to the image, sets the default text and shows the
 * dialog; setMsg and dismissDialog act on it afterwards.
 */
package org.cocos2dx.lua.xsdk;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    private final TextView txt;

    public LoadingDialog(Context context) {

        super(context, context.getResources()
                .getIdentifier("progress_dialog", "style", context.getPackageName()));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(context.getResources().getIdentifier("logout_progress_dialog", "layout", context.getPackageName()), null);
        ImageView imageView = view.findViewById(context.getResources().
                getIdentifier("progress_dialog_img", "id", context.getPackageName()));

        txt = view.findViewById(context.getResources().getIdentifier("progress_dialog_txt", "id", context.getPackageName()));

        Animation animation = AnimationUtils.loadAnimation(context,
                context.getResources().getIdentifier("logout_dialog_progressbar", "anim", context.getPackageName()));
        imageView.setAnimation(animation);

        txt.setText("加载中。。。");

        setContentView(view);

        show();
    }

    public void dismissDialog() {
        if (isShowing()) dismiss();
    }

    public void setMsg(String title){
        txt.setText(title);
    }

    /**
     * This overload treats the int as a string resource id, not as a number to display.
     */
    public void setMsg(int title){
        txt.setText(title);
    }
}
