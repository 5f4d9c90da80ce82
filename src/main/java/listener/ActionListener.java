package listener;

/**
 * An action with no arguments and no result.
 */
public interface ActionListener {
    void onAction();
}
