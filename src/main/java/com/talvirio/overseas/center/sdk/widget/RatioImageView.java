/*
 * An ImageView that keeps a width-to-height ratio, taken from the RatioRelativeLayout styleable
 * attributes or from setRatio. In onMeasure it turns the free dimension into an exact size derived
 * from the other one. With ratio 0, the default, measurement goes to ImageView unchanged.
 */
package com.talvirio.overseas.center.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

@SuppressLint("AppCompatCustomView")
public class RatioImageView extends ImageView {
    private float ratio = 0;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Styleable ids are looked up by name at runtime; if the array is not found, ratio stays
        // 0.
        int[] attrsArray = ResourceUtils.getStyleableArrayId(context,"RatioRelativeLayout");
        if (attrsArray != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, attrsArray);
            if (typedArray.hasValue(ResourceUtils.getStyleableId(context,"ratio"))) {
                ratio = typedArray.getFloat(ResourceUtils.getStyleableId(context,"ratio"),0f);
            }
            typedArray.recycle();
        }
    }

    /**
     * Only stores the value; it is used at the next onMeasure.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //得到父试图的测量模式和测量的值
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //父视图的测量值
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        //等于某个值
        if(widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0) {
            // Adding 0.5 before truncation rounds to the nearest pixel: exact width 300 with ratio
            // 1.5 gives height (int)(200 + 0.5) = 200.
            height = (int) ((width / ratio) + 0.5f);//降低了精度
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);

        } else if(widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && ratio != 0) {
            // Example: exact height 200 and ratio 1.5 gives width (int)(300 + 0.5) = 300.
            width = (int) ((height * ratio) + 0.5f);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);

        } else if(widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && ratio != 0) {
            height = (int) ((width / ratio) + 0.5f);//降低了精度
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }

        //根据设置好的 MeasureSpec 来重新测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
