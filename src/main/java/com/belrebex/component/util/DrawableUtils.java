/*
 * Builds backgrounds in code: state selectors, solid or gradient GradientDrawables with uniform or
 * per-corner radii, optional stroke and alpha, and color state lists. Corner radii go in as four
 * x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
 * createDrawableFromResources passes its sizes through CommonUtils.dipToPx and resolves its color
 * resource ids before delegating to createRoundedStrokeDrawable.
 */
package com.belrebex.component.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

public class DrawableUtils {
	/**
	 * 创建StateListDrawable：禁用、选中/按下、默认三种状态
	 * @param disabled
	 * @param active
	 * @param normal
	 */
    
    public static StateListDrawable createStateListDrawable(Drawable disabled,Drawable active,Drawable normal) {
    	StateListDrawable stateListDrawable = new StateListDrawable();
        // A StateListDrawable uses the first entry whose state set matches. The disabled entry
        // must come first so it beats selected or pressed, and the empty set must come last as the
        // catch-all default.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled},disabled);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected},active);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},active);
        stateListDrawable.addState(new int[]{},normal);
        return stateListDrawable;
    }

    /**
     * 创建一个圆角的Drawable
     *
     * @param radiu
     * @param color
     */
    public static GradientDrawable createRoundedDrawable(float radiu,int color){
        // Uses the same radius for the x and y of all four corners, giving a uniformly rounded
        // rectangle.
        float rf[] = new float[] {
                radiu,radiu,
                radiu,radiu,
                radiu,radiu,
                radiu,radiu
        };
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(rf);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    public static GradientDrawable createRoundedDrawableWithAlpha(float radiu,int color, float alpha){
        float rf[] = new float[]{
                radiu, radiu,
                radiu, radiu,
                radiu, radiu,
                radiu, radiu
        };
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(rf);
        gradientDrawable.setColor(color);
        // Scales the 0..1 fraction to the 0..255 range that setAlpha expects; 0.5 becomes
        // (int)127.5 = 127.
        gradientDrawable.setAlpha((int)(255 * alpha));
        return gradientDrawable;
    }

    public static GradientDrawable createGradientDrawable(float radiu, int startColor, int endColor, GradientDrawable.Orientation orientation, float alpha) {
		float rf[] = new float[] {
		        radiu,radiu,
				radiu,radiu,
				radiu,radiu,
				radiu,radiu
		};
        int[] colors = new int[] { startColor, endColor };
		// The fill is the two colors interpolated along orientation, so no solid color is set.
		GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);
		gradientDrawable.setCornerRadii(rf);
        gradientDrawable.setAlpha((int)(255 * alpha));
		return gradientDrawable;
	}


    /**
     * 创建一个圆角带描边的Drawable
     *
     * @param radiuTopLeft
     * @param radiuTopRight
     * @param radiuBottomLeft
     * @param radiuBottomRight
     * @param color
     * @param strokeWidth
     * @param strokeColor
     */
    public static GradientDrawable createRoundedStrokeDrawable(float radiuTopLeft, float radiuTopRight, float radiuBottomLeft, float radiuBottomRight,
                                                         int color,int strokeWidth,int strokeColor){
        // 圆角顺序：左上、右上、右下、左下
        float rf[] = new float[]{
                radiuTopLeft,radiuTopLeft,
                radiuTopRight,radiuTopRight,
                radiuBottomRight,radiuBottomRight,
                radiuBottomLeft,radiuBottomLeft
        };
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(rf);
        gradientDrawable.setColor(color);
        // strokeWidth is used as given, in pixels, for the outline drawn around the filled shape.
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    /**
     * 创建圆角带描边的GradientDrawable，颜色参数为color的资源ID
     *
     * @param context
     * @param radiuTopLeft
     * @param radiuTopRight
     * @param radiuBottomRight
     * @param radiuBottomLeft
     * @param colorResource
     * @param strokeWidthRes
     * @param strokeColorRes
     */
    public static GradientDrawable createDrawableFromResources(Context context, int radiuTopLeft, int radiuTopRight,
    						int radiuBottomRight, int radiuBottomLeft, int colorResource, int strokeWidthRes, int strokeColorRes){
        // The arguments are reordered to match the callee's bottom-left, bottom-right parameter
        // order. Each radius and the stroke width go through CommonUtils.dipToPx. A color id of -1
        // is not looked up; it is passed on as the int -1, which as an ARGB value is opaque white.
        return createRoundedStrokeDrawable(
        		CommonUtils.dipToPx(context, radiuTopLeft),
        		CommonUtils.dipToPx(context, radiuTopRight),
        		CommonUtils.dipToPx(context, radiuBottomLeft),
        		CommonUtils.dipToPx(context, radiuBottomRight),
        		 colorResource == -1 ? -1 : ContextCompat.getColor(context, colorResource),
        		 CommonUtils.dipToPx(context, strokeWidthRes),
        		 (strokeColorRes == -1 ? -1 : ContextCompat.getColor(context, strokeColorRes)));
    }


    public static ColorStateList createColorStateList(int normal, int pressed, int disabled){
        // colors[i] pairs with states[i], and the first matching set wins. A view that is pressed
        // but disabled fails states[0], because that set requires enabled, and so gets the
        // disabled color. The empty set catches everything else, including enabled but not
        // pressed.
        int[] colors = new int[]{pressed,disabled,normal};
        int[][] states = new int[3][];
        states[0] = new int[]{ android.R.attr.state_pressed,android.R.attr.state_enabled};
        states[1] = new int[]{-android.R.attr.state_enabled};
        states[2] = new int[]{};
        return new ColorStateList(states,colors);
    }
}
