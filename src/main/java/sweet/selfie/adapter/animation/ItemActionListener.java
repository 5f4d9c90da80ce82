package sweet.selfie.adapter.animation;

/**
 * Implementers receive both the item and its index, so they need not look either one up.
 */
public interface ItemActionListener {
    /**
     * Callback when an item is clicked.
     *
     * @param item       The FrameItem that was clicked.
     * @param position   The position of the clicked item in the list.
     */
    void onItemClicked(FrameItem item, int position);
}
