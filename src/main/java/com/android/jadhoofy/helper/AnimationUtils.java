/*
 * Prepares a view for one of several entrance animations and starts it. getAnimatedView first puts
 * the view into an offset, scaled, rotated or faded start state chosen by an integer code. It then
 * animates the view back to its resting position with a ViewPropertyAnimator. The same view is
 * returned whether or not an animation started, so it can be used directly as a list or grid cell,
 * and nothing is kept between calls.
 */
package com.android.jadhoofy.helper;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;

@TargetApi(11)
public class AnimationUtils {

	/**
	 * delayOneTime goes to setDuration and so sets the animation's length, while duration goes to
	 * setStartDelay and sets the wait before it begins. The width and height are the cell's
	 * measured size, used for pivots and start offsets. Codes the switch doesn't handle, such as 1
	 * or 8, leave animator null, so the view is returned unchanged.
	 */
	@TargetApi(14)
	public static View getAnimatedView(View cell, int mMeasureWidth, int mMeasuredHeight, int Animation, long delayOneTime, long duration, Animator.AnimatorListener listner) {
		// Below API 14, or with a null cell, nothing is touched and the cell is returned as it
		// came in.
		if (null != cell && Build.VERSION.SDK_INT >= 14) {

			ViewPropertyAnimator animator = null;
			// The decelerating interpolator makes the view move fast at first and slow down as it
			// settles; case 6 is the only case that doesn't apply it.
			DecelerateInterpolator DI = new DecelerateInterpolator();
			switch (Animation) {
			case 2: // left to right

				cell.setTranslationY(0);
				cell.setPivotX(mMeasureWidth / 2);
				cell.setPivotY(mMeasuredHeight / 2);
				// Starts half a width to the left; for example, a 400-pixel-wide cell begins at x
				// = -200 and slides to 0.
				cell.setTranslationX(-(mMeasureWidth / 2));
				animator = cell.animate().rotation(0).translationX(0).translationY(0).setDuration(delayOneTime).alpha(1).setInterpolator(DI);

				break;

			case 3: // right to left

				cell.setTranslationY(0);
				cell.setPivotX(mMeasureWidth);
				cell.setPivotY(mMeasuredHeight);
				// Starts a full width to the right of its place and slides back to 0, pivoting on
				// the bottom-right corner.
				cell.setTranslationX(mMeasureWidth);
				animator = cell.animate().rotation(0).translationX(0).translationY(0).setDuration(delayOneTime).alpha(1).setInterpolator(DI);

				break;

			case 4: // top to bottom

				cell.setTranslationX(0);
				// Starts one full height below its resting place at 70% width and 55% height, then
				// moves to 0 while scaling back to full size.
				cell.setTranslationY(mMeasuredHeight);
				cell.setScaleX(0.7f);
				cell.setScaleY(0.55f);

				animator = cell.animate().rotationX(0).rotationY(0).translationX(0).translationY(0).setDuration(delayOneTime).scaleX(1).scaleY(1).setInterpolator(DI);

				break;

			case 5: // bottom to top

				cell.setTranslationX(0);
				// Starts one height above its place and moves down into it, growing from the same
				// 70% by 55% scale.
				cell.setTranslationY(-mMeasuredHeight);
				cell.setScaleX(0.7f);
				cell.setScaleY(0.55f);

				animator = cell.animate().rotationX(0).rotationY(0).translationX(0).translationY(0).setDuration(delayOneTime).scaleX(1).scaleY(1).setInterpolator(DI);

				break;

			case 6: // explosion

				cell.setTranslationX(0);

				// Starts 30% larger and shrinks to normal size; any earlier vertical offset is
				// animated back to 0 as well.
				cell.setScaleX(1.3f);

				cell.setScaleY(1.3f);

				animator = cell.animate().rotationX(0).rotationY(0).translationX(0).translationY(0).setDuration(delayOneTime).scaleX(1).scaleY(1);

				break;

			case 7: // implosion
				cell.setTranslationX(0);

				// Starts at 30% of its size in both directions and grows to full size.
				cell.setScaleX(0.3f);

				cell.setScaleY(0.3f);

				animator = cell.animate().rotationX(0).rotationY(0).translationX(0).translationY(0).setDuration(delayOneTime).scaleX(1).scaleY(1).setInterpolator(DI);
				break;

			case 11: // slide in from the bottom left

				// Starts one width to the left and one height below at half opacity, pivoting on
				// the bottom-left corner, then slides diagonally into place while fading to full
				// opacity.
				cell.setTranslationY(mMeasuredHeight);
				cell.setPivotX(0);
				cell.setPivotY(mMeasuredHeight);
				cell.setAlpha(0.5f);
				cell.setTranslationX(-mMeasureWidth);
				animator = cell.animate().rotation(0).translationX(0).translationY(0).alpha(1).setDuration(delayOneTime).setInterpolator(DI);

				break;

			case 13: // horizontal flap

				cell.setTranslationY(0);
				// The pivot sits half a width left of the view's left edge, so rotationYBy(-90)
				// turns Y from 90 back to 0 and swings the view in like a door hinged outside it.
				cell.setPivotX(-mMeasureWidth / 2);
				cell.setPivotY(0);
				cell.setRotationY(90);
				animator = cell.animate().rotationYBy(-90).translationX(0).translationY(0).setDuration(delayOneTime).alpha(1).setInterpolator(DI);

				break;

			case 14: // cinema magic

				cell.setPivotX(0);
				cell.setPivotY(mMeasuredHeight / 2);
				// Fully transparent and upside down at first, the view rotates from 180 to 0 about
				// the middle of its left edge while fading in.
				cell.setAlpha(0);
				cell.setRotation(180);
				animator = cell.animate().rotation(0).translationX(0).translationY(0).setDuration(delayOneTime).alpha(1).setInterpolator(DI);

				break;

			case 15: // wind shield to left

				cell.setTranslationY(mMeasuredHeight);
				cell.setPivotX(mMeasureWidth / 2);
				cell.setPivotY(mMeasuredHeight / 2);
				cell.setAlpha(0);
				// Dividing by 1.2f gives a float offset; a 600-pixel width starts 500 pixels to
				// the left, tilted -50 degrees and one height below.
				cell.setTranslationX(-(mMeasureWidth / 1.2f));
				cell.setRotation(-50);
				animator = cell.animate().rotation(0).translationX(0).translationY(0).setDuration(delayOneTime).alpha(1).setInterpolator(DI);

				break;

			case 16: // vertical flap
				cell.setTranslationY(0);
				cell.setPivotX(mMeasureWidth / 2);
				cell.setPivotY(mMeasuredHeight / 2);
				cell.setAlpha(0);
				cell.setTranslationX(-(mMeasureWidth / 1.2f));
				// -360 is one full turn, so the view spins a complete revolution back to 0 while
				// sliding in and fading from transparent.
				cell.setRotation(-360);
				animator = cell.animate().rotation(0).translationX(0).translationY(0).setDuration(delayOneTime).alpha(1).setInterpolator(DI);
				break;

			case 12: // tilted rise from the bottom
				cell.setTranslationX(0);
				// Tilted 45 degrees about the X axis, the view straightens while rising from one
				// height below and scaling up; falling through to default adds nothing.
				cell.setRotationX(45f);
				cell.setScaleX(0.7f);
				cell.setScaleY(0.55f);
				cell.setTranslationY(mMeasuredHeight);
				animator = cell.animate().rotationX(0).rotationY(0).translationX(0).translationY(0).setDuration(delayOneTime).scaleX(1).scaleY(1).setInterpolator(DI);

			default:
				break;
			}
			// The listener is attached only when one is given, and the animation starts after the
			// start delay.
			if (null != animator) {

				if (null != listner) {
					animator.setListener(listner);
				}
				animator.setStartDelay(duration).start();
			}

		}
		return cell;

	}
}
