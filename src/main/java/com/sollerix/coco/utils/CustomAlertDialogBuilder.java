/*
 * Assembles a CustomAlertDialog from values stored by chained setters. create inflates one of
 * three layouts and fills in or hides the title, buttons, update title, edit field and message or
 * custom view. It wires the buttons to the Alert*Listener classes, which read positiveListener and
 * negativeListener back from this builder at click time. Texts are copied into views during
 * create, so later setter calls do not change a built dialog. A listener set after create still
 * takes effect, because the handlers read the field when clicked.
 */
package com.sollerix.coco.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.coco.R;

public class CustomAlertDialogBuilder {
    private Context context;

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private String updateTitle;
    /**
     * Package-visible so the Alert*Listener click handlers can read them when a button is pressed.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    private View customView;
    /**
     * The dialog can be cancelled by default; it is not cancelled by an outside touch unless
     * canceledOnTouchOutside is true.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside;

    /**
     * With hasList set, groupStyle chooses the group layout and, further down, its background.
     */
    private boolean hasList = false;
    private boolean messageCentered = false;
    private boolean groupStyle = false;

    private String editText;

    public CustomAlertDialogBuilder(Context context) {
        this.context = context;

    }

    public CustomAlertDialog create() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CustomAlertDialog dialog = new CustomAlertDialog(context, R.style.customAlertDialog);
        View layout;
        // The layout is chosen as follows: hasList with groupStyle gives the group layout, hasList
        // alone gives the list layout, and otherwise the plain layout is used. Whichever is
        // inflated must contain every id looked up below, or the calls on the found views fail.
        if (hasList) {
            if (groupStyle) {
                layout = inflater.inflate(R.layout.group_custom_dialog_layout, null);
            } else {
                layout = inflater.inflate(R.layout.custom_alert_dialog_has_list, null);
            }
        } else {
            layout = inflater.inflate(R.layout.custom_alert_dialog, null);
        }
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
        // An empty title hides the whole top area rather than showing a blank header.
        if (title != null && !title.equals("")) {
            layout.findViewById(R.id.top).setVisibility(View.VISIBLE);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
        } else {
            layout.findViewById(R.id.top).setVisibility(View.GONE);
        }

        if (groupStyle) {
            ((RelativeLayout)layout.findViewById(R.id.dialog_layout)).setBackgroundResource(R.drawable.group_dialog_bg);
        }

        Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
        Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
        Button singleButton = (Button) layout.findViewById(R.id.button);

        // Two buttons are shown only when both texts are non-empty; otherwise at most the single
        // button is used.
        if (positiveText != null && !positiveText.equals("") && negativeText != null && !negativeText.equals("")) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new AlertPositiveListener(this, dialog));
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new AlertNegativeListener(this, dialog));
            singleButton.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
            singleButton.setVisibility(View.VISIBLE);
            // These branches test for null only. For example, positiveText "" with negativeText
            // "No" reaches the last branch and hides every button, as do two null texts. Negative
            // "" with positive null shows the single button with empty text.
            if (positiveText == null && negativeText != null) {
                singleButton.setText(negativeText);
                singleButton.setOnClickListener(new AlertSingleNegativeListener(this, dialog));
            } else if (negativeText == null && positiveText != null) {
                singleButton.setText(positiveText);
                singleButton.setOnClickListener(new AlertSinglePositiveListener(this, dialog));
            } else {
                singleButton.setVisibility(View.GONE);

            }
        }
        // Without an update title the view is hidden; with one, its visibility stays as the layout
        // defines it.
        if(updateTitle != null && !updateTitle.equals("")){
            TextView tv = (TextView)layout.findViewById(R.id.update_title);
            tv.setText(this.updateTitle);
        }
        else{
            layout.findViewById(R.id.update_title).setVisibility(View.GONE);
        }

        // Only whether editText is empty matters here; its text is not put into the view.
        if (this.editText != null && !this.editText.equals("")) {
            layout.findViewById(R.id.edit).setVisibility(View.VISIBLE);
        }
        else {
            layout.findViewById(R.id.edit).setVisibility(View.GONE);
        }

        // A non-empty message takes precedence over customView. The custom view replaces
        // everything in the content container, and when neither is set the layout's own content
        // stays.
        if (message != null && !message.equals("")) {
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            if (messageCentered) {
                ((TextView) layout.findViewById(R.id.message)).setGravity(Gravity.CENTER);
            }
        } else if (customView != null) {
            ((LinearLayout)layout.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout)layout.findViewById(R.id.content)).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * Each setter only stores its value and returns this for chaining, so all of them must be
     * called before create.
     */
    public CustomAlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * The listener goes into the package field that the click handlers read when the button is
     * clicked.
     */
    public CustomAlertDialogBuilder setPositiveButton(String name, DialogInterface.OnClickListener listener) {
        this.positiveText = name;
        this.positiveListener = listener;
        return this;
    }

    public CustomAlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomAlertDialogBuilder setNegativeButton(String name, DialogInterface.OnClickListener listener) {
        this.negativeText = name;
        this.negativeListener = listener;
        return this;
    }
}
