package com.eltelio.wqds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Deque;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the user at the app's screens under Robolectric: builds each activity the app starts (the one
 * beneath is paused and stopped, and resumes when the top one finishes, as on Android), hands a
 * finished one's result back to the activity that asked for it, and finds a view by its id's name or
 * its text, scrolled into sight, to type into, tap or hold. The top screen is the showing dialog, else
 * the top activity.
 */
public final class Screens {
	private static final class Screen {
		final ActivityController<? extends Activity> controller;
		final int requestCode;
		boolean stopped;

		Screen(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}
	}

	private final Deque<Screen> stack = new ArrayDeque<Screen>();
	private String shown = "";
	private int toasts;

	public Screens(ActivityController<? extends Activity> root) {
		stack.push(new Screen(root, -1));
	}

	public Activity top() {
		return stack.peek().controller.get();
	}

	/** Runs the main looper, then follows the activities started and finished meanwhile. */
	public Screens follow() {
		shadowOf(Looper.getMainLooper()).idle();
		while (start() || finish()) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		return this;
	}

	private boolean start() {
		for (Screen screen : stack) {
			IntentForResult forResult = shadowOf(screen.controller.get()).getNextStartedActivityForResult();
			if (forResult != null) {
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				push(forResult.intent, forResult.requestCode);
				return true;
			}
		}
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return false;
		}
		push(intent, -1);
		return true;
	}

	@SuppressWarnings("unchecked")
	private void push(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			Screen beneath = stack.peek();
			if (!beneath.stopped) {
				beneath.controller.pause();
			}
			stack.push(new Screen(controller, requestCode));
			controller.setup();
			if (!beneath.stopped) {
				beneath.controller.stop();
				beneath.stopped = true;
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean finish() {
		for (Screen screen : stack) {
			Activity activity = screen.controller.get();
			if (stack.size() > 1 && activity.isFinishing()) {
				boolean wasTop = screen == stack.peek();
				stack.remove(screen);
				if (!screen.stopped) {
					screen.controller.pause();
				}
				Screen beneath = stack.peek();
				boolean resume = wasTop && beneath.stopped && !beneath.controller.get().isFinishing();
				if (resume) {
					beneath.controller.restart();
					beneath.stopped = false;
				}
				if (screen.requestCode >= 0) {
					shadowOf(top()).callOnActivityResult(screen.requestCode, shadowOf(activity).getResultCode(),
							shadowOf(activity).getResultIntent());
				}
				if (resume) {
					beneath.controller.resume();
				}
				if (!screen.stopped) {
					screen.controller.stop();
				}
				screen.controller.destroy();
				return true;
			}
		}
		return false;
	}

	private View root() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			return dialog.getWindow().getDecorView();
		}
		return top().getWindow().getDecorView();
	}

	/** The shown view whose id is named so, or whose text (its first line) is this, scrolled into sight; null when none is. */
	public View find(String idOrText) {
		return find(root(), idOrText);
	}

	/** Shown and not scrolled out of the window, as a pager's other pages are. */
	private static boolean onScreen(View view) {
		return view.isShown() && (view.getWidth() == 0 || view.getGlobalVisibleRect(new Rect()));
	}

	/** A match that a scroll can't bring into the window, as on a pager's other page, is passed over. */
	private static View find(View view, String idOrText) {
		if (!view.isShown()) {
			return null;
		}
		if (idOrText.equals(idName(view)) || view instanceof TextView
				&& idOrText.equals(((TextView) view).getText().toString().split("\n")[0])) {
			if (!onScreen(view)) {
				view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
			}
			return onScreen(view) ? view : null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), idOrText);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private View need(String idOrText) {
		View view = find(idOrText);
		if (view == null) {
			throw new IllegalArgumentException("no view " + idOrText + " on " + describe());
		}
		return view;
	}

	public Screens type(String idOrText, String text) {
		((TextView) need(idOrText)).setText(text);
		return follow();
	}

	/** Taps the view, or the nearest clickable one around it; a list's row is picked as an item. A disabled view can't be tapped. */
	public Screens tap(String idOrText) {
		View view = need(idOrText);
		if (!view.isEnabled()) {
			throw new IllegalStateException(idOrText + " is disabled");
		}
		while (!view.isClickable() && view.getParent() instanceof View) {
			if (view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				return follow();
			}
			view = (View) view.getParent();
		}
		view.performClick();
		return follow();
	}

	/** Long-taps the view, or the nearest long-clickable one around it. A disabled view can't be held. */
	public Screens hold(String idOrText) {
		View view = need(idOrText);
		if (!view.isEnabled()) {
			throw new IllegalStateException(idOrText + " is disabled");
		}
		while (!view.isLongClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performLongClick();
		return follow();
	}

	public Screens back() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.onBackPressed();
		} else {
			top().onBackPressed();
		}
		return follow();
	}

	/** The top screen: its name, then each shown view with text or a named id, as id=text. */
	public String describe() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		StringBuilder out = new StringBuilder(dialog != null && dialog.isShowing() ? "dialog"
				: top().getClass().getSimpleName());
		describe(root(), out);
		return out.toString();
	}

	private static void describe(View view, StringBuilder out) {
		if (!onScreen(view)) {
			return;
		}
		String id = idName(view);
		CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
		if (text != null && text.length() > 0 || id != null && (view instanceof TextView || view.isClickable())) {
			out.append(" | ").append(id == null ? "" : id + "=").append(text == null ? "" : text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static String idName(View view) {
		if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) {
			return null;
		}
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}

	/** What changed on the screens since the last call: the top screen and the latest toast; "" when nothing did. */
	public String changes() {
		StringBuilder out = new StringBuilder();
		String now = describe();
		if (!now.equals(shown)) {
			out.append("screen: ").append(shown = now).append('\n');
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return out.toString();
	}
}
