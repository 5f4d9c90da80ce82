package com.bramerel.frame.model;

/**
 * An in-house ad: one entry of the ads list file (icon, cover, name, text, store package or link,
 * button text).
 */
public final class Ads {
    private String iconLink;
    private String coverLink;
    private String appName;
    private String description;
    private String packageName;
    private String link;
    private String actionText;

    public String getIconLink() {
        return iconLink;
    }

    public String getCoverLink() {
        return coverLink;
    }

    public String getAppName() {
        return appName;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLink() {
        return link;
    }

    public String getActionText() {
        return actionText;
    }
}
