/*
 * Styles views from the current theme: it resolves color attributes, tints drawables and gives
 * buttons state-list backgrounds that switch to the theme's highlight color while pressed.
 * getThemeColor is the shared helper. The two button methods build rounded GradientDrawables from
 * colorButtonNormal and colorControlHighlight and install them with ViewCompat.setBackground. The
 * stroke variant stacks three inset layers in a LayerDrawable, read from a table through the
 * column-index constants.
 */
package com.quasalix.templateapp.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Menu;
import android.widget.Button;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.quasalix.templateapp.R;

public class ThemeUtil {

    /**
     * Resolve a themed color
     *
     * @param colorAttribute Color Attribute
     * @return Color value
     */
    public static int getThemeColor(Context context, @AttrRes int colorAttribute) {
        // With resolveRefs true, references are followed to the final value; if the theme lacks
        // the attribute, data keeps its initial 0, which reads as a transparent color.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(colorAttribute, typedValue, true);
        return typedValue.data;
    }

    /**
     * @param newColor      New Icon Color
     * @param iconDrawable  Icon Drawable resId
     * @return always true
     */
    public static boolean changeIconColor(Context context, @DrawableRes int iconDrawable, @ColorInt int newColor) {
        // SRC_IN keeps the icon's alpha and replaces its colors with newColor; the method returns
        // true in every case.
        Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(context, iconDrawable));
        DrawableCompat.setTint(icon, newColor);
        DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_IN);
        return true;
    }

    /** Apply theme color and normal, active background state to buttons simultaneously
     *
     * @param context  app context
     * @param buttons  button list
     */
    public static void getThemeColorButton(Context context, Button[] buttons) {
        // Get Theme Color
        int textColorNormal = getThemeColor(context, android.R.attr.textColorPrimary);
        int backgroundNormal = getThemeColor(context, R.attr.colorButtonNormal);
        int backgroundActive = getThemeColor(context, R.attr.colorControlHighlight);

        int radius = context.getResources().getDimensionPixelSize(R.dimen.button_round_radius);
        // Apply background
        for (Button button : buttons) {
            // Set text color
            button.setTextColor(Color.WHITE);
        }
        // Row 0 is the normal background and row 1 the pressed one, each given as {corner radius,
        // color}.
        int[][] cfg = {{radius, backgroundNormal}, {radius, backgroundActive}};
        GradientDrawable[] gds = new GradientDrawable[2];
        for (int i = 0; i < 2; i++) {
            gds[i] = new GradientDrawable();
            gds[i].setCornerRadius(cfg[i][0]);
            gds[i].setColor(cfg[i][1]);
        }
        for (Button button : buttons) {
            StateListDrawable sld = new StateListDrawable();
            // The pressed state must be added before the empty state set, because
            // StateListDrawable uses the first entry that matches and an empty set matches every
            // state. Each button gets its own drawables from the constant state, since a Drawable
            // instance acts as the background of only one view.
            sld.addState(new int[]{android.R.attr.state_pressed}, gds[1].getConstantState().newDrawable());
            sld.addState(new int[]{}, gds[0].getConstantState().newDrawable());
            ViewCompat.setBackground(button, sld);
        }
    }

    /**
     * Column indices into each cfg row in getThemeColorStrokeButton: the four insets come first,
     * then corner radius, normal color and pressed color.
     */
    private static final int CORNER_ROUND = 4;
    private static final int BACKGROUND_NORMAL = 5;
    private static final int BACKGROUND_ACTIVE = 6;
    private static final int PADDING_LEFT = 0;
    private static final int PADDING_TOP = 1;
    private static final int PADDING_RIGHT = 2;
    private static final int PADDING_BOTTOM = 3;

    /** Apply theme color and normal, active background state to button which has stroke
     *
     * @param context  app context
     * @param button  a button
     */
    public static void getThemeColorStrokeButton(Context context, Button button) {
        // Get Theme Color
        int textColorNormal = getThemeColor(context, android.R.attr.textColorPrimary);
        int backgroundNormal = getThemeColor(context, R.attr.colorButtonNormal);
        int backgroundActive = getThemeColor(context, R.attr.colorControlHighlight);

        // Text is always white; the stroke layer uses the same color
        textColorNormal = Color.WHITE;
        // Set text color
        button.setTextColor(textColorNormal);

        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_2);
        int paddingLayer1 = context.getResources().getDimensionPixelSize(R.dimen.dp_4);
        int radius = context.getResources().getDimensionPixelSize(R.dimen.dp_6);

        // Rows are layers from bottom to top: a full-size background with radius dp_6, a white
        // layer inset by the stroke width, and a background layer inset by dp_4 whose corner
        // radius also comes from dp_4. The white layer shows only as a ring between the two
        // insets, framed on the outside by a strip of background color.
        int cfg[][] = {
                {0, 0, 0, 0, radius, backgroundNormal, backgroundActive},
                {strokeWidth, strokeWidth, strokeWidth, strokeWidth,
                        context.getResources().getDimensionPixelSize(R.dimen.dp_5),
                        textColorNormal, textColorNormal},
                {paddingLayer1, paddingLayer1, paddingLayer1, paddingLayer1,
                        paddingLayer1, backgroundNormal, backgroundActive}
        };

        GradientDrawable[] gds = new GradientDrawable[3];
        for (int i = 0; i < 3; i++) {
            gds[i] = new GradientDrawable();
            gds[i].setCornerRadius(cfg[i][CORNER_ROUND]);
            gds[i].setColor(cfg[i][BACKGROUND_NORMAL]);
        }
        LayerDrawable ldrNormal = new LayerDrawable(gds);
        for (int i = 0; i < 3; i++) {
            ldrNormal.setLayerInset(i, cfg[i][PADDING_LEFT], cfg[i][PADDING_TOP], cfg[i][PADDING_RIGHT], cfg[i][PADDING_BOTTOM]);
        }

        // The LayerDrawable keeps its own references to the layers it was built with, so refilling
        // gds here leaves ldrNormal unchanged; the white layer has the same color in both columns,
        // so only the background layers change when pressed.
        for (int i = 0; i < 3; i++) {
            gds[i] = new GradientDrawable();
            gds[i].setCornerRadius(cfg[i][CORNER_ROUND]);
            gds[i].setColor(cfg[i][BACKGROUND_ACTIVE]);
        }
        LayerDrawable ldrPressed = new LayerDrawable(gds);
        for (int i = 0; i < 3; i++) {
            ldrPressed.setLayerInset(i, cfg[i][PADDING_LEFT], cfg[i][PADDING_TOP], cfg[i][PADDING_RIGHT], cfg[i][PADDING_BOTTOM]);
        }
        StateListDrawable sld = new StateListDrawable();
        // Pressed comes first for the same reason as in getThemeColorButton: the empty set would
        // match every state.
        sld.addState(new int[]{android.R.attr.state_pressed}, ldrPressed);
        sld.addState(new int[]{}, ldrNormal);
        ViewCompat.setBackground(button, sld);
    }

    public static void applyToMenuIcon(Context context, Menu menu) {
        int textColor = ThemeUtil.getThemeColor(context, android.R.attr.textColorPrimary);
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                // mutate gives this drawable its own state, so the color filter doesn't spread to
                // other drawables loaded from the same resource; items with no icon are skipped.
                drawable.mutate();
                drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
