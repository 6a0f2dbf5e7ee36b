/*
 * Builds loading dialogs that the user cannot cancel. An image, an optional animation and a
 * message go into one inflated layout, which becomes the content of a dialog in the LoadingDialog
 * style; the login variant fills in the login text and the loading drawable.
 */
package com.zaldevo.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zaldevo.mooc.R;

/**
 * Modal dialogs that show a message while work goes on.
 */
public class MCLoadDialog {
    public static Dialog createLoginLoadingDialog(Context context) {
        // A null animation leaves the image still.
        return createLoadingDialog(context, context.getString(R.string.login_loading), R.drawable.dialog_loading, null);
    }

    public static Dialog createLoadingDialog(Context context, String msg, int drawableId, Animation animation) {
        View view = View.inflate(context, R.layout.loading_dialog_layout, null);
        ImageView image = (ImageView) view.findViewById(R.id.loading_img);
        image.setImageResource(drawableId);
        if (animation != null) {
            image.startAnimation(animation);
        }
        ((TextView) view.findViewById(R.id.loading_text)).setText(msg);
        Dialog dialog = new Dialog(context, R.style.LoadingDialog);
        // Back cannot dismiss it, so the caller must dismiss the returned dialog.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        return dialog;
    }
}
