/*
 * Builds and immediately shows a centered confirmation dialog with a message and a confirm button,
 * then passes a confirm tap to the caller's ChooseListener. Both constructors do the same setup.
 * The dialog is held in a static field, so the static dismiss closes whichever dialog was
 * constructed most recently.
 */
package com.zaldevo.imooc;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.com.zaldevo.mooc.R;

public class ChooseDialog implements OnClickListener {

    /**
     * Static, so each new instance replaces the dialog that dismiss() can reach; earlier dialogs
     * can no longer be closed through this class.
     */
    private static Dialog dialog;
    private TextView msgView;
    private Button sureBt;
    private Button cancleBt;
    private ChooseListener chooseListener;

    public interface ChooseListener{
        public void sure();
        public void cancle();
    }
    private Button bt_choose_dialog_sure;
    public ChooseDialog(Context context,int bitmap,String msg,String left,ChooseListener chooseListener){
        dialog = new Dialog(context, R.style.ChooseDialog);
        dialog.setContentView(R.layout.dialog_choose);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        this.chooseListener=chooseListener;
        msgView = (TextView) dialog.findViewById(R.id.tv_choose_dialog_msg);
        msgView.setText(msg);
        bt_choose_dialog_sure = (Button)dialog.findViewById(R.id.bt_choose_dialog_sure);
        // A null or empty label keeps the confirm button text from the layout.
        if(!TextUtils.isEmpty(left)){
            bt_choose_dialog_sure.setText(left);
        }
        // Must run after the dialog field is assigned, because initListener looks the button up
        // through it.
        initListener();
        dialog.show();
    }
    public ChooseDialog(Context context,String msg,String left,String right,ChooseListener chooseListener){
        dialog = new Dialog(context, R.style.ChooseDialog);
        dialog.setContentView(R.layout.dialog_choose);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        this.chooseListener=chooseListener;
        msgView = (TextView) dialog.findViewById(R.id.tv_choose_dialog_msg);
        msgView.setText(msg);
        bt_choose_dialog_sure = (Button)dialog.findViewById(R.id.bt_choose_dialog_sure);
        if(!TextUtils.isEmpty(left)){
            bt_choose_dialog_sure.setText(left);
        }
       initListener();
        dialog.show();
    }
    /**
     * Does nothing if no dialog has been constructed yet.
     */
    public static void dismiss(){
        if(dialog != null ){
            dialog.dismiss();
        }
    }
    private void initListener(){
        sureBt = (Button) dialog.findViewById(R.id.bt_choose_dialog_sure);
        sureBt.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // Only the confirm button is matched, and the listener is called without a null check, so
        // a null ChooseListener throws here.
        if (v.getId() == R.id.bt_choose_dialog_sure) {
            chooseListener.sure();
        }

    }
}
