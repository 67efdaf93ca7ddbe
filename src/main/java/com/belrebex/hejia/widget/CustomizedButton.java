/*
 * Single-line, centered, end-ellipsized text button whose text colors and rounded background are
 * built in code from XML attributes rather than from a drawable resource. The three-argument
 * constructor copies the attributes into fields. refreshAppearance then turns those fields into a
 * three-color state list for the text and a three-drawable state list for the background, built as
 * gradients or as solid fills depending on useGradient. The color fields are package-private, so
 * code in this package can change them, but it must call refreshAppearance again before the change
 * shows.
 */
package com.belrebex.hejia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.belrebex.component.util.ColorUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.DrawableUtils;
import com.belrebex.hejia.R;

/**
 * 自定义的button，但使用方法和普通的Button一样。xml里配置了参数，在代码里可以动态修改颜色，显示效果
 *
 */
public class CustomizedButton extends AppCompatTextView{

	private Context context;

	// 设置圆角
	private float cornerRadius;

	// 最底层的颜色
	int defaultColor;
	// 可与xml中设置的颜色混合的三个颜色，用三个状态，对应三种不同的显示效果
	int solidColor1;
	int solidColor2;
	int solidColor3;

	// 用三个状态，对应三种不同的颜色渐变方式
	int gradientStart1;
	int gradientEnd1;
	int gradientStart2;
	int gradientEnd2;
	int gradientStart3;
	int gradientEnd3;

	// 背景色混合时的透明度
	private float layer1Mix;
	private float layer2Mix;
	private float layer3Mix;

	// 背景色要混合的颜色
	int layer1Color;
	int layer2Color;
	int layer3Color;

	//背景色块在最底层的透明度
	private float layer1Stop;
	private float layer2Stop;
	private float layer3Stop;

	// 字体的颜色
	int textColor1;
	int textColor2;
	int textColor3;

	/**
	 * Starts false, so a button built without attributes takes the solid branch in
	 * refreshAppearance with every color still 0. When the button comes from XML, the attribute
	 * default of true replaces it.
	 */
	private boolean useGradient = false;
	// 渐变的起始颜色
	int startColor;
	// 渐变的结束颜色
	int endColor;

	// 渐变的方向
	private int gradientOrientation = 6;

	/**
	 * Stays null when there are no attributes or cb_orientation is outside 0 to 7, because the
	 * switch below has no default case.
	 */
	private Orientation gradientDirection;

	public CustomizedButton(Context context) {
		this(context, null);
	}

	public CustomizedButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both other constructors delegate here, so styling and the final refreshAppearance happen
	 * once on every creation path. With attrs null, only the text layout settings apply and every
	 * color and radius keeps its zero default.
	 */
	public CustomizedButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;

		// 只显示一行
		setLines(1);
		// 内容左右上下居中
		setGravity(Gravity.CENTER);
		// 末尾显示省略号
		setEllipsize(TextUtils.TruncateAt.END);

		if (attrs != null) {
			// 引用自定义属性
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.CustomizedButton);

			// Falls back to 5dp, converted to pixels, when cb_cornerRadius is not set.
			cornerRadius = typedArray.getDimension(R.styleable.CustomizedButton_cb_cornerRadius,
					CommonUtils.dpToPx(context, 5f));

			// 背景的默认主色
			defaultColor = ContextCompat.getColor(context, R.color.c_brand);

			//第三层颜色
			layer3Color = typedArray.getColor(
					R.styleable.CustomizedButton_cb_layer3Color, defaultColor);

			//第三层透明度
			layer3Mix = typedArray.getFloat(
					R.styleable.CustomizedButton_cb_layer3Mix,
					0.1f);
			//第二层颜色
			layer2Color = typedArray.getColor(
					R.styleable.CustomizedButton_cb_layer2Color, defaultColor);

