/*
 * Provides a base class for animations in which subclasses supply the running state, duration and
 * start delay, while cancel, end and setTarget do nothing unless overridden. Listeners are kept in
 * a list that is created lazily by addListener and dropped back to null by removeListener once it
 * empties, so getListeners returns null when no listener is registered. Cloning gives the copy its
 * own list holding the same listener objects.
 */
package app.animation;

import java.util.ArrayList;

public abstract class Animator implements Cloneable
{
	ArrayList<AnimatorListener> listeners = null;

	public Animator() {
	}

	public void cancel() {
	}

	@Override
	public Animator clone() {
		try {
			final Animator anim = (Animator) super.clone();
			// With no listeners the clone keeps the null list inherited from the shallow copy.
			if (listeners != null) {
				final ArrayList<AnimatorListener> oldListeners = listeners;
				// A fresh list is needed because super.clone shares the field, so adding to the
				// clone would otherwise also add to the original.
				anim.listeners = new ArrayList<AnimatorListener>();

				int numListeners = oldListeners.size();
				for (int i = 0; i < numListeners; ++i) {
					anim.listeners.add(oldListeners.get(i));
				}
			}
			return anim;
		} catch (CloneNotSupportedException e) {

			// The class implements Cloneable, so super.clone is not expected to throw here.
			throw new AssertionError();
		}
	}

	public void end() {
	}

	public ArrayList<AnimatorListener> getListeners() {
		return listeners;
	}

	public abstract boolean isRunning();

	public void removeListener(AnimatorListener listener) {
		if (listeners == null) {
			return;
		}
		listeners.remove(listener);
		// Resetting to null keeps the invariant that an empty list is represented only by null.
		if (listeners.size() == 0) {
			listeners = null;
		}
	}

	public abstract Animator setDuration(long duration);

	public abstract void setStartDelay(long startDelay);

	public void setTarget(Object target) {
	}

	public void addListener(AnimatorListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<AnimatorListener>();
		}
		listeners.add(listener);
	}

	public interface AnimatorListener
	{

		void onAnimationStart(Animator animation);

		void onAnimationEnd(Animator animation);

		void onAnimationCancel(Animator animation);

		void onAnimationRepeat(Animator animation);
	}
}
