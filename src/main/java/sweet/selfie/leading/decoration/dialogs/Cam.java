package sweet.selfie.leading.decoration.dialogs;

/**
 * The camera modes the camera screen offers, and the one shared instance its views hold.
 */
public final class Cam {
    public static Cam instance;

    public enum FLASH_MODE {
        AUTO,
        ON,
        OFF
    }

    public enum SCENE_MODE {
        AUTO,
        NIGHT
    }
}
