/*
 * Animates the trailing three dots of a TextView so they hop one after another. Builder copies the
 * view's text, appendJumpingDots makes the text end in "..." and marks those characters, and build
 * puts a JumpingBean span on each, sets the text and starts each span's endless animator with a
 * staggered delay. Each bean shifts its character's baseline while its span is in the text;
 * stopJumping, or replacing the text, stops the animators.
 */
package com.lanrarel.qbaby.view;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.view.animation.Interpolator;
import android.widget.TextView;

/**
 * 让 TextView 末尾的三个点依次跳动，如 "正在上传(1/3)..."
 * 用法：JumpingBeans.with(textView).appendJumpingDots().build()，结束时 stopJumping()
 */
public class JumpingBeans {
	private static final String THREE_DOTS = "...";
	private static final int LOOP_DURATION = 1300;//一轮动画的时长
	/**
	 * With a 1300 ms loop, a dot moves for the first 845 ms and rests for the remaining 455 ms.
	 */
	private static final float ANIMATED_RANGE = 0.65f;//一轮中跳动所占的比例

	private final JumpingBean[] beans;
	private final TextView textView;

	private JumpingBeans(JumpingBean[] beans, TextView textView) {
		this.beans = beans;
		this.textView = textView;
	}

	public static Builder with(TextView textView) {
		return new Builder(textView);
	}

	/**
	 * 停止跳动，文字保留
	 */
	public void stopJumping() {
		for (JumpingBean bean : beans) {
			bean.teardown();
		}
		// The text is rebuilt without the spans, so the dots stay as plain characters on their
		// normal baseline.
		CharSequence text = textView.getText();
		if (text instanceof Spanned) {
			SpannableStringBuilder sbb = new SpannableStringBuilder(text);
			for (JumpingBean bean : beans) {
				sbb.removeSpan(bean);
			}
			textView.setText(sbb);
		}
	}

	public static class Builder {
		private final TextView textView;
		private CharSequence text;
		private int startPos = -1;
		private int endPos = -1;

		private Builder(TextView textView) {
			this.textView = textView;
			this.text = textView.getText() == null ? "" : textView.getText();
		}

		/**
		 * 末尾没有 "..." 时补上，让这三个点跳动
		 */
		public Builder appendJumpingDots() {
			String str = text.toString();
			// A single ellipsis character is dropped so three separate dots can replace it:
			// "Uploading…" becomes "Uploading...".
			if (str.endsWith("\u2026")) {
				text = text.subSequence(0, text.length() - 1);
				str = text.toString();
			}
			if (!str.endsWith(THREE_DOTS)) {
				// Text already ending in "..." reuses those dots instead of doubling them.
				text = new SpannableStringBuilder(text).append(THREE_DOTS);
			}
			endPos = text.length();
			// The last three characters are the dots: in "Uploading..." (12 chars) they are
			// positions 9 to 11.
			startPos = endPos - THREE_DOTS.length();
			return this;
		}

		public JumpingBeans build() {
			SpannableStringBuilder sbb = new SpannableStringBuilder(text);
			JumpingBean[] beans;
			// Without appendJumpingDots startPos stays -1, so build only sets the text and nothing
			// animates.
			if (startPos < 0) {
				beans = new JumpingBean[0];
			} else {
				int count = endPos - startPos;
				beans = new JumpingBean[count];
				// With 3 dots the delay is 1300 / 9 = 144 ms, so the dots start at 0, 144 and 288
				// ms.
				int delay = LOOP_DURATION / (3 * count);
				for (int pos = startPos; pos < endPos; pos++) {
					JumpingBean bean = new JumpingBean(textView, (pos - startPos) * delay);
					// EXCLUSIVE_EXCLUSIVE keeps each span on its one character when text is
					// inserted next to it.
					sbb.setSpan(bean, pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					beans[pos - startPos] = bean;
				}
			}
			// The text is set before the animators start, so the first update finds its span in
			// place.
			textView.setText(sbb);
			for (JumpingBean bean : beans) {
				bean.start();
			}
			return new JumpingBeans(beans, textView);
		}
	}

	/**
	 * 一个跳动的字符
	 */
	private static class JumpingBean extends SuperscriptSpan implements ValueAnimator.AnimatorUpdateListener {
		private final TextView textView;
		private final int delay;
		private int shift;
		private ValueAnimator animator;

		JumpingBean(TextView textView, int delay) {
			this.textView = textView;
			this.delay = delay;
		}

		void start() {
			// ascent is negative, so height is negative and a negative baseline shift raises the
			// dot; an ascent of -20 px lifts it up to 10 px.
			int height = (int) (textView.getPaint().ascent() / 2);//向上跳半个字高
			animator = ValueAnimator.ofInt(0, height);
			animator.setDuration(LOOP_DURATION);
			// The start delay applies to the first loop only; after that each dot keeps its offset
			// from the others.
			animator.setStartDelay(delay);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.setRepeatMode(ValueAnimator.RESTART);
			animator.setInterpolator(new JumpInterpolator());
			animator.addUpdateListener(this);
			animator.start();
		}

		void teardown() {
			if (animator != null) {
				// Listeners are removed before cancel, so no later update sets a shift again after
				// teardown.
				animator.removeAllUpdateListeners();
				animator.cancel();
				animator = null;
			}
			shift = 0;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			// 文字已被重新设置(span 不在了)，自己停掉
			CharSequence text = textView.getText();
			// After setText with new text the span is no longer present, and the bean stops its
			// own animator.
			if (!(text instanceof Spanned) || ((Spanned) text).getSpanStart(this) < 0) {
				teardown();
				return;
			}
			shift = (Integer) animation.getAnimatedValue();
			// Invalidating redraws the view, and updateDrawState then applies the new shift.
			textView.invalidate();
		}

		@Override
		public void updateDrawState(TextPaint tp) {
			// Overrides SuperscriptSpan without calling super, so only this shift moves the glyph,
			// not the usual superscript raise.
			tp.baselineShift += shift;
		}

		@Override
		public void updateMeasureState(TextPaint tp) {
			// The shift is also applied while measuring, so layout accounts for the raised glyph.
			tp.baselineShift += shift;
		}
	}

	/**
	 * 前一段时间按正弦跳起落下，其余时间停着
	 */
	private static class JumpInterpolator implements Interpolator {

		@Override
		public float getInterpolation(float input) {
			if (input > ANIMATED_RANGE) {
				return 0f;
			}
			// Input 0 to 0.65 maps to 0 to π; sin rises to 1 at 0.325 and falls back to 0, so the
			// animator value goes from 0 to height and back.
			double radians = (input / ANIMATED_RANGE) * Math.PI;
			return (float) Math.sin(radians);
		}
	}
}
