/*
 * Decodes one or two drawable resources on a single shared background thread and applies the
 * bitmaps to a view on the main thread. Every public setter builds a Target callback and passes
 * its resource ids to load. load decodes the ids in order and posts the callback to the
 * main-looper handler. The state-button setter combines two bitmaps into a pressed and normal
 * StateListDrawable, while the button and layout setters all go through setBackground.
 */
package cn.lanberix.uhome.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes drawable resources off the UI thread and sets them as image or background on the UI
 * thread.
 */
public class AsyncImageLoader {

	/**
	 * One static thread serves every loader instance, so decodes run one at a time, in submission
	 * order, across the app.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader(Context context) {
		// The application context is kept so that a queued decode does not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	private interface Target {
		void set(Bitmap[] bitmaps);
	}

	private void load(final int[] resIds, final Target target) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// The bitmaps are gathered first and handed over together, so a two-image target
				// gets either all of them or none.
				final Bitmap[] bitmaps = new Bitmap[resIds.length];
				for (int i = 0; i < resIds.length; i++) {
					bitmaps[i] = BitmapFactory.decodeResource(context.getResources(), resIds[i]);
					// If any resource fails to decode, the loop returns before posting, so the
					// view keeps whatever it showed before.
					if (bitmaps[i] == null) {
						return;
					}
				}
				// Views may only be touched on the main thread, hence the post to the main-looper
				// handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						target.set(bitmaps);
					}
				});
			}
		});
	}

	private Drawable drawable(Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public void setAsyBitmap(int resId, final ImageView view) {
		load(new int[] { resId }, new Target() {
			public void set(Bitmap[] bitmaps) {
				view.setImageBitmap(bitmaps[0]);
			}
		});
	}

	public void setAsyDrawable(int resId, final ImageView view) {
		load(new int[] { resId }, new Target() {
			public void set(Bitmap[] bitmaps) {
				view.setImageDrawable(drawable(bitmaps[0]));
			}
		});
	}

	public void setAsyButtonDrawable(int resId, View view) {
		setBackground(resId, view);
	}

	public void setAsyButtonStateDrawable(int normalResId, int pressedResId, final View view) {
		load(new int[] { normalResId, pressedResId }, new Target() {
			public void set(Bitmap[] bitmaps) {
				StateListDrawable states = new StateListDrawable();
				// The pressed state is added before the empty state set because StateListDrawable
				// uses the first matching entry, and an empty set matches every state.
				states.addState(new int[] { android.R.attr.state_pressed }, drawable(bitmaps[1]));
				states.addState(new int[] {}, drawable(bitmaps[0]));
				view.setBackground(states);
			}
		});
	}

	public void setAsyLinearLayoutDrawable(int resId, View view) {
		setBackground(resId, view);
	}

	public void setAsyRelativeLayoutDrawable(int resId, View view) {
		setBackground(resId, view);
	}

	private void setBackground(int resId, final View view) {
		load(new int[] { resId }, new Target() {
			public void set(Bitmap[] bitmaps) {
				view.setBackground(drawable(bitmaps[0]));
			}
		});
	}
}
