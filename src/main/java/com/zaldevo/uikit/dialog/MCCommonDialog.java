/*
 * Stores the title, text, layout and button settings in fields. onCreateView inflates the layout,
 * fills the title and text views and finds both buttons; applyButtons then copies the stored
 * listeners and commit text onto the buttons. The setters store their value and call applyButtons
 * too, which does nothing until the view exists.
 */
package com.zaldevo.uikit.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.zaldevo.mooc.R;

/**
 * A dialog with a title, a text and commit and cancel buttons, shown from one of the dialog
 * layouts. Listeners may be set before or after its view exists; until then a button closes it.
 */
public class MCCommonDialog extends DialogFragment {
    private String title;
    private String text;
    private int layoutId;
    private String commitText;
    private View.OnClickListener commitListener;
    private View.OnClickListener cancelListener;
    private Button commitButton;
    private Button cancelButton;

    /**
     * Leaves the title, text and layout unset; the three-argument constructor sets what
     * onCreateView shows.
     */
    public MCCommonDialog() {
    }

    public MCCommonDialog(String title, String text, int layoutId) {
        this.title = title;
        this.text = text;
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutId must name a layout containing dialog_title, dialog_text, dialog_commit and
        // dialog_cancel.
        View view = inflater.inflate(layoutId, container, false);
        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
        // A null title hides the title view; the text is set as it is.
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) view.findViewById(R.id.dialog_text)).setText(text);
        commitButton = (Button) view.findViewById(R.id.dialog_commit);
        cancelButton = (Button) view.findViewById(R.id.dialog_cancel);
        applyButtons();
        return view;
    }

    /**
     * Runs from onCreateView and from each setter, so the buttons match the stored fields
     * whichever comes first.
     */
    private void applyButtons() {
        // Before onCreateView the buttons are null, and the values wait in the fields.
        if (commitButton == null) {
            return;
        }
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // A button with no listener of its own dismisses the dialog.
        commitButton.setOnClickListener(commitListener != null ? commitListener : close);
        cancelButton.setOnClickListener(cancelListener != null ? cancelListener : close);
        // With no commitText, the button keeps the layout's label.
        if (commitText != null) {
            commitButton.setText(commitText);
        }
    }

    public void setCommitListener(View.OnClickListener listener) {
        commitListener = listener;
        applyButtons();
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
        applyButtons();
    }

    public void setCommitText(String commitText) {
        this.commitText = commitText;
        applyButtons();
    }
}
