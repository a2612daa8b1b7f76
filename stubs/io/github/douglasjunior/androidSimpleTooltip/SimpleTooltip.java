/*
 * Stand-in for the android-simple-tooltip library (io.github.douglasjunior.androidSimpleTooltip),
 * which no registry here serves. Only the members HomeFragment calls: the text is shown in a plain
 * blue popup below the anchor view (gravity is kept but only BOTTOM is used by the app).
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {

    private final PopupWindow popupWindow;
    private final View anchorView;

    private SimpleTooltip(Builder builder) {
        anchorView = builder.anchorView;
        TextView textView = new TextView(builder.context);
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        textView.setBackgroundColor(0xFF1E88E5);
        int padding = (int) (8 * builder.context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!builder.animated) {
            popupWindow.setAnimationStyle(0);
        }
    }

    /**
     * Shows the popup once the anchor is laid out in a window.
     */
    public void show() {
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                if (anchorView.getWindowToken() != null) {
                    popupWindow.showAsDropDown(anchorView);
                }
            }
        });
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text;
        /**
         * Stays 0, a fully transparent colour, if textColor is never called, where the library
         * falls back to its default text colour.
         */
        private int textColor;
        private int gravity;
        private boolean animated;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        /**
         * Checks nothing, whereas the library's build throws IllegalArgumentException when no
         * context or anchor view was given; here a missing anchor fails only later, in show.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
