package picedit.collagemaker.clockphotocollagemaker.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Builds the touch listener of a sticker: one finger drags the view, two fingers turn it (when
 * rotation is on), and every event is shown to the gesture detector first.
 */
public class GestureTouchBuilder {

    private boolean rotationEnabled = false;
    private ViewTouchCallback touchCallback;

    /**
     * Told when a touch on the view starts and ends.
     */
    public interface ViewTouchCallback {
        void onStartTouch(View view);

        void onEndTouch(View view);
    }

    public GestureTouchBuilder setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
        return this;
    }

    public GestureTouchBuilder setTouchCallback(ViewTouchCallback touchCallback) {
        this.touchCallback = touchCallback;
        return this;
    }

    /**
     * The last step of the chain: returns the listener built from the settings so far.
     */
    public View.OnTouchListener setGestureDetector(GestureDetector gestureDetector) {
        // The listener is an inner class that reads rotationEnabled and touchCallback on every
        // event, so setter calls made after this still change how it behaves.
        return new GestureTouchListener(gestureDetector);
    }

    class GestureTouchListener implements View.OnTouchListener {
        private final GestureDetector gestureDetector;
        private float lastRawX, lastRawY;
        private float lastAngle;
        // Cleared whenever a finger goes down or up, so the next move starts a fresh drag or turn
        // instead of jumping from the old reference.
        private boolean dragging, rotating;

        GestureTouchListener(GestureDetector gestureDetector) {
            this.gestureDetector = gestureDetector;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The detector sees every event first, so taps and double taps are still detected; its
            // return value is ignored and dragging goes on regardless.
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (touchCallback != null) {
                        touchCallback.onStartTouch(view);
                    }
                    // Reference point for the first drag step.
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    dragging = true;
                    rotating = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // The pointer count changes here, so the next move only takes a new reference
                    // instead of jumping by the distance the remaining finger lies from the old
                    // one.
                    dragging = false;
                    rotating = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 1) {
                        // Raw (screen) coordinates, which do not move along with the view.
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        if (dragging) {
                            // Moves by the finger's raw delta: a finger that goes 12 px right
                            // moves the view 12 px right.
                            view.setX(view.getX() + rawX - lastRawX);
                            view.setY(view.getY() + rawY - lastRawY);
                        }
                        lastRawX = rawX;
                        lastRawY = rawY;
                        dragging = true;
                    } else if (rotationEnabled) {
                        // With rotation off, moves with two or more fingers change nothing.
                        float angle = angleOnScreen(view, event);
                        if (rotating) {
                            // Turns by the change in angle: from 30 to 45 degrees turns the view
                            // 15 degrees. A step across ±180 comes out as 360 degrees off, which
                            // looks the same on screen.
                            view.setRotation(view.getRotation() + angle - lastAngle);
                        }
                        lastAngle = angle;
                        rotating = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (touchCallback != null) {
                        touchCallback.onEndTouch(view);
                    }
                    break;
            }
            // Always consumes the event so this view keeps receiving the rest of the gesture.
            return true;
        }

        /**
         * Angle of the line from the first to the second pointer in degrees. The event's points are
         * in the view's own (rotated) frame, so the view's rotation is added to get the angle on
         * screen.
         */
        private float angleOnScreen(View view, MotionEvent event) {
            double dx = event.getX(1) - event.getX(0);
            double dy = event.getY(1) - event.getY(0);
            // Pointers at (0,0) and (10,10) give 45 degrees; with the view turned by 30 degrees,
            // that is 75 on screen.
            return (float) Math.toDegrees(Math.atan2(dy, dx)) + view.getRotation();
        }
    }
}
