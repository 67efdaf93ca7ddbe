/*
 * Color arithmetic on packed ARGB ints: linear blending of two colors channel by channel, and
 * replacing a color's alpha byte.
 */
package com.belrebex.component.util;

import android.graphics.Color;

import java.util.Random;

public class ColorUtils {
	static Random random = new Random(47);
	/**
	 * 混合颜色，根据比例混合颜色
	 * @param color1
	 * @param color2
	 * @param amount
	 */
	public static int blendColors(int color1, int color2, float amount) {
		// 不能超出范围
		final float inverseAmount = Math.max(Math.min(amount, Float.valueOf(1)), Float.valueOf(0));

        // 计算alpha值
        int alpha = Color.alpha(color1);
        // Each channel moves from color1 toward color2 by the clamped fraction; with amount 0.5,
        // alpha 0 and alpha 255 give (int)(0.5*255)+0 = 127, and any amount above 1 is clamped so
        // the result equals color2.
        alpha = (int) (inverseAmount * (Color.alpha(color2) - alpha)) + alpha;

        // 计算red值
        int red = Color.red(color1);
        red = (int) (inverseAmount * (Color.red(color2) - red)) + red;

        //计算blue值
        int blue = Color.blue(color1);
        blue = (int) (inverseAmount * (Color.blue(color2) - blue)) + blue;

        //计算绿色值
        int green = Color.green(color1);
        green = (int) (inverseAmount * (Color.green(color2) - green)) + green;

        return Color.argb(alpha, red, green, blue);
	}
	
	/**
	 * 添加透明度
	 * @param color
	 * @param alpha
	 */
	public static int withAlpha(int color, float alpha) {
	    // Keeps only the RGB bits and places the new alpha in the top byte; alpha 0.5 gives
	    // (int)127.5 = 127 = 0x7F, so the result is 0x7F000000 | rgb.
	    int baseColor = color & 0xffffff;
	    int a = ((int) (alpha * 255)) << 24;
	    return baseColor | a;
	}

}
