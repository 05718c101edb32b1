/*
 * Stand-in for the colour picker library's ColorPickerDialog: a palette, a transparency
 * SeekBar (R.id.transparency_seekbar) and a preview. Select gives the ColorPreference the chosen
 * colour with the chosen transparency.
 */
package com.jrummyapps.android.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog {
    private static final int[] PALETTE = {
            0xFFFFFFFF, 0xFF9E9E9E, 0xFF000000, 0xFF2C374D, 0xFFF44336, 0xFFFF9800,
            0xFFFFEB3B, 0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0
    };

    private final AlertDialog dialog;
    private final View preview;
    private final SeekBar transparency;
    private int rgb;

    /**
     * This constructor is package-private and called straight from a ColorPreference, whereas the
     * library's dialog is a DialogFragment made through a builder.
     */
    ColorPickerDialog(Context context, int color, final ColorPreference preference) {
        rgb = color | 0xFF000000;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (int row = 0; row < PALETTE.length; row += 6) {
            LinearLayout swatches = new LinearLayout(context);
            for (int i = row; i < row + 6; i++) {
                final int swatchColor = PALETTE[i];
                View swatch = new View(context);
                swatch.setBackground(swatch(swatchColor));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rgb = swatchColor;
                        showPreview();
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
                params.setMargins(4, 4, 4, 4);
                swatches.addView(swatch, params);
            }
            content.addView(swatches);
        }
        transparency = new SeekBar(context);
        transparency.setId(R.id.transparency_seekbar);
        transparency.setMax(255);
        transparency.setProgress(Color.alpha(color));
        transparency.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showPreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        content.addView(transparency);
        preview = new View(context);
        content.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, size);
        showPreview();
        dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        preference.onColorSelected(ColorPickerDialog.this, chosenColor());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** A colour with a grey edge, which keeps white visible on white. */
    static Drawable swatch(int color) {
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(color);
        fill.setStroke(2, Color.GRAY);
        return fill;
    }

    private int chosenColor() {
        return ColorUtils.setAlphaComponent(rgb, transparency.getProgress());
    }

    private void showPreview() {
        preview.setBackgroundColor(chosenColor());
    }

    void show() {
        dialog.show();
    }

    /**
     * This always returns the AlertDialog built in the constructor, even before show() is called.
     */
    public Dialog getDialog() {
        return dialog;
    }
}
