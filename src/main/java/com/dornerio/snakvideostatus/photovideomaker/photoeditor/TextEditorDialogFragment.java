package com.dornerio.snakvideostatus.photovideomaker.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.dornerio.snakvideostatus.R;

/**
 * Asks for a text and a colour. Done renders the text in that colour into a bitmap, hands it
 * to the listener and closes.
 */
public class TextEditorDialogFragment extends DialogFragment {
    public static final String TAG = TextEditorDialogFragment.class.getSimpleName();
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE};
    private TextEditor mTextEditor;
    private int mColorCode = COLORS[0];

    public static TextEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity) {
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_text_dialog, container, false);
        EditText editText = view.findViewById(R.id.add_text_edit_text);
        LinearLayout colors = view.findViewById(R.id.add_text_colors);
        for (int color : COLORS) {
            View swatch = inflater.inflate(R.layout.item_text_color, colors, false);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                mColorCode = color;
                editText.setTextColor(color);
            });
            colors.addView(swatch);
        }
        editText.setTextColor(mColorCode);
        view.findViewById(R.id.add_text_done).setOnClickListener(v -> {
            String text = editText.getText().toString();
            mTextEditor.onDoneNew(text, mColorCode, textToBitmap(text, mColorCode));
            dismiss();
        });
        return view;
    }

    private Bitmap textToBitmap(String text, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        int pad = 8;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text)) + 2 * pad;
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * pad;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, pad, pad - metrics.ascent, paint);
        return bitmap;
    }

    public interface TextEditor {
        void onDone(String inputText, int colorCode);

        void onDoneNew(String inputText, int colorCode, Bitmap bitmap);
    }
}
