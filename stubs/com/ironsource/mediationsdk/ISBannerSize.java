// Stand-in for the ironSource SDK: banner sizes.
package com.ironsource.mediationsdk;

/**
 * Holds only a name, no width or height.
 */
public final class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize("BANNER");
    public static final ISBannerSize RECTANGLE = new ISBannerSize("RECTANGLE");
    public static final ISBannerSize SMART = new ISBannerSize("SMART");

    private final String description;

    private ISBannerSize(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
