/*
 * Callback handed to an animation to receive its current progress value.
 */
package anim;

public interface ProgressListener {
    void onProgress(float progress);
}
