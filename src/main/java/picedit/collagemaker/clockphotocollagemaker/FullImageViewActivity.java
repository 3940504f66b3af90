/*
 * Shows one image full screen in a zoomable view, animating it in from the screen position the
 * caller passed and back out to it on Back. onCreate binds the views and loads the "img_full" path
 * with Glide. It then registers a position listener and queues the enter animation for after the
 * first pre-draw. Every animator position update goes to fadeBackground, which fades the backdrop
 * and finishes the activity once the exit reaches zero. Touches are also fed to a GestureDetector,
 * but none of its callbacks consume anything.
 */
package picedit.collagemaker.clockphotocollagemaker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alexvasilkov.gestures.animation.ViewPosition;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.appspool.clockphotocollagemaker.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class FullImageViewActivity extends AppCompatActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {


    @BindView(R.id.single_image_to_back)
    View background;
    @BindView(R.id.single_image_to)
    GestureImageView img_fullscreen;
    GestureDetector gestureDetector;


    /**
     * Runs the action once the image is about to be drawn, so the animator sees real view bounds.
     * The listener removes itself first so it fires only once, then posts the action one frame
     * later. invalidate forces a draw pass so the listener is reached even when nothing else would
     * redraw.
     */
    private void runAfterPreDraw(final Runnable action) {
        img_fullscreen.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                img_fullscreen.getViewTreeObserver().removeOnPreDrawListener(this);
                postDelayedFrame(action);
                return true;
            }
        });
        img_fullscreen.invalidate();
    }

    private void animateEnter(boolean withAnimation) {
        // The caller must put a packed ViewPosition string under "position"; unpacking it gives
        // the source view's bounds, which the enter animation starts from.
        String packedPosition = getIntent().getStringExtra("position");
        ViewPosition position = ViewPosition.unpack(packedPosition);
        img_fullscreen.getPositionAnimator().enter(position, withAnimation);
    }

    /**
     * alpha is the animator's current position. While leaving, the backdrop fades with it, for
     * example 0.5 gives a half-transparent backdrop with both views still visible. Only a leaving
     * update at exactly 0 hides both views and ends the activity. A 0 while entering keeps them
     * visible, so the start of the enter animation does not close the screen.
     */
    private void fadeBackground(float alpha, boolean hideImage) {
        boolean makeInvisible = (alpha == 0f) && hideImage;
        background.setAlpha(alpha);
        int visibility = !makeInvisible ? View.VISIBLE : View.INVISIBLE;
        background.setVisibility(visibility);
        if (makeInvisible) {
            img_fullscreen.setVisibility(View.INVISIBLE);
        } else {
            img_fullscreen.setVisibility(View.VISIBLE);
        }
        if (makeInvisible) {
            com.alexvasilkov.a.e.a("show_image").a(true).a();
            // Once the exit is complete, bounds are turned off and the animator state is reset to
            // 0 before the activity is finished on the next frame. overridePendingTransition(0, 0)
            // keeps the system's close animation from playing on top of the custom one.
            img_fullscreen.getController().getSettings().disableBounds();
            img_fullscreen.getPositionAnimator().setState(0, false, false);
            postDelayedFrame(() -> {
                FullImageViewActivity.this.finish();
                FullImageViewActivity.this.overridePendingTransition(0, 0);
            });
        }
    }

    /**
     * 17 ms is about one frame at 60 Hz, which gives the current frame time to render before the
     * action runs.
     */
    private void postDelayedFrame(Runnable action) {
        this.img_fullscreen.postDelayed(action, 17L);
    }

    /**
     * Back does not call super, so the activity only closes through the exit animation that
     * fadeBackground finishes. Presses while the animator is leaving are ignored.
     */
    public void onBackPressed() {
        if (!img_fullscreen.getPositionAnimator().isLeaving()) {
            img_fullscreen.getPositionAnimator().exit(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_view);
        ButterKnife.bind(this);
        // The one-argument constructor takes the activity itself as the gesture listener.
        gestureDetector = new GestureDetector(this);
        Bundle extras = this.getIntent().getExtras();
        // The caller must start this activity with extras that include "img_full", the path Glide
        // loads.
        String path = extras.getString("img_full");

        // The grey colour fills the view both while the image loads and if loading fails.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.color.grayTextColor).error(R.color.grayTextColor);
        Glide.with(this).load(path).apply(requestOptions).into(img_fullscreen);

        img_fullscreen.getPositionAnimator().addPositionUpdateListener((position, isLeaving) -> {
            fadeBackground(position, isLeaving);
        });
        // The enter animation only plays on a fresh start; after a restore the image snaps
        // straight to full screen.
        boolean isFirstOpen = savedInstanceState == null;
        runAfterPreDraw(() -> {
            animateEnter(isFirstOpen);
            com.alexvasilkov.a.e.a("show_image").a(false).a();
        });
        img_fullscreen.setOnTouchListener(this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.e("onFling: ", (e1.toString() + e2.toString()));
        // A fling counts as vertical when it covers more than 120 px along y at more than 200
        // px/s; every path returns false, so the fling is never consumed.
        if (e1.getY() - e2.getY() > 120 && Math.abs(velocityY) > 200) {
            return false;
        } else if (e2.getY() - e1.getY() > 120 && Math.abs(velocityY) > 200) {
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false lets the GestureImageView still handle the event for its own zoom and
        // pan after the detector has seen it.
        this.gestureDetector.onTouchEvent(motionEvent);
        return false;
    }
}
