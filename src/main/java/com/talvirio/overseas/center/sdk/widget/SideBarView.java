/*
 * Vertical letter index strip. addAll appends letters; onDraw splits the padded height into equal
 * cells and centers one letter in each; onTouchEvent maps the touch y back to a cell by the same
 * split. mChoose is shared by drawing and touch handling: it marks the letter under the finger,
 * which is drawn red and bold. The listener hears a letter only when the cell index changes, and
 * hears onReset when the gesture ends or is cancelled.
 */
package com.talvirio.overseas.center.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母索引条：letters are drawn top to bottom; touching or sliding over one reports it, lifting
 * the finger reports onReset().
 */
public class SideBarView extends View {

    /**
     * onLetterChange fires once for each newly entered cell, not for each move event; onReset
     * fires when the gesture is lifted or cancelled.
     */
    public interface OnLetterChangeListener {
        void onLetterChange(String letter);

        void onReset();
    }

    private final List<String> mLetters = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMaxTextSize;
    private OnLetterChangeListener mListener;
    /**
     * Highlighted index, or -1 while no finger is down; -1 never equals a valid index, so the
     * first touch of a gesture always reports its letter.
     */
    private int mChoose = -1;

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Largest text size: 12 sp in pixels. onDraw may lower the paint below this when cells are
        // small.
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mMaxTextSize);
    }

    public void addAll(List<String> letters) {
        if (letters != null) {
            // Letters are appended to the existing ones, so a second call adds to the list; a null
            // list adds nothing but still relayouts and redraws.
            mLetters.addAll(letters);
        }
        requestLayout();
        invalidate();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is twice the width of "W" at the paint's current size, plus padding; this size may
        // already have been lowered by onDraw.
        int width = (int) (mPaint.measureText("W") * 2) + getPaddingLeft() + getPaddingRight();
        // Height is whatever the parent allows; only the width is derived from the text.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mLetters.size();
        if (count == 0) {
            return;
        }
        // Equal cells over the padded height: 520 px for 26 letters gives 20 px cells. The text is
        // then at most 80% of a cell (16 px here), capped by the 12 sp maximum.
        float cell = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / count;
        mPaint.setTextSize(Math.min(mMaxTextSize, cell * 0.8f));
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mChoose ? 0xFFC30202 : 0xFF666666);
            mPaint.setFakeBoldText(i == mChoose);
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyph's middle sits at the cell's center.
            float y = getPaddingTop() + cell * i + cell / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mLetters.get(i), x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = mLetters.size();
        if (count == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float height = getHeight() - getPaddingTop() - getPaddingBottom();
                // Uses the same equal split as onDraw: with top padding 10, 520 px and 26 letters,
                // y 250 gives (240 / 520) * 26 = 12. A zero height maps to 0 instead of dividing
                // by it.
                int index = height <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / height * count);
                // A finger dragged above or below the strip clamps to the first or last letter.
                index = Math.max(0, Math.min(count - 1, index));
                if (index != mChoose) {
                    mChoose = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onLetterChange(mLetters.get(index));
                    }
                }
                // Consuming the down event keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                if (mListener != null) {
                    mListener.onReset();
                }
                return true;
            default:
                return true;
        }
    }
}
