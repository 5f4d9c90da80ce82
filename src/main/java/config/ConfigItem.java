package config;

/**
 * An entry of an option list (a tool, a font, a colour).
 */
public interface ConfigItem {
}
