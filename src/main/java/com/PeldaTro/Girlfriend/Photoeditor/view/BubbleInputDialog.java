/*
 * Each dialog edits the text of the one bubble set with setBubbleTextView, and on Done passes that
 * bubble and the typed text to the callback. Colour, font and size are static and shared by every
 * instance. The next dialog therefore opens with the input coloured and styled as last chosen and
 * the slider where it was left. The screens read these values back through the static getters.
 */
package com.PeldaTro.Girlfriend.Photoeditor.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.SeekBar;

import com.PeldaTro.Girlfriend.Photoeditor.R;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Text input for a bubble, with its colour (AmbilWarna), font and size. The last values chosen are kept in statics,
 * which the screens' CompleteCallBack reads when Done hands the text on.
 */
public class BubbleInputDialog extends Dialog {

    public interface CompleteCallBack {
        void onComplete(View bubbleTextView, String str);
    }

    private static final String[] FONT_NAMES = {"Sans", "Sans bold", "Serif", "Monospace"};
    private static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SERIF, Typeface.MONOSPACE};
    /**
     * The smallest size: slider progress 0 maps to it, so progress p gives size 12 + p.
     */
    private static final int MIN_SIZE = 12;

    private static String text = "";
    private static int textColor = Color.WHITE;
    private static Typeface textfont = Typeface.DEFAULT;
    /**
     * Kept in the static but never applied to the input field itself.
     */
    private static float textSize = 24;

    private final EditText et_bubble_input;
    private View bubbleTextView;
    private CompleteCallBack completeCallBack;

    public BubbleInputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom);
        et_bubble_input = findViewById(R.id.et_bubble_input);
        et_bubble_input.setTextColor(textColor);
        et_bubble_input.setTypeface(textfont);
        SeekBar size = findViewById(R.id.seekb);
        // The default size of 24 puts the slider at 12; the cast drops any fraction.
        size.setProgress((int) textSize - MIN_SIZE);
        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textSize = MIN_SIZE + progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.font).setOnClickListener(v -> new AlertDialog.Builder(getContext())
                .setTitle(R.string.select_font)
                .setItems(FONT_NAMES, (dialog, which) -> {
                    // The index works because FONT_NAMES and FONTS list the same faces in the same
                    // order.
                    textfont = FONTS[which];
                    et_bubble_input.setTypeface(textfont);
                })
                .show());
        // The colour dialog opens on the current colour; cancel leaves it unchanged.
        findViewById(R.id.color).setOnClickListener(v -> new AmbilWarnaDialog(getContext(), textColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        textColor = color;
                        et_bubble_input.setTextColor(color);
                    }
                }).show());
        findViewById(R.id.done).setOnClickListener(v -> {
            // Stored before dismiss and the callback, so getText already returns it while the
            // callback runs; with no callback set, the text is still kept.
            text = et_bubble_input.getText().toString();
            dismiss();
            if (completeCallBack != null) {
                completeCallBack.onComplete(bubbleTextView, text);
            }
        });
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.completeCallBack = completeCallBack;
    }

    /** The bubble that Done hands on; its text fills the input. */
    public void setBubbleTextView(View bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
        // The view must be a BubbleTextView or the cast throws; the input shows its current
        // string.
        et_bubble_input.setText(((BubbleTextView) bubbleTextView).getmStr());
    }

    public static String getText() {
        return text;
    }

    public static int getTextColor() {
        return textColor;
    }

    public static Typeface getTextfont() {
        return textfont;
    }

    public static float getTextSize() {
        return textSize;
    }
}