			//第二层透明度
			layer2Mix = typedArray.getFloat(
					R.styleable.CustomizedButton_cb_layer2Mix,
					0.1f);

			//第一层颜色
			layer1Color = typedArray.getColor(
					R.styleable.CustomizedButton_cb_layer1Color, defaultColor);
			//第一层透明度
			layer1Mix = typedArray.getFloat(
					R.styleable.CustomizedButton_cb_layer1Mix,
					0.1f);

			//底层的覆盖程度
			layer1Stop = typedArray.getFloat(
					R.styleable.CustomizedButton_cb_layer1Stop, 1);

			// Each stop value defaults to 1 and is passed unchanged to the drawable helpers along
			// with its layer.
			layer2Stop = typedArray.getFloat(
					R.styleable.CustomizedButton_cb_layer2Stop, 1);

			layer3Stop = typedArray.getFloat(
					R.styleable.CustomizedButton_cb_layer3Stop, 1);

			useGradient = typedArray.getBoolean(
					R.styleable.CustomizedButton_cb_useGradient, true);
			gradientOrientation = typedArray.getInt(
					R.styleable.CustomizedButton_cb_orientation, 6);

			textColor1 = typedArray.getColor(
					R.styleable.CustomizedButton_cb_textColor1,
					ContextCompat.getColor(context, R.color.c_dark));
			textColor2 = typedArray.getColor(
					R.styleable.CustomizedButton_cb_textColor2,
					ContextCompat.getColor(context, R.color.c_dark));
			textColor3 = typedArray.getColor(
					R.styleable.CustomizedButton_cb_textColor3,
					ContextCompat.getColor(context, R.color.c_dark));

			// Only the colors for the chosen mode are read. In gradient mode solidColor1 to 3 stay
			// 0, and in solid mode startColor and endColor stay 0.
			if(useGradient){
				startColor = typedArray.getColor(
						R.styleable.CustomizedButton_cb_startColor,
						Color.parseColor("#FFED5C"));
				endColor = typedArray.getColor(
						R.styleable.CustomizedButton_cb_endColor,
						Color.parseColor("#FFD534"));
			}else{
				// 纯色背景三种状态的颜色
				solidColor1 = typedArray.getColor(
						R.styleable.CustomizedButton_cb_solidColor1,
						defaultColor);
				solidColor2 = typedArray.getColor(
						R.styleable.CustomizedButton_cb_solidColor2,
						defaultColor);
				solidColor3 = typedArray.getColor(
						R.styleable.CustomizedButton_cb_solidColor3,
						defaultColor);

			}
			// Recycled once every attribute is read; the switch below only uses the int already
			// copied out.
			typedArray.recycle();

