/*
 * Converts an input event into one of five direction codes, or -1 when the event's source lacks
 * the D-pad bits. Hat-axis motion events and D-pad key events are both handled. directionPressed
 * is kept between calls, so an event that matches no direction returns the last direction this
 * instance found.
 */
package app.frontline.Adapter;

import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class Dpad  {
    static final int UP=0;
    static final int LEFT=1;
    static final int RIGHT=2;
    static final int DOWN=3;
    static final int CENTER=4;
    /**
     * Stays -1 until a direction is first recognised and is never reset afterwards.
     */
    int directionPressed=-1;

    public int getDirectionPressed(InputEvent event) {
        if (!isDpadDevice(event)) {
            return -1;
        }
        // nope,its D-pad, lets process it
        if (event instanceof MotionEvent) {
            MotionEvent motionEvent = (MotionEvent) event;
            // just read horizontal and vertical
            float horizontalAxisValue = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_X);
            float verticalAxisValue = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_Y);
            // Exact comparisons against -1 and 1. The horizontal axis is tested first, so a
            // diagonal hat position reports LEFT or RIGHT. A centred hat leaves the previous
            // value.
            if (Float.compare(horizontalAxisValue, -1.0f) == 0) {
                directionPressed = Dpad.LEFT;
            }
            else if (Float.compare(horizontalAxisValue, 1.0f) == 0) {
                directionPressed = Dpad.RIGHT;
            }
            // if horizontalAxis is not used for navigation,
            // then verticalAxis is checked,
            // 1 for down and -1 for up
            else if (Float.compare(verticalAxisValue, -1.0f) == 0) {
                directionPressed = Dpad.UP;
            }
            else if (Float.compare(verticalAxisValue, 1.0f) == 0) {
                directionPressed = Dpad.DOWN;
            }
        }

        else if (event instanceof KeyEvent) {
            //Discern direction
            KeyEvent keyEvent = (KeyEvent) event;
            // The key action is not checked, so a release maps to the same direction as its press.
            // CENTER can come only from a key event.
            if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                directionPressed=Dpad.LEFT;

            }
            else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                directionPressed=Dpad.RIGHT;
            }
            else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                directionPressed=Dpad.UP;
            }
            else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                directionPressed=Dpad.DOWN;
            }
            else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                directionPressed=Dpad.CENTER;
            }
        }
        return directionPressed;
    }
    public static boolean isDpadDevice(InputEvent event) {
        // Check that input comes from a device with directional pads.
        if ((event.getSource() & InputDevice.SOURCE_DPAD) != InputDevice.SOURCE_DPAD) {
            return false;
        } else {
            return true;
        }
    }
}
