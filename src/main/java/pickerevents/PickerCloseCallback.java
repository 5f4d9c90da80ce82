package pickerevents;

/**
 * Told when a colour-wheel dialog closes.
 */
public interface PickerCloseCallback {
    void onClose();
}
