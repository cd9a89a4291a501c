/*
 * Callback with one method asking its implementer to clear edit state.
 */
package fenrabex.photoeditor.cutpastephotosuit.OtherFile;

public interface EditStateListener {
    void clearEditState();
}
