/* Stand-in for the fancy dialog library's FancyAlertDialog (not served here): a small working
 * dialog with the given title, message, icon and colours, and two buttons, each of which closes it
 * and calls its listener. build() shows it. */
package com.shashank.sony.fancydialoglib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds and shows a plain dialog from the values the setters store: build() lays out an optional
 * icon, the title, the message, then the negative and positive buttons, and each button dismisses
 * the dialog before calling its listener, if one was set. In this stub setAnimation ignores its
 * argument, so the dialog appears without the entry animation that the library plays.
 */
public class FancyAlertDialog {

    public static class Builder {

        private final Activity activity;
        private String title, message, positiveBtnText, negativeBtnText;
        private int backgroundColor, positiveBtnBackground, negativeBtnBackground, icon;
        private boolean iconVisible, cancellable;
        private FancyAlertDialogListener positiveListener, negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setPositiveBtnText(String text) {
            positiveBtnText = text;
            return this;
        }

        public Builder setNegativeBtnText(String text) {
            negativeBtnText = text;
            return this;
        }

        public Builder setPositiveBtnBackground(int color) {
            positiveBtnBackground = color;
            return this;
        }

        public Builder setNegativeBtnBackground(int color) {
            negativeBtnBackground = color;
            return this;
        }

        public Builder setAnimation(Animation animation) {
            return this;
        }

        public Builder isCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public Builder setIcon(int icon, Icon visibility) {
            this.icon = icon;
            iconVisible = visibility == Icon.Visible;
            return this;
        }

        public Builder OnPositiveClicked(FancyAlertDialogListener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder OnNegativeClicked(FancyAlertDialogListener listener) {
            negativeListener = listener;
            return this;
        }

        public void build() {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancellable);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(backgroundColor);
            layout.setPadding(32, 32, 32, 32);
            if (iconVisible) {
                ImageView image = new ImageView(activity);
                image.setImageResource(icon);
                layout.addView(image);
            }
            layout.addView(text(title, 20));
            layout.addView(text(message, 16));
            layout.addView(button(dialog, negativeBtnText, negativeBtnBackground, negativeListener));
            layout.addView(button(dialog, positiveBtnText, positiveBtnBackground, positiveListener));
            dialog.setContentView(layout);
            dialog.show();
        }

        private TextView text(String text, int size) {
            TextView view = new TextView(activity);
            view.setText(text);
            view.setTextSize(size);
            view.setTextColor(Color.WHITE);
            return view;
        }

        private Button button(final Dialog dialog, String text, int color, final FancyAlertDialogListener listener) {
            Button button = new Button(activity);
            button.setText(text);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(color);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.OnClick();
                    }
                }
            });
            return button;
        }
    }
}
