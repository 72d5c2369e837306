/*
 * Callback contract for passing a key-down code and its KeyEvent to a listener.
 */
package app.frontline.Adapter;

import android.view.KeyEvent;

public interface MyKeyEventListener {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
