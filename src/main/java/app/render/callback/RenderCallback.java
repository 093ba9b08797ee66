package app.render.callback;

/**
 * Events that RenderState reports while a level loads and is played.
 */
public interface RenderCallback {
    void onReady(boolean result);

    /**
     * True when the last colour area is done, false when more areas follow.
     */
    void onAreaCompleted(boolean result);

    /**
     * True when the last stroke is done, false when more strokes follow.
     */
    void onGroupCompleted(boolean result);

    void onPressed();

    void onReleased();

    void onBitmapSaved(String path);
}
