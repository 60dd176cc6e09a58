/*
 * Builds a dialog in code: a title, a scrolling text, and a row holding a cancel and a confirm
 * button. It is then filled as the age prompt, the privacy consent or a plain text page. Until
 * setConfirmClick is called, confirm only closes the dialog.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallerel.hw.R;

/**
 * A white dialog with a title, a text and a confirm button; the cancel button shows once it has
 * a click. Either button closes the dialog before running its click.
 */
public class CommonDialog extends Dialog {
    /**
     * Indexed by the sdk's age level: level 0 shows "8" and level 2 shows "16", so valid levels
     * run from 0 to 2.
     */
    static final String[] AGES = {"8", "12", "16"};
    private final CommonSdk sdk;
    private final TextView title;
    private final TextView content;
    private final Button confirm;
    private final Button cancel;

    public CommonDialog(Activity activity, CommonSdk sdk) {
        super(activity);
        this.sdk = sdk;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and touches outside do not close it, so it ends only through a button.
        setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 30, 40, 30);
        root.setBackgroundColor(Color.WHITE);
        title = new TextView(activity);
        title.setTextSize(22);
        title.setTextColor(Color.BLACK);
        root.addView(title);
        ScrollView scroll = new ScrollView(activity);
        content = new TextView(activity);
        content.setTextColor(Color.DKGRAY);
        scroll.addView(content);
        // Height 0 with weight 1 gives the text all the space the title and buttons leave, so a
        // long text scrolls while the buttons stay on screen.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(activity);
        cancel = new Button(activity);
        cancel.setText(R.string.refuse);
        // Gone takes no room, so confirm sits alone until a cancel click is set.
        cancel.setVisibility(View.GONE);
        buttons.addView(cancel);
        confirm = new Button(activity);
        confirm.setText(R.string.ok);
        confirm.setOnClickListener(v -> dismiss());
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
    }

    public void setAgePrompt() {
        title.setText(R.string.age_title);
        content.setText(getContext().getString(R.string.age_prompt, AGES[sdk.getAgeLevel()]));
    }

    public void setPrivacyDialog() {
        setPage(R.string.privacy_title, R.string.privacy_prompt);
        confirm.setText(R.string.agree);
    }

    public void setPage(int titleId, int textId) {
        title.setText(titleId);
        content.setText(textId);
    }

    public void setConfirmClick(View.OnClickListener click) {
        confirm.setOnClickListener(v -> {
            // The dialog is dismissed before the click runs, so a click that opens another dialog
            // opens it after this one has closed.
            dismiss();
            click.onClick(v);
        });
    }

    public void setCancelClick(View.OnClickListener click) {
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(v -> {
            dismiss();
            click.onClick(v);
        });
    }
}
