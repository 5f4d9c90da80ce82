package storage;

/**
 * Folder names under the app's storage.
 */
public final class StoragePaths {
    /** The folder of the downloaded sticker packs. */
    public static final String root = "/s/";

    private StoragePaths() {
    }
}
