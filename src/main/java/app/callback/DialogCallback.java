/*
 * Receives which of a dialog's two leave buttons was pressed.
 */
package app.callback;

public interface DialogCallback {
    void onReturn();

    void onExit();
}
