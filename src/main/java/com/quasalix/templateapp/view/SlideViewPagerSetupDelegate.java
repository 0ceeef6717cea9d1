/*
 * Builds an auto-advancing image carousel. setup turns up to ten images into Picasso-loaded
 * ImageViews and hands them to a LoopViewPager adapter. It also draws one indicator dot per slide
 * in a LinearLayout, which is rebuilt whenever a scroll settles. The pager's scroller is swapped
 * by reflection so page changes animate over a fixed duration. onResume starts a daemon Timer
 * whose ticks are posted to a Handler, and onPause cancels it; setup must run first, or ticks do
 * nothing because the pager field is still null.
 */
package com.quasalix.templateapp.view;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quasalix.templateapp.R;
import com.quasalix.templateapp.model.LoopViewPagerAdapter;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SlideViewPagerSetupDelegate {

	private static final int AUTO_PAGE_TIME = 4000;
	private static final int SLIDING_DURATION = 500;

	/**
	 * Set while the user drags, so timer ticks skip auto-paging instead of fighting the finger.
	 */
	private boolean isViewDragged = false;

	private Handler mHandler = new Handler();

	private Activity mActivity;

	/**
	 * Slide count after the ten-item cap; the timer uses it to wrap from the last page back to 0.
	 */
	private int slideNumSize;

	private Timer mTimer;

	private LoopViewPager mSlideViewPager;
	private LinearLayout mSlidePositionLayout;

	/**
	 * Pairs the image location passed to Picasso with an optional click listener for its slide.
	 */
	public static class ImageData {
		String image;
		View.OnClickListener listener;

		public ImageData(String image, View.OnClickListener listener) {
			this.image = image;
			this.listener = listener;
		}
	}

	public SlideViewPagerSetupDelegate(Activity activity) {
		mActivity = activity;
	}

	public void setup(LoopViewPager slideViewPager,
		LinearLayout slidePositionLayout, List<ImageData> slideImages) {
		// An empty list leaves the pager, the indicator and the fields untouched, so later timer
		// ticks find a null pager and do nothing.
		if (slideImages.size() < 1) {
			return;
		}

		// 最大10枚
		if (slideImages.size() > 10) {
			// subList is a view of the caller's list; only its first ten entries become slides.
			slideImages = slideImages.subList(0, 10);
		}

		mSlideViewPager = slideViewPager;
		mSlidePositionLayout = slidePositionLayout;

		ViewGroup.LayoutParams params = mSlideViewPager.getLayoutParams();
		int width = getWindowWidth();
		int height = params.height;

		List<ImageView> slideImageViews = new ArrayList<ImageView>();

		for (ImageData imageData : slideImages) {
			ImageView image = new ImageView(mActivity);
			image.setAdjustViewBounds(true);
			if (imageData.listener != null) {
				image.setOnClickListener(imageData.listener);
			}

			// Each image is resized to the visible window width by the pager's layout-params
			// height, then center-cropped to fill that box.
			Picasso.with(mActivity).load(imageData.image).resize(width, height)
				.error(R.drawable.ic_device_no_image).centerCrop().into(image);
			slideImageViews.add(image);
		}
		slideNumSize = slideImageViews.size();

		LoopViewPagerAdapter pagerAdapter = new LoopViewPagerAdapter(
			slideImageViews, getImagePagerHeight());
		mSlideViewPager.setAdapter(pagerAdapter);
		mSlideViewPager
			.setOnPageChangeListener(new LoopViewPager.SimpleOnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int scrollState) {
					// ドラッグ中
					isViewDragged = scrollState == LoopViewPager.SCROLL_STATE_DRAGGING;
					// スクロール確定時にポジション表示を更新
					if (scrollState == LoopViewPager.SCROLL_STATE_SETTLING) {
						// Dots are redrawn from getCurrentItem at the moment the scroll starts
						// settling.
						setSlidePositionLayout(mSlidePositionLayout,
							mSlideViewPager.getCurrentItem(),
							slideImageViews.size());
					}
				}
			});

		// スクロールの時間設定
		try {
			// Replaces the pager's private mScroller with one that ignores any requested duration
			// and always uses SLIDING_DURATION; if the field can't be set, the exception is
			// printed and the default scroller stays.
			Field field = LoopViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);

			Interpolator interpolator = new DecelerateInterpolator();
			Scroller scroller = new Scroller(mActivity, interpolator) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy) {
					super.startScroll(startX, startY, dx, dy, SLIDING_DURATION);
				}

				@Override
				public void startScroll(int startX, int startY, int dx,
					int dy, int duration) {
					super.startScroll(startX, startY, dx, dy, SLIDING_DURATION);
				}
			};
			field.set(mSlideViewPager, scroller);

		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// 初期表示
		setSlidePositionLayout(mSlidePositionLayout,
			mSlideViewPager.getCurrentItem(), slideImageViews.size());
	}

	private void setSlidePositionLayout(LinearLayout slidePosition,
		int currentPosition, int size) {
		if (slidePosition == null) {
			return;
		}

		// Dots are rebuilt from scratch on each call; for size 3 and current 1, the middle dot
		// gets the current drawable and only the first two get a dp_10 right margin.
		slidePosition.removeAllViews();

		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(mActivity);
			imageView
				.setImageResource(i == currentPosition ? R.drawable.slide_circle_current
					: R.drawable.slide_circle);
			// 最後は右マージンいらない
			if (i != size - 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.rightMargin = (int) mActivity.getResources()
					.getDimension(R.dimen.dp_10);
				slidePosition.addView(imageView, params);
			}
			else {
				slidePosition.addView(imageView);
			}
		}
	}

	public void onResume() {
		// Daemon timer: first tick after AUTO_PAGE_TIME, then every AUTO_PAGE_TIME ms; its thread
		// only posts to mHandler, which performs the page change.
		mTimer = new Timer(true);
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if ((mSlideViewPager != null) && !isViewDragged) {
							int position = mSlideViewPager.getCurrentItem();
							// Wraps to the first slide after the last: with 3 slides, position 2
							// goes to 0 and position 1 goes to 2.
							position = (position == (slideNumSize - 1)) ? 0
								: (position + 1);
							mSlideViewPager.setCurrentItem(position, true);
						}
					}
				});
			}
		}, AUTO_PAGE_TIME, AUTO_PAGE_TIME);
	}

	public void onPause() {
		if (mTimer != null) {
			// Cancelling and nulling makes a repeated onPause do nothing and lets onResume start a
			// fresh timer.
			mTimer.cancel();
			mTimer = null;
		}
	}

	private int getWindowWidth() {
		Rect rect = new Rect();
		mActivity.getWindow().getDecorView()
			.getWindowVisibleDisplayFrame(rect);
		// Width of the visible part of the window's display frame.
		return rect.width();
	}

	private int getImagePagerHeight() {
		// Fixed 640:360 aspect; a 1080-pixel window gives 1080*360/640 = 607 after integer
		// division.
		return getWindowWidth() * 360 / 640;
	}

}
