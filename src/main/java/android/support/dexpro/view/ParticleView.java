package android.support.dexpro.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.util.Arrays;
import java.util.Random;

/**
 * Dots fly in to spell the particle text, spread out from it, then the host text comes in below.
 */
public class ParticleView extends View {
	public interface ParticleAnimListener {
		void onAnimationEnd();
	}

	private String mParticleText;
	private String mHostText;
	private int mBgColor;
	private int mParticleColor;
	private int mParticleTextSize;
	private int mTextAnimTime;
	private int mSpreadTime;
	private int mHostTextAnimTime;
	private ParticleAnimListener mListener;

	private Paint mPaint;
	// x, y pairs: targets relative to the text's top left, starts as fractions of the view's size
	private float[] mTargets;
	private float[] mStarts;
	private int mTextWidth;
	private int mTextHeight;
	private float mRadius;
	private int mPhase;
	private float mProgress;

	public ParticleView(Context context) {
		super(context);
	}

	public void setParticleText(String text) {
		mParticleText = text;
	}

	public void setHostText(String text) {
		mHostText = text;
	}

	public void setBgColor(int color) {
		mBgColor = color;
	}

	public void setParticleColor(int color) {
		mParticleColor = color;
	}

	public void setParticleTextSize(int sp) {
		mParticleTextSize = sp;
	}

	public void setTextAnimTime(int ms) {
		mTextAnimTime = ms;
	}

	public void setSpreadTime(int ms) {
		mSpreadTime = ms;
	}

	public void setHostTextAnimTime(int ms) {
		mHostTextAnimTime = ms;
	}

	public void setOnParticleAnimListener(ParticleAnimListener listener) {
		mListener = listener;
	}

	/**
	 * Makes the paint, and a dot for each sampled pixel of the particle text drawn at its size.
	 */
	public void initView() {
		float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mParticleTextSize, getResources().getDisplayMetrics());
		// One paint serves the text's shape, the dots and the host text
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(size);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// At least 1, since createBitmap throws on a zero size, which an empty text would give.
		mTextWidth = Math.max(1, (int) Math.ceil(mPaint.measureText(mParticleText)));
		mTextHeight = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent));
		Bitmap bitmap = Bitmap.createBitmap(mTextWidth, mTextHeight, Bitmap.Config.ARGB_8888);
		// A baseline at -ascent puts the tops of the glyphs at y 0.
		new Canvas(bitmap).drawText(mParticleText, 0, -fm.ascent, mPaint);
		// One sample every step pixels: 56 px gives step 4 and a dot radius of 2.4.
		int step = Math.max(1, Math.round(size / 14));
		mRadius = step * 0.6f;
		// Room for every grid point: a width of 100 with step 4 gives at most 26 columns.
		mTargets = new float[(mTextWidth / step + 1) * (mTextHeight / step + 1) * 2];
		int n = 0;
		for (int y = 0; y < mTextHeight; y += step) {
			for (int x = 0; x < mTextWidth; x += step) {
				// Only mostly opaque pixels become dots; faint anti-aliased edges are skipped.
				if (Color.alpha(bitmap.getPixel(x, y)) > 128) {
					mTargets[n++] = x;
					mTargets[n++] = y;
				}
			}
		}
		mTargets = Arrays.copyOf(mTargets, n);
		mStarts = new float[n];
		Random random = new Random();
		for (int i = 0; i < n; i++) {
			mStarts[i] = random.nextFloat();
		}
		// Set only after the bitmap is drawn, because centered alignment at x 0 would cut off the
		// left half of the text.
		mPaint.setColor(mParticleColor);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Runs the text, spread and host-text phases one after the other, then tells the listener.
	 */
	public void startAnim() {
		AnimatorSet set = new AnimatorSet();
		set.playSequentially(phase(0, mTextAnimTime), phase(1, mSpreadTime), phase(2, mHostTextAnimTime));
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (mListener != null) {
					mListener.onAnimationEnd();
				}
			}
		});
		set.start();
	}

	private ValueAnimator phase(final int phase, int time) {
		ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration(time);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each phase sets its own number as it runs, since they play in turn.
				mPhase = phase;
				mProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		return animator;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// initView must have run before the first draw, since mTargets is read here.
		canvas.drawColor(mBgColor);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		if (mPhase < 2) {
			// The dots fade out while they spread
			mPaint.setAlpha(mPhase == 0 ? 255 : (int) (255 * (1 - mProgress)));
			for (int i = 0; i < mTargets.length; i += 2) {
				float tx = cx - mTextWidth / 2f + mTargets[i];
				float ty = cy - mTextHeight / 2f + mTargets[i + 1];
				float x, y;
				if (mPhase == 0) {
					float sx = mStarts[i] * getWidth();
					float sy = mStarts[i + 1] * getHeight();
					x = sx + (tx - sx) * mProgress;
					y = sy + (ty - sy) * mProgress;
				} else {
					// The offset from the middle grows to five times its size: a dot 10 px right
					// of it ends 50 px right.
					x = tx + (tx - cx) * 4 * mProgress;
					y = ty + (ty - cy) * 4 * mProgress;
				}
				canvas.drawCircle(x, y, mRadius, mPaint);
			}
		} else {
			// The host text rises from the bottom edge to just below the middle, fading in
			float end = cy + mTextHeight;
			mPaint.setAlpha((int) (255 * mProgress));
			// The baseline moves from the bottom edge at 0 to end at 1; the host text takes the
			// particle text's size.
			canvas.drawText(mHostText, cx, getHeight() + (end - getHeight()) * mProgress, mPaint);
		}
	}
}