			// Maps cb_orientation to a GradientDrawable direction; for example, the default 6
			// gives LEFT_RIGHT and 3 gives BR_TL.
			switch (gradientOrientation) {
			case 0:
				gradientDirection = Orientation.TOP_BOTTOM;
				break;
			case 1:
				gradientDirection = Orientation.TR_BL;
				break;
			case 2:
				gradientDirection = Orientation.RIGHT_LEFT;
				break;
			case 3:
				gradientDirection = Orientation.BR_TL;
				break;
			case 4:
				gradientDirection = Orientation.BOTTOM_TOP;
				break;
			case 5:
				gradientDirection = Orientation.BL_TR;
				break;
			case 6:
				gradientDirection = Orientation.LEFT_RIGHT;
				break;
			case 7:
				gradientDirection = Orientation.TL_BR;
				break;
			}

		}

		// Runs on every constructor path, including attrs == null, so the button always receives a
		// text color list and a background.
		refreshAppearance();
	}

	/**
	 * 刷新button显示效果，该方法的调用时机
	 * ①在初始化view的xml的设置中
	 * ②在view需要修改某一种显示状态下的背景色，在后面操作这些东西之后，调用该方法刷新
	 *
	 */
	public void refreshAppearance() {

		setTextColor(DrawableUtils.createColorStateList(textColor1, textColor2, textColor3));
		// 用颜色渐变的方式设置背景色
		if (useGradient) {
			// A layer tints the gradient only when its color differs from the brand color in
			// defaultColor; a layer left at that default keeps the plain start and end colors.
			// When it differs, each end is blended with the layer color, given alpha layerNMix
			// through withAlpha, at a fixed ratio of 0.1.
			if (defaultColor != layer1Color) {
				// 如果是修改了主色，先将初始化的颜色与修改后的颜色混合
				gradientStart1 = ColorUtils.blendColors(startColor, ColorUtils.withAlpha(layer1Color, layer1Mix), 0.1f);
				gradientEnd1 = ColorUtils.blendColors(endColor, ColorUtils.withAlpha(layer1Color, layer1Mix), 0.1f);
			} else {
				// 没有改过主色，还用初始的颜色
				gradientStart1 = startColor;
				gradientEnd1 = endColor;
			}
			if (defaultColor != layer2Color) {
				gradientStart2 = ColorUtils.blendColors(startColor, ColorUtils.withAlpha(layer2Color, layer2Mix), 0.1f);
				gradientEnd2 = ColorUtils.blendColors(endColor, ColorUtils.withAlpha(layer2Color, layer2Mix), 0.1f);
			} else {
				gradientStart2 = startColor;
				gradientEnd2 = endColor;
			}
			if (defaultColor != layer3Color) {
				gradientStart3 = ColorUtils.blendColors(startColor, ColorUtils.withAlpha(layer3Color, layer3Mix), 0.1f);
				gradientEnd3 = ColorUtils.blendColors(endColor, ColorUtils.withAlpha(layer3Color, layer3Mix), 0.1f);
			} else {
				gradientStart3 = startColor;
				gradientEnd3 = endColor;
			}
			// The three gradients share the corner radius and direction and differ only in their
			// layer-tinted colors and stop values. The order passed here decides which state each
			// one serves.
			setBackgroundDrawable(DrawableUtils.createStateListDrawable(
					DrawableUtils.createGradientDrawable(cornerRadius,
							gradientStart1, gradientEnd1, gradientDirection , layer1Stop),
					DrawableUtils.createGradientDrawable(cornerRadius,
							gradientStart2, gradientEnd2, gradientDirection , layer2Stop),
					DrawableUtils.createGradientDrawable(cornerRadius,
							gradientStart3, gradientEnd3, gradientDirection ,layer3Stop)));

			// 用纯色方式设置背景色
		} else {
			// Solid fills pair the layers in reverse. solidColor1 is tinted by layer 3 and drawn
			// with layer3Stop, while solidColor3 is tinted by layer 1 and drawn with layer1Stop,
			// so the first drawable passed below is built from solid3.
			int solid1 = solidColor1;
			int solid2 = solidColor2;
			int solid3 = solidColor3;
			if (defaultColor != layer3Color) {
				solid1 = ColorUtils.blendColors(solidColor1, ColorUtils.withAlpha(layer3Color, layer3Mix), 0.1f);
			}
			if (defaultColor != layer2Color) {
				solid2 = ColorUtils.blendColors(solidColor2, ColorUtils.withAlpha(layer2Color, layer2Mix), 0.1f);
			}
			if (defaultColor != layer1Color) {
				solid3 = ColorUtils.blendColors(solidColor3,ColorUtils.withAlpha(layer1Color, layer1Mix), 0.1f);
			}
			setBackgroundDrawable(DrawableUtils.createStateListDrawable(
					DrawableUtils.createRoundedDrawableWithAlpha(cornerRadius, solid3,layer1Stop),
					DrawableUtils.createRoundedDrawableWithAlpha(cornerRadius, solid2,layer2Stop),
					DrawableUtils.createRoundedDrawableWithAlpha(cornerRadius, solid1,layer3Stop)));
		}

	}

}
