/*
 * Inflates base_title_layout into itself and reads the optional rightText attribute. It wires the
 * back arrow to finish the hosting screen. Callers set the title and may attach a listener to the
 * right text.
 */
package com.zaldevo.imooc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zaldevo.mooc.R;

/**
 * A screen's title bar: back arrow (left_img), title and a right text that can be tapped. The
 * layout may give the right text (rightText).
 */
public class BaseTitleView extends RelativeLayout {
    private final TextView titleText;
    private final TextView rightText;

    public interface RightClickListener {
        void onRightViewClick();
    }

    public BaseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_title_layout, this);
        titleText = (TextView) findViewById(R.id.title_text);
        rightText = (TextView) findViewById(R.id.right_text);
        // An unset rightText attribute reads as null, which hides the right text through
        // setRightText.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseTitleView);
        setRightText(a.getString(R.styleable.BaseTitleView_rightText));
        // The TypedArray is recycled once it has been read, as the platform requires.
        a.recycle();
        findViewById(R.id.left_img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a context that is an Activity is finished; with any other context the arrow
                // does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        // null hides the view with GONE, so it takes no space; any other text, even "", shows it.
        rightText.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Each call replaces the earlier listener, which is then called on each tap of the right text.
     */
    public void setRigTextListener(final RightClickListener listener) {
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightViewClick();
            }
        });
    }
}
