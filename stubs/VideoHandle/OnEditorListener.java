// Stand-in for EpMedia's OnEditorListener: the result of an edit run.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    /** The run failed; its output file is gone. */
    void onFailure();

    /** Progress from 0 to 1. */
    void onProgress(float progress);
}
