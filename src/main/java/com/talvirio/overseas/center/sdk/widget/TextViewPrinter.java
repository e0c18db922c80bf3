/*
 * Animates the text of a TextView with an ObjectAnimator. setText appends new text to the view's
 * current content after a tab. startAnimation and startAnimationIndefinitely each run an
 * AsyncTask: onPreExecute snapshots the view's text, doInBackground builds a SpannableString and a
 * FireworksSpanGroup and returns mapGetAD, and onPostExecute starts an animator that drives the
 * group through a Property and re-sets the spannable text on every frame. stopAnimation cancels
 * the task, ends the animator and detaches the view.
 */
package com.talvirio.overseas.center.sdk.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Parcel;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Property;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.common.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TextViewPrinter {

	private Context mContext;

	private TextView textView;
	private ClickableSpan clickListener;

	/**
	 * Animation length in milliseconds, given to each new animator; the default is 5000.
	 */
	private long duration = 5000;
	
	/**
	 * A value of -1 means unset. prepareSpans writes 0 and the snapshot length back into these
	 * fields, so later runs keep those values.
	 */
	private int animationBeg = -1, animationEnd = -1;

	// Set when the animator created in onPostExecute should repeat forever
	private boolean repeatIndefinitely = false;

	/**
	 * Returned unchanged by doInBackground as the task result, which onPostExecute receives.
	 */
	final Map<String, Object> mapGetAD = new HashMap<>();
	
	public TextViewPrinter() {}

	public TextViewPrinter(Context context, TextView textView, ImageView adImageView,ClickableSpan clickListener) {
		this.textView = textView;
		this.mContext = context;
		this.clickListener = clickListener;
		this.imgShowAD = adImageView;
	}

	public ClickableSpan getClickListener() {
		return clickListener;
	}

	public void setClickListener(ClickableSpan clickListener) {
		this.clickListener = clickListener;
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public void setAnimationTextScope(int beg, int end) {
		this.animationBeg = beg;
		this.animationEnd = end;
	}
	/**
	 * Snapshot of the view's text, taken on the UI thread in onPreExecute and read by
	 * doInBackground.
	 */
	CharSequence plainString = null;
	private String addedText = null;
	/**
	 * text must be non-null. Example: with the view showing "A", setText("B") shows "A\tB", and
	 * addedText holds only the newest addition.
	 */
	public void setText(CharSequence text) {
		if (textView != null) {
			String oldText = textView.getText().toString();
			addedText = text.toString();
			textView.setText(oldText+"\t" + addedText);
		}
	}
	

	public void setTextOnEnd(SpannableString mSpannableString) {
    }

    SpannableString spannableString;
	
	
	/**
	 * Each call starts a new AsyncTask and overwrites asyncTask, so stopAnimation can cancel only
	 * the most recent one.
	 */
	private void setUpAnimation() {
		 asyncTask =	new AsyncTask<Integer, Integer, Object>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(textView !=  null){
					// The text is read here on the UI thread because doInBackground runs on a
					// worker thread, where the view must not be touched.
					plainString = textView.getText();
					tvColor = textView.getTextColors().getDefaultColor();
					tvColor = Color.parseColor("#666666");
				}
				
			}

			@Override
			protected Object doInBackground(Integer... arg0) {
				prepareSpans();
				final Map<String,Object> mapData = requestPostAD();
				Logger.i("---------->"+mapData);
				return mapData;
			}
			private void prepareSpans() {
	        	// Writes the outer fields spanGroup and spannableString from the worker thread;
	        	// AsyncTask runs onPostExecute after doInBackground returns, so the animator sees
	        	// them set.
	        	spanGroup = new  FireworksSpanGroup(255);
				 spannableString = new SpannableString(plainString);

				if (animationBeg == -1) {
					animationBeg = 0;
				}
				if (animationEnd == -1) {
					animationEnd = plainString.length();
				}
				setTextOnEnd(spannableString);

				spanGroup.init();
			}
			private Map<String, Object> requestPostAD() {

	    		Map<String, Object> maps = new HashMap<String, Object>();
				return mapGetAD;
		}
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// Progress runs from 0 to 2, and each frame passes it to the group's setAlpha
				// through the Property. An animator from an earlier start is ended first.
				if (objAnimator != null) {
					objAnimator.end();
				}
				objAnimator = ObjectAnimator.ofFloat(spanGroup, FIREWORKS_GROUP_PROGRESS_PROPERTY,  0, 2);
				objAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// stopAnimation may have cleared the view while frames are still arriving,
						// so each frame checks it first.
						if (textView != null) {
							textView.setText(spannableString);
						}
					}
				});
				objAnimator.setDuration(duration);
				// Only startAnimationIndefinitely sets the flag; with RESTART each cycle replays 0
				// to 2 from the start.
				if (repeatIndefinitely) {
					objAnimator.setRepeatCount(ValueAnimator.INFINITE);
					objAnimator.setRepeatMode(ValueAnimator.RESTART);
				}
				objAnimator.start();
			}
			 
		}.execute();
		
	}
	
	public void startAnimation() {
		// The flag must be set before setUpAnimation, because onPostExecute reads it later when
		// the task finishes.
		repeatIndefinitely = false;
		setUpAnimation();
	}
	
	public void startAnimationIndefinitely() {
		repeatIndefinitely = true;
		setUpAnimation();
	}

	AsyncTask asyncTask;
	public void stopAnimation() {
		// Cancels a run that has not reached onPostExecute and ends its animator if it has. The
		// view is dropped afterwards, so this printer no longer writes to it.
		if (asyncTask != null) {
			asyncTask.cancel(false);
		}
		if (objAnimator != null) {
			objAnimator.end();
		}
		textView = null;
	}
	
	FireworksSpanGroup spanGroup;
	int tvColor;

	/**
	 * Holds the spans of one run together with a fixed mAlpha, which is 255 as built by
	 * prepareSpans; getAlpha returns that fixed value for the Property.
	 */
	private static final class FireworksSpanGroup {

		private final ArrayList<MutableForegroundColorSpan> mSpans;
		private final float mAlpha;

		private FireworksSpanGroup(float alpha) {
			mAlpha = alpha;
			mSpans = new ArrayList<>();
		}

		public void addSpan(MutableForegroundColorSpan span) {
			span.setAlpha((int) (mAlpha * 255));
			mSpans.add(span);
		}

		public void init() {
			// Randomizes the span order once per run; spans added after this call keep their
			// insertion order.
			Collections.shuffle(mSpans);
		}

		public void setAlpha(float progress) {
			int size = mSpans.size();
			progress = size * 1f * progress;
			for (int i = 0; i < size; ++i) {
				MutableForegroundColorSpan span = mSpans.get(i);
				span.setAlpha(255);
			}
		}

		public float getAlpha() {
			return mAlpha;
		}
	}

	ImageView imgShowAD;
	/**
	 * Adapts the group to ObjectAnimator: set forwards each animated progress value to setAlpha,
	 * and get returns the group's fixed mAlpha.
	 */
	private static final Property<FireworksSpanGroup, Float> FIREWORKS_GROUP_PROGRESS_PROPERTY = new Property<FireworksSpanGroup, Float>(
			Float.class, "FIREWORKS_GROUP_PROGRESS_PROPERTY") {

		@Override
		public void set(FireworksSpanGroup object, Float alpha) {
			object.setAlpha(alpha);
		}

		@Override
		public Float get(FireworksSpanGroup object) {
			return object.getAlpha();
		}
	};

	private ObjectAnimator objAnimator;

	/**
	 * A ForegroundColorSpan that also carries a mutable alpha. writeToParcel appends the colour
	 * and then the alpha after the parent's data, and the Parcel constructor reads them in the
	 * same order, so the two must change together.
	 */
	private static class MutableForegroundColorSpan extends ForegroundColorSpan {

		private int mAlpha = 255;
		private int mForegroundColor;

		public MutableForegroundColorSpan(int alpha, int argb) {
			super(argb);
			mAlpha = alpha;
			mForegroundColor = argb;
		}

		public MutableForegroundColorSpan(Parcel src) {
			super(src);
			mForegroundColor = src.readInt();
			mAlpha = src.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(mForegroundColor);
			dest.writeInt(mAlpha);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
		}

		public void setAlpha(int alpha) {
			mAlpha = alpha;
		}

		public void setForegroundColor(int foregroundColor) {
			mForegroundColor = foregroundColor;
		}

		public float getAlpha() {
			return mAlpha;
		}

		@Override
		public int getForegroundColor() {
			 return Color.parseColor("#666666");
		}
	}
	
}
