/*
 * Collects a dialog's content and styling in plain fields through chained setters, and turns them
 * into views only in create(). create() builds a vertical white LinearLayout holding the title,
 * the message, the custom view and the button row, in that order, and sets it as the content of a
 * CustomDialog. Each button calls its stored listener with the dialog and the BUTTON_POSITIVE or
 * BUTTON_NEGATIVE code. Calling create() again builds a fresh dialog from the current field
 * values.
 */
package com.sollerix.coco.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the app's alert dialog: a title, a message or a custom view, and up to two buttons. A
 * button closes the dialog after its listener (which may be null) ran. create() returns a
 * CustomDialog that the caller shows.
 */
public class AlertDialogBuilder {
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private View view;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Default colours. The sizes below are in sp and are applied with COMPLEX_UNIT_SP, so they
     * follow the user's font scale.
     */
    private int titleColor = Color.parseColor("#1b1d1f");
    private int messageColor = Color.parseColor("#464b4f");
    private float titleSize = 18;
    private float messageSize = 16;
    /**
     * Line spacing values are multipliers passed as setLineSpacing(0, multiplier); 1 keeps normal
     * spacing.
     */
    private float titleLineSpacing = 1f;
    private float messageLineSpacing = 1f;
    /**
     * Set only through the two-argument setMessage; the other message setters leave its previous
     * value.
     */
    private boolean messageCentered;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * Resource text is read with getText, which keeps any styled spans.
     */
    public AlertDialogBuilder setTitle(int resId) {
        return setTitle(context.getText(resId));
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message, boolean centered) {
        this.messageCentered = centered;
        return setMessage(message);
    }

    public AlertDialogBuilder setMessageLineSpacing(float multiplier) {
        this.messageLineSpacing = multiplier;
        return this;
    }

    public AlertDialogBuilder setMessage(int resId) {
        return setMessage(context.getText(resId));
    }

    public AlertDialogBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getText(resId), listener);
    }

    public AlertDialogBuilder setPositiveButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getText(resId), listener);
    }

    public AlertDialogBuilder setNegativeButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    public AlertDialogBuilder setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public AlertDialogBuilder setTitleSize(float sp) {
        this.titleSize = sp;
        return this;
    }

    public AlertDialogBuilder setTitleTextSize(float sp) {
        return setTitleSize(sp);
    }

    public AlertDialogBuilder setTitleLineSpacing(float multiplier) {
        this.titleLineSpacing = multiplier;
        return this;
    }

    public AlertDialogBuilder setMessageColor(int color) {
        this.messageColor = color;
        return this;
    }

    public AlertDialogBuilder setMessageTextColor(int color) {
        return setMessageColor(color);
    }

    public AlertDialogBuilder setMessageSize(float sp) {
        this.messageSize = sp;
        return this;
    }

    public AlertDialogBuilder setMessageTextSize(float sp) {
        return setMessageSize(sp);
    }

    public CustomDialog create() {
        // Builds on a Holo light dialog theme without an action bar. FEATURE_NO_TITLE is requested
        // before setContentView, which comes later in this method.
        final CustomDialog dialog = new CustomDialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Example: dp(16) at density 2.0 gives 32 px of padding on the top and sides, and half of
        // that, 16 px, at the bottom.
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);
        // An empty title or message counts as none, so no empty TextView takes up space.
        if (title != null && title.length() > 0) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(titleColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setLineSpacing(0, titleLineSpacing);
            titleView.setPadding(0, 0, 0, pad / 2);
            root.addView(titleView);
        }
        if (message != null && message.length() > 0) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(messageColor);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageSize);
            messageView.setLineSpacing(0, messageLineSpacing);
            if (messageCentered) {
                messageView.setGravity(Gravity.CENTER);
            }
            messageView.setPadding(0, 0, 0, pad / 2);
            root.addView(messageView);
        }
        if (view != null) {
            // A view can have only one parent, so a view still attached elsewhere, for example to
            // an earlier dialog, is detached first. Otherwise addView would throw
            // IllegalStateException.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The button row appears only when at least one label is set. A listener given without a
        // label is never used.
        if (positiveText != null || negativeText != null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.END);
            if (negativeText != null) {
                // Each button gets width 0 and weight 1, so one button fills the row and two split
                // it evenly. The negative button is added first, so it sits on the left.
                buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (positiveText != null) {
                buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(buttons);
        }
        // The content width is five sixths of the screen width: on a screen 1080 px wide, 1080 * 5
        // / 6 = 900 px.
        dialog.setContentView(root, new ViewGroup.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * 5 / 6,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(cancelable);
        // Touching outside can cancel only when the dialog is cancelable at all, so
        // setCancelable(false) overrides setCanceledOnTouchOutside(true).
        dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
        return dialog;
    }

    private Button button(final CustomDialog dialog, CharSequence text,
                          final DialogInterface.OnClickListener listener, final int which) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so while it runs the dialog is still showing.
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                dialog.dismiss();
            }
        });
        return button;
    }

    private int dp(int value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, so a product of 20.6 becomes
        // 21 rather than 20.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
