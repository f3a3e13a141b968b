package app.frame.core.editor.callback;

/**
 * Marks the screen that a SaveImageTask reports back to when the edited photo is saved.
 */
public interface EditorCallback {
}
