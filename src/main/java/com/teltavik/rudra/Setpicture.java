package com.teltavik.rudra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Letter picture for a person without a photo: the first letter of the name, upper-cased, in white
 * on a coloured square that the CircleImageView shows as a circle. The colour follows the letter,
 * so the same name always gets the same colour. A null or empty name shows "?".
 */
public class Setpicture {
    private static final int SIZE = 120;
    private static final int[] COLORS = {
            Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0x8E, 0x24, 0xAA), Color.rgb(0x39, 0x49, 0xAB),
            Color.rgb(0x00, 0x89, 0x7B), Color.rgb(0x43, 0xA0, 0x47), Color.rgb(0xF4, 0x51, 0x1E),
            Color.rgb(0x6D, 0x4C, 0x41), Color.rgb(0x54, 0x6E, 0x7A)};

    public static void setAlphabet(String name, CircleImageView view) {
        String letter = "?";
        if (name != null && name.trim().length() > 0) {
            letter = name.trim().substring(0, 1).toUpperCase();
        }

        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(COLORS[letter.charAt(0) % COLORS.length]);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(SIZE * 0.5f);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        // Centre the letter vertically: the baseline sits half the glyph height below the middle.
        float y = SIZE / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(letter, SIZE / 2f, y, paint);

        view.setImageBitmap(bitmap);
    }
}
