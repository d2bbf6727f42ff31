/*
 * Shows a confirmation dialog with a title, a scrollable message, an optional note and up to two
 * buttons. The constructor inflates the layout and hides the note. After the first layout pass it
 * sizes the scroll area to the message, capped at one third of the screen height. Callers then
 * fill the dialog through setTitleText, setMessageTexts or setLinkText, setNote and the two
 * listener setters before showing it. setLinkText joins a plain text and a link text with a
 * marker. buildLinkedText splits on that marker, colours the second piece and makes it open an
 * email chooser.
 */
package com.obverel.accountbook.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obverel.accountbook.R;

import app.common.DisplayUtils;

public class ConfirmDialogView extends Dialog {

    private TextView titleText, messageText, confirmButton, cancelButton, noteText;
    private View divider;
    private ScrollView contentScroll;

    public ConfirmDialogView(@NonNull Context context) {
        super(context, R.style.more_dialog);
        setContentView(R.layout.dialog_confirm);

        titleText = (TextView) findViewById(R.id.titleText);
        messageText = (TextView) findViewById(R.id.messageText);
        confirmButton = (TextView) findViewById(R.id.confirmButton);
        cancelButton = (TextView) findViewById(R.id.cancelButton);
        divider = findViewById(R.id.divider);
        noteText = (TextView) findViewById(R.id.noteText);
        contentScroll = (ScrollView) findViewById(R.id.contentScroll);

        // The note starts hidden, and only setNote with non-null text shows it.
        noteText.setVisibility(View.GONE);

        // The listener runs after layout, so the message's measured height is known by then. It
        // removes itself first, so it runs only once and later text changes do not resize the
        // scroll area.
        messageText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try{
                    messageText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int messageTextHeight = messageText.getMeasuredHeight();//内容高度
                    int maxHeight = DisplayUtils.getScreenHeight(context) / 3;//3分之1的屏幕高度
                    // For example, a screen height of 1800 gives a cap of 600. A 900-pixel message
                    // gets a 600-pixel scroll area and scrolls, while a 400-pixel message gets
                    // exactly 400. Any exception is swallowed, which leaves the height set in the
                    // layout.
                    if (messageTextHeight > maxHeight){
                        contentScroll.getLayoutParams().height = maxHeight;
                    }else {
                        contentScroll.getLayoutParams().height = messageTextHeight;
                    }
                } catch (Exception ignored){

                }

            }
        });
    }

    /**
     * Appends the marker-free text once, then adds one span per piece, placed at the first indexOf
     * match of that piece. For example, "Contact #.O.#us#.O.#" splits into "Contact " and "us",
     * since split drops trailing empty strings. The content becomes "Contact us", with spans over
     * 0–8 and 8–10.
     */
    private SpannableStringBuilder buildLinkedText(String text, Context context) {
        String[] parts = text.split("#.O.#");
        String content = text.replace("#.O.#", "");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);
        if (parts.length > 0) {
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                int start = content.indexOf(part);
                // The loop index is copied into a local that never changes so the anonymous span
                // can capture it.
                int index = i;
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        // Only the piece at index 1, the link text from setLinkText, reacts to a
                        // click, by opening an email to a fixed support address. Clicking the
                        // other pieces does nothing.
                        if (index == 1) {
                            sendEmail(context, "support@example.com");
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // The link piece gets the link colour and every other piece gets dark text
                        // colour.
                        if (index == 1) {
                            ds.setColor(context.getResources().getColor(R.color.linkTextColor));
                        } else {
                            ds.setColor(context.getResources().getColor(R.color.blackTextDark));
                        }
                        ds.setUnderlineText(false); //无下划线

                    }
                }, start, start + part.length(), 0);

            }
        }

        return builder;

    }

    /**
     * A null argument hides the matching view instead of setting its text. Hiding either button
     * also hides the divider, because the divider only makes sense between two buttons.
     */
    public void setMessageTexts(String message, String confirmText, String cancelText) {

        if (message != null) {
            messageText.setText(message);
        }else {
            messageText.setVisibility(View.GONE);
        }

        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }else{
            confirmButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }else {
            cancelButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * A marker is appended after each piece so the split yields exactly two parts, with the link
     * text at index 1. The LinkMovementMethod is needed, or the ClickableSpan never receives
     * clicks.
     */
    public void setLinkText(String text, String linkText, Context context) {
        text = text + "#.O.#";
        linkText = linkText + "#.O.#";
        String message = text + linkText;
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        messageText.setText(buildLinkedText(message, context), TextView.BufferType.SPANNABLE);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    /**
     * Null leaves the note as it was, so it stays hidden unless an earlier call showed it.
     */
    public void setNote(String text){
        if (text != null){
            noteText.setVisibility(View.VISIBLE);
            noteText.setText(text);
        }
    }

    /**
     * Sends an ACTION_SENDTO mailto URI through a chooser so the user picks the mail app. The
     * chooser title asks the user to choose an email app.
     */
    public void sendEmail(Context context, String address) {
        Uri uri = Uri.parse("mailto:" + address);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        context.startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
    }


}
