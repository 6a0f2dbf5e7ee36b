/*
 * A lazily created shared instance builds and shows a titled list dialog from a layout resource,
 * and begins fragment transactions on an activity's fragment manager. A tap on a row closes the
 * dialog before it is forwarded, so the listener runs with the dialog already gone.
 */
package com.zaldevo.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zaldevo.mooc.R;

import java.util.List;

/**
 * Builds the app's list dialogs and fragment transactions for its dialog fragments.
 */
public class MCCreateDialog {
    private static MCCreateDialog instance;

    public static MCCreateDialog getInstance() {
        if (instance == null) {
            instance = new MCCreateDialog();
        }
        return instance;
    }

    /** A dialog listing items; a tap closes it and goes to the listener. */
    public Dialog createSelectDialog(Context context, String title, List<String> items,
                                     final AdapterView.OnItemClickListener listener) {
        View view = View.inflate(context, R.layout.select_dialog_layout, null);
        ((TextView) view.findViewById(R.id.select_title)).setText(title);
        ListView list = (ListView) view.findViewById(R.id.select_list);
        // Each string becomes one row, in list order, using the platform's single-line list item
        // layout.
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // Dismissing first means anything the listener opens appears without this dialog
                // still on screen.
                dialog.dismiss();
                listener.onItemClick(parent, item, position, id);
            }
        });
        // The dialog is already showing when it is returned, so callers do not call show again.
        dialog.show();
        return dialog;
    }

    public FragmentTransaction getFragmentTransaction(Activity activity) {
        // The transaction is only begun: the caller adds fragments and commits it.
        return activity.getFragmentManager().beginTransaction();
    }
}
