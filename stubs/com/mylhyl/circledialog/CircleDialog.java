/*
 * Stand-in for the CircleDialog library (com.mylhyl:circleDialog), which the registry does not
 * serve: its Builder shows a plain android.app.AlertDialog with the message and buttons.
 */
package com.mylhyl.circledialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * Builder keeps the text, its color and the outside-touch setting, and passes each button straight
 * to an AlertDialog.Builder; show() builds and shows the dialog, then recolors the message
 * TextView found by the platform message id.
 */
public class CircleDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;
        private String text = "";
        private Integer textColor;
        private boolean canceledOnTouchOutside = true;

        public Builder(Activity activity) {
            builder = new AlertDialog.Builder(activity);
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            builder.setPositiveButton(text, buttonListener(listener));
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            builder.setNegativeButton(text, buttonListener(listener));
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public AlertDialog show() {
            AlertDialog dialog = builder.setMessage(text).create();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.show();
            if (textColor != null) {
                ((TextView) dialog.findViewById(android.R.id.message)).setTextColor(textColor);
            }
            return dialog;
        }

        // The AlertDialog closes itself after any button; the caller's listener gets the button.
        private static DialogInterface.OnClickListener buttonListener(final View.OnClickListener listener) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                }
            };
        }
    }
}
