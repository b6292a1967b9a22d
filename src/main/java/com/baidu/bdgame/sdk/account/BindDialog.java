/*
 * Builds a vertical layout with the text above the button and makes it the dialog's content; each
 * setter returns the dialog, so calls can be chained.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog of a text and one button. */
public class BindDialog extends Dialog {

    /** How the button looks; the one style there is. */
    public enum ButtonStyle {
        defualt
    }

    /**
     * Created once in the constructor, so the setters can change the views at any time after
     * construction.
     */
    private final TextView content;
    private final Button button;

    public BindDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        content = new TextView(context);
        button = new Button(context);
        layout.addView(content);
        layout.addView(button);
        setContentView(layout);
    }

    public BindDialog setContent(String text) {
        content.setText(text);
        return this;
    }

    public BindDialog setButton(String text, View.OnClickListener listener, ButtonStyle style) {
        button.setText(text);
        button.setOnClickListener(listener);
        return this;
    }
}
