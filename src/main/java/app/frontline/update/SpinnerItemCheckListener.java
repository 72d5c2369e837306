/*
 * Callback that receives the list position of a server item whose check state changed.
 */
package app.frontline.update;

public interface SpinnerItemCheckListener {
    public void onCheckChange(int position);

}
