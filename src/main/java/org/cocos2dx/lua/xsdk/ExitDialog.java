/*
 * Builds and shows a modal exit-confirmation dialog entirely in code: a white rounded panel sized
 * from the screen, with a title and two bottom buttons split by a thin vertical line. The
 * constructor stores the activity and runs init, which lays out the views, blocks cancellation by
 * outside touch or keys, and finally calls show, so constructing the object is enough to display
 * it. Both buttons share onClick, which tells them apart by generated view ids; one only
 * dismisses, the other also ends the process.
 */
package org.cocos2dx.lua.xsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

public class ExitDialog extends Dialog implements View.OnClickListener {
    TextView exitTv;
    TextView continueTv;

    private final Activity mContext;

    public ExitDialog(Activity context) {
        // The theme is looked up by name in the app package; getIdentifier returns 0 if no such
        // style exists.
        super(context, context.getResources().
                getIdentifier("RationaleDialogTheme",
                        "style", context.getPackageName()));
        this.mContext = context;
        init();
    }

    private void init() {
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int height = mContext.getResources().getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);

        // The params start at full-screen size and are then cut to 30% by 34% of the screen. On a
        // 1920x1080 landscape screen that gives a 576x367 pixel panel, and every child size below
        // is a fraction of these two numbers.
        lp.width = (int) (width * 0.3);
        lp.height = (int) (height * 0.34);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(dip2px());
        gradientDrawable.setColor(Color.WHITE);
        relativeLayout.setBackground(gradientDrawable);
        relativeLayout.setLayoutParams(lp);
        //标题
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = (int) (lp.height * 0.32);
        titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        TextView titleTv = new TextView(mContext);
        titleTv.setLayoutParams(titleLp);
        titleTv.setText("是否确认退出游戏");
        titleTv.setTextSize(14);
        titleTv.setTextColor(Color.BLACK);
        relativeLayout.addView(titleTv);
        //竖线
        RelativeLayout.LayoutParams vLineLp = new RelativeLayout.LayoutParams(1, (int) (lp.height * 0.16));
        vLineLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        vLineLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        vLineLp.bottomMargin = (int) (lp.height * 0.04);
        View vLine = new View(mContext);
        vLine.setId(View.generateViewId());
        vLine.setLayoutParams(vLineLp);
        vLine.setBackgroundColor(Color.BLACK);
        relativeLayout.addView(vLine);
        //退出
        RelativeLayout.LayoutParams exitTvLp = new RelativeLayout.LayoutParams((int) (lp.width * 0.42), (int) (lp.height * 0.22));
        exitTvLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        exitTvLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        exitTvLp.bottomMargin = (int) (lp.height * 0.02);
        exitTvLp.leftMargin = (int) (lp.width * 0.03);
        exitTv = new TextView(mContext);
        exitTv.setLayoutParams(exitTvLp);
        exitTv.setText("退出游戏");
        exitTv.setId(View.generateViewId());
        exitTv.setGravity(Gravity.CENTER);
        exitTv.setTextColor(Color.GRAY);
        exitTv.setOnClickListener(this);
        relativeLayout.addView(exitTv);
        //继续游戏
        RelativeLayout.LayoutParams continueTvLp = new RelativeLayout.LayoutParams((int) (lp.width * 0.42), (int) (lp.height * 0.22));
        continueTvLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        continueTvLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        continueTvLp.bottomMargin = (int) (lp.height * 0.02);
        continueTvLp.rightMargin = (int) (lp.width * 0.03);
        continueTv = new TextView(mContext);
        continueTv.setLayoutParams(continueTvLp);
        continueTv.setText("继续游戏");
        continueTv.setGravity(Gravity.CENTER);
        continueTv.setId(View.generateViewId());
        continueTv.setTextColor(Color.BLACK);
        continueTv.setOnClickListener(this);
        relativeLayout.addView(continueTv);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        addContentView(relativeLayout, new RelativeLayout.LayoutParams(lp));
        // Returning true consumes every key, including Back. Together with
        // setCanceledOnTouchOutside(false), this means only the two buttons or dismissDialog can
        // close the dialog.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        show();
    }

    public void dismissDialog() {
        if (isShowing()) dismiss();
    }


    /**
     * Converts a fixed 8 dp corner radius to pixels, rounding half up; at density 2.75 that is
     * (int)(22 + 0.5) = 22.
     */
    protected int dip2px() {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (8 * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {

        // Both buttons use this listener, so the clicked view is matched by the ids generated in
        // init.
        if (v.getId() == continueTv.getId()) {
            if (isShowing()) dismiss();
        } else if (v.getId() == exitTv.getId()) {
            if (isShowing()) dismiss();
            //退出应用

            try {
                // Runtime.exec starts the kill command without waiting for it. System.exit(0)
                // follows as a second way to end the process and is also reached when exec throws.
                Runtime.getRuntime().exec("kill -9 " + android.os.Process.myPid()); // 删除本应用进程
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.exit(0);
        }
    }
}
