package model;

/**
 * One entry of the effect lists: the name shown under its thumbnail.
 */
public class EffectItem {
    public String name;

    public EffectItem(String name) {
        this.name = name;
    }
}
