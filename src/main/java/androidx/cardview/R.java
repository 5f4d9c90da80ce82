package androidx.cardview;

public final class R {
    public R() {
        throw null;
    }

    public static final class attr {
        public attr() {
            throw null;
        }
    }

    public static final class color {
        public color() {
            throw null;
        }
    }

    public static final class dimen {
        public dimen() {
            throw null;
        }
    }

    public static final class style {
        public style() {
            throw null;
        }
    }

    public static final class styleable {
        public static final int[] a = {16843071, 16843072, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732,
                2130968733, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811};

        public styleable() {
            throw null;
        }
    }
}
