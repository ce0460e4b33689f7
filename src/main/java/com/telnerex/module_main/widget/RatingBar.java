/*
 * Draws a horizontal row of star images as a FrameLayout that holds a LinearLayout, with one
 * equally weighted cell per star, and keeps an integer rating between zero and the maximum. Images
 * at indices below the count get the fill drawable and the rest get the empty one. Taps and drags
 * are read in onTouchEvent, which maps the raw touch x to a star count by comparing it with each
 * cell's on-screen bounds. Changes to count, maximum, spacing or drawables go through setCount,
 * createStarViews and updateStarViews, which keep the images and margins in step. Every actual
 * change to the count is reported to the listener with the old and new values.
 */
package com.telnerex.module_main.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnerex.module_main.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RatingBar extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "RatingBar";

    private static final int MAX_COUNT = 5;

    private LinearLayout mRootLayout;

    /**
     * Always zero or more, clamped in init and setMaxCount; it is also the number of star cells.
     */
    private int mMaxCount = MAX_COUNT;

    /**
     * Kept within 0..mMaxCount by setCount and by the clamp in init.
     */
    private int mCount = 0;

    private Drawable mFillDrawable = null;
    private Drawable mEmptyDrawable = null;

    private OnRatingChangeListener mOnRatingChangeListener = null;

    private Context mContext;

    /**
     * Left margin in pixels put before a star cell, only where both that star and the one before
     * it have a drawable.
     */
    private int mSpace = 0;

    private boolean mTouchRating = true;
    private boolean mClickRating = true;

    /**
     * One entry per star cell. Each image's tag is its index, so a tap on it can be mapped back to
     * a count.
     */
    private ImageView[] mImageViews = null;

    public RatingBar(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public boolean isTouchRating() {
        return mTouchRating;
    }

    public void setTouchRating(boolean touchRating) {
        this.mTouchRating = touchRating;
    }

    public boolean isClickRating() {
        return mClickRating;
    }

    public void setClickRating(boolean clickRating) {
        this.mClickRating = clickRating;
    }


    @Override
    public void setClickable(boolean clickable) {
        // 禁用 clickable 属性
    }

    public int getSpace() {
        return mSpace;
    }

    /**
     * Negative values are treated as zero, and an unchanged value skips the relayout.
     */
    public void setSpace(int space) {
        space = Math.max(0, space);

        if (mSpace == space) {
            return;
        }

        mSpace = space;

        updateStarViews();
    }

    public Drawable getFillDrawable() {
        return mFillDrawable;
    }

    /**
     * Only a different drawable object triggers updateStarViews, which reassigns every image and
     * recomputes the margins.
     */
    public void setFillDrawable(Drawable fillDrawable) {
        if (mFillDrawable == fillDrawable) {
            return;
        }

        mFillDrawable = fillDrawable;

        updateStarViews();
    }

    public void setFillDrawableRes(@DrawableRes int drawableRes) {
        if (Build.VERSION.SDK_INT >= 21) {
            setFillDrawable(mContext.getDrawable(drawableRes));
        } else {
            setFillDrawable(mContext.getResources().getDrawable(drawableRes));
        }
    }

    public Drawable getEmptyDrawable() {
        return mEmptyDrawable;
    }

    /**
     * May be null. The unfilled stars then show nothing, and updateStarViews drops the spacing
     * next to them.
     */
    public void setEmptyDrawable(@Nullable Drawable emptyDrawable) {
        mEmptyDrawable = emptyDrawable;

        updateStarViews();
    }

    public void setEmptyDrawableRes(@DrawableRes int drawableRes) {
        if (Build.VERSION.SDK_INT >= 21) {
            setEmptyDrawable(mContext.getDrawable(drawableRes));
        } else {
            setEmptyDrawable(mContext.getResources().getDrawable(drawableRes));
        }
    }

    public void setOnRatingChangeListener(@Nullable OnRatingChangeListener onRatingChangeListener) {
        mOnRatingChangeListener = onRatingChangeListener;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    /**
     * The cells are rebuilt with the new count. If the current rating is above the new maximum, it
     * is lowered through setCount so the listener hears about it. For example, with a rating of 4,
     * setMaxCount(3) rebuilds three stars and reports 4 → 3.
     */
    public void setMaxCount(int maxCount) {
        maxCount = Math.max(0, maxCount);

        if (maxCount == mMaxCount) {
            return;
        }

        mMaxCount = maxCount;

        createStarViews(maxCount);

        if (maxCount < mCount) {
            setCount(maxCount);
        }
    }

    public int getCount() {
        return mCount;
    }

    /**
     * The value is clamped first. For example, with a maximum of 5, setCount(7) stores 5 and
     * setCount(-2) stores 0. Calls that leave the count unchanged return before the views are
     * updated or the listener is called.
     */
    public void setCount(int count) {
        int oldCount = mCount;

        count = Math.max(0, Math.min(mMaxCount, count));

        if (count == mCount) {
            return;
        }

        mCount = count;

        updateStarViews();

        if (mOnRatingChangeListener != null) {
            mOnRatingChangeListener.onChange(this, oldCount, mCount);
        }
    }

    /**
     * Without XML attributes, both default drawables are loaded and the other fields keep their
     * initial values. With attributes, only the fill drawable gets a default when it is missing,
     * so the empty drawable can stay null.
     */
    private void init(Context context, AttributeSet attributeSet) {
        mContext = context;

        if (attributeSet == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                mFillDrawable = context.getDrawable(R.drawable.ratingbar);
                mEmptyDrawable = context.getDrawable(R.drawable.ratingbar0);
            } else {
                mFillDrawable = context.getResources().getDrawable(R.drawable.ratingbar);
                mEmptyDrawable = context.getResources().getDrawable(R.drawable.ratingbar0);
            }
        } else {
            TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.RatingBar);

            mMaxCount = array.getInteger(R.styleable.RatingBar_rb_max_count, MAX_COUNT);
            mCount = array.getInteger(R.styleable.RatingBar_rb_count, 0);
            mFillDrawable = array.getDrawable(R.styleable.RatingBar_rb_fill);
            mEmptyDrawable = array.getDrawable(R.styleable.RatingBar_rb_empty);
            mSpace = array.getDimensionPixelSize(R.styleable.RatingBar_rb_space, 0);
            mClickRating = array.getBoolean(R.styleable.RatingBar_rb_click_rating, true);
            mTouchRating = array.getBoolean(R.styleable.RatingBar_rb_touch_rating, true);

            array.recycle();

            if (mFillDrawable == null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    mFillDrawable = context.getDrawable(R.drawable.ratingbar);
                } else {
                    mFillDrawable = context.getResources().getDrawable(R.drawable.ratingbar);
                }
            }

            // The XML values are clamped the same way setMaxCount and setCount clamp theirs. For
            // example, a count of 8 with a maximum of 5 becomes 5.
            mMaxCount = Math.max(0, mMaxCount);
            mCount = Math.max(0, Math.min(mCount, mMaxCount));
        }

        mRootLayout = new LinearLayout(context);

        addView(mRootLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        createStarViews(mMaxCount);
    }

    /**
     * Discards any earlier cells and builds one weighted FrameLayout per star, each holding a
     * centred ImageView. It then applies the drawables and margins for the current count.
     */
    private void createStarViews(int count) {
        if (mRootLayout.getChildCount() > 0) {
            mRootLayout.removeAllViews();
        }

        mImageViews = new ImageView[count];

        for (int i = 0; i < mImageViews.length; i++) {
            FrameLayout frameLayout = new FrameLayout(getContext());

            // 每颗星按权重均分宽度
            LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);

            // Each frame gets a LinearLayout.LayoutParams, a MarginLayoutParams subclass.
            // updateStarViews and getTouchStarCount rely on that cast.
            mRootLayout.addView(frameLayout, frameLayoutParams);

            mImageViews[i] = new ImageView(getContext());

            ImageView imageView = mImageViews[i];

            imageView.setOnClickListener(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setTag(i);

            FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);

            frameLayout.addView(imageView, imageViewParams);
        }

        updateStarViews();
    }

    /**
     * Assigns each image its drawable, then sets its cell's left margin. Because images are
     * assigned in order, the previous image's drawable is already current when it is checked. For
     * example, with a count of 2 of 5 and a null empty drawable, only cell 1 gets mSpace, because
     * cells 2 to 4 have no drawable.
     */
    private void updateStarViews() {
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = mImageViews[i];

            imageView.setImageDrawable(i < mCount ? mFillDrawable : mEmptyDrawable);

            ViewGroup viewGroup = (ViewGroup) imageView.getParent();
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) viewGroup.getLayoutParams();

            if (imageView.getDrawable() != null && (i - 1 >= 0) &&
                    mImageViews[i - 1].getDrawable() != null) {
                layoutParams.setMargins(mSpace, 0, 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }

            // Reapplying the params asks the cell to lay out again with the new margin.
            viewGroup.setLayoutParams(layoutParams);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Tags hold zero-based indices, so a tap on the third star (tag 2) sets the count to 3.
        int count = (Integer) v.getTag() + 1;
        setCount(count);
    }

    private float mOldX = 0;
    private float mOldY = 0;
    /**
     * The star count under the finger at ACTION_DOWN. On release it tells a tap from a drag that
     * ended on a different star.
     */
    private int mOldStarCount = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true here is what makes the following MOVE and UP events of the gesture
            // come to this view.
            case MotionEvent.ACTION_DOWN:
                mOldX = event.getX();
                mOldY = event.getY();
                mOldStarCount = getTouchStarCount(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchRating) {
                    // The distance is measured from the previous event, since the stored position
                    // is reset after every move. Only steps of at least the system touch slop
                    // change the rating while dragging.
                    double moveLength = Math.round(Math.sqrt(
                            Math.pow(event.getX() - mOldX, 2) +
                                    Math.pow(event.getY() - mOldY, 2)));

                    if (((int) moveLength >= ViewConfiguration.getTouchSlop())) {
                        setCount(getTouchStarCount(event));
                    }
                }

                mOldX = event.getX();
                mOldY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The rating is set on release only when the finger lifts over the same star count
                // it went down on.
                if (mClickRating) {
                    int starCount = getTouchStarCount(event);
                    if (starCount == mOldStarCount) {
                        setCount(starCount);
                    }
                }

                break;
        }

        super.onTouchEvent(event);
        return false;
    }

    /**
     * Every touch is taken from the star images, so gestures over the bar reach onTouchEvent
     * above.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    private View getStarView(int index) {
        return mRootLayout.getChildAt(index);
    }

    /**
     * Works in screen coordinates: the raw x is compared with each cell's global visible right
     * edge plus its right margin. The count starts at 1 and gains one for every cell lying wholly
     * left of the touch. For example, a touch in the third of five cells gives 1 + 2 = 3. A touch
     * past the last cell gives 6, which setCount clamps to 5.
     */
    private int getTouchStarCount(MotionEvent event) {
        float x = event.getRawX();
        int starCount = 0;
        starCount += 1;

        for (int i = 0; i < getMaxCount(); i++) {
            Rect rect = new Rect();

            View view = getStarView(i);

            view.getGlobalVisibleRect(rect);

            MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();

            if (x > rect.right + layoutParams.rightMargin) {
                starCount += 1;
            }
        }

        return starCount;
    }

    public interface OnRatingChangeListener {
        void onChange(RatingBar ratingBar, int oldCount, int newCount);
    }
}
