// Stand-in for EpMedia's OnEditorListener (obfuscated d.e_2): the result of an edit run.
package d;

public interface e_2 {
    void onSuccess();

    /** The run failed; its output file is gone. */
    void a();

    /** Progress from 0 to 1. */
    void b(float progress);
}
