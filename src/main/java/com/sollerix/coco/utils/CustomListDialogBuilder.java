/*
 * Builds a CustomListDialog with an optional title, message, single-choice item list and up to two
 * buttons. create inflates one layout, styles and shows or hides each part, installs a
 * ListItemAdapter over the items and wires the buttons to the List*Listener classes. The adapter
 * and ListItemClickListener reach back into this builder's package fields positiveButton, adapter,
 * itemListener and positiveListener. positiveButton and adapter are only set by create, so row
 * clicks rely on create having run first.
 */
package com.sollerix.coco.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.coco.R;

public class CustomListDialogBuilder {
    private Context context;

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    private boolean canceledOnTouchOutside;

    /**
     * Kept after create so that row clicks can recolour and rewire the positive button.
     */
    Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;

    /**
     * A zero in any of these style fields means the layout's default is left unchanged.
     */
    private int titleColor = 0;
    private int titleSize = 0;
    private float titleLineSpacing = 0;

    private int messageColor = 0;
    private int messageSize = 0;
    private float messageLineSpacing = 0;
    private boolean cancelable = true;
    private boolean messageCentered = false;

    private String editText;

    private String[] items;
    /**
     * Index of the pre-selected row; -1 means none. It stays 0 if setItems is never called.
     */
    private int checkedItem;
    /**
     * Set by create; ListItemClickListener refreshes every row through it.
     */
    BaseAdapter adapter;
    public DialogInterface.OnClickListener itemListener;

    public CustomListDialogBuilder(Context context) {
        this.context = context;
    }

    public CustomListDialog create() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final CustomListDialog dialog = new CustomListDialog(context, R.style.customAlertDialog);
        View layout = inflater.inflate(R.layout.custom_dialog_lv_layout, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
        if (title != null && !title.equals("")) {
            layout.findViewById(R.id.top).setVisibility(View.VISIBLE);
            ((TextView) layout.findViewById(R.id.title)).setText(title);

            if (titleColor != 0)
                ((TextView) layout.findViewById(R.id.title)).setTextColor(titleColor);
            if (titleLineSpacing != 0)
                ((TextView) layout.findViewById(R.id.title)).setLineSpacing(0, titleLineSpacing);
            if (titleSize != 0)
                ((TextView) layout.findViewById(R.id.title)).setTextSize(titleSize);
            // Message centering is applied here inside the title branch, and again below when a
            // message is set.
            if (messageCentered)
                ((TextView) layout.findViewById(R.id.message)).setGravity(Gravity.CENTER);
        } else {
            layout.findViewById(R.id.top).setVisibility(View.GONE);
        }
        // The bottom bar starts visible and is hidden only in the branch where no button is shown.
        layout.findViewById(R.id.bottom).setVisibility(View.VISIBLE);

        positiveButton = (Button) layout.findViewById(R.id.positiveButton);
        negativeButton = (Button) layout.findViewById(R.id.negativeButton);
        neutralButton = (Button) layout.findViewById(R.id.button);

        if (positiveText != null && !positiveText.equals("") && negativeText != null && !negativeText.equals("")) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            // With nothing pre-selected, the positive button is drawn in a dimmed colour and gets
            // no handler. It only gets one when ListItemClickListener selects a row.
            if (checkedItem == -1)
                positiveButton.setTextColor(0xff888e92);
            else
                positiveButton.setOnClickListener(new ListPositiveListener(this, dialog));
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new ListNegativeListener(this, dialog));
            neutralButton.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
            neutralButton.setVisibility(View.VISIBLE);
            // As in the alert builder, only null is tested here, so positive "" with a negative
            // text falls through to the branch that hides all buttons.
            if (positiveText == null && negativeText != null) {
                neutralButton.setText(negativeText);
                neutralButton.setOnClickListener(new ListSingleNegativeListener(this, dialog));
            } else if (negativeText == null && positiveText != null) {
                neutralButton.setText(positiveText);
                neutralButton.setOnClickListener(new ListSinglePositiveListener(this, dialog));
            } else {
                // When no single button applies, the bottom bar is hidden as well, leaving no
                // empty strip.
                neutralButton.setVisibility(View.GONE);
                layout.findViewById(R.id.bottom).setVisibility(View.GONE);
            }
        }

        if (this.editText != null && !this.editText.equals("")) {
            layout.findViewById(R.id.edit).setVisibility(View.VISIBLE);
        }
        else {
            layout.findViewById(R.id.edit).setVisibility(View.GONE);
        }

        if (message != null && !message.equals("")) {
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            if (messageCentered)
                ((TextView) layout.findViewById(R.id.message)).setGravity(Gravity.CENTER);
            if (messageColor != 0)
                ((TextView) layout.findViewById(R.id.message)).setTextColor(messageColor);
            if (messageLineSpacing != 0)
                ((TextView) layout.findViewById(R.id.message)).setLineSpacing(0, messageLineSpacing);
            if (messageSize != 0)
                ((TextView) layout.findViewById(R.id.message)).setTextSize(messageSize);

        }

        // A null or empty items array hides the list. Otherwise the adapter receives checkedItem
        // and itemListener as they are at the moment create runs.
        if (items != null && items.length > 0) {
            ((ListView) layout.findViewById(R.id.list_view)).setVisibility(View.VISIBLE);
            // Stored in the field so that a row click can refresh all rows, not just the tapped
            // one.
            adapter = new ListItemAdapter(this,context,items,checkedItem,itemListener,dialog);
            ((ListView) layout.findViewById(R.id.list_view)).setAdapter(adapter);

        } else {
            ((ListView) layout.findViewById(R.id.list_view)).setVisibility(View.GONE);
        }

        dialog.setContentView(layout);
        return dialog;
    }

    public CustomListDialogBuilder setPositiveButton(int messageId, DialogInterface.OnClickListener listener) {
        // The cast requires the resource to be plain text; styled text comes back as a different
        // CharSequence type and the cast throws.
        this.positiveText = (String) context.getText(messageId);
        this.positiveListener = listener;
        return this;
    }

    public CustomListDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * checkedItem is -1 for no selection or an index into items; itemListener is told the new
     * index on every row tap.
     */
    public CustomListDialogBuilder setItems(String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.checkedItem = checkedItem;
        this.itemListener = listener;
        return this;
    }

    public CustomListDialogBuilder setNegativeButton(int messageId, DialogInterface.OnClickListener listener) {
        this.negativeText = (String) context.getText(messageId);
        this.negativeListener = listener;
        return this;
    }

    public CustomListDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }
}
