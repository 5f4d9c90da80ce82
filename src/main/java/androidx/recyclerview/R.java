package androidx.recyclerview;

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

    public static final class drawable {
        public drawable() {
            throw null;
        }
    }

    public static final class id {
        public id() {
            throw null;
        }
    }

    public static final class integer {
        public integer() {
            throw null;
        }
    }

    public static final class layout {
        public layout() {
            throw null;
        }
    }

    public static final class string {
        public string() {
            throw null;
        }
    }

    public static final class style {
        public style() {
            throw null;
        }
    }

    public static final class styleable {
        public static final int[] a = {16842948, 16842987, 16842993, 2130968902, 2130968903, 2130968904, 2130968905,
                2130968906, 2130968998, 2130969196, 2130969241, 2130969248};

        public styleable() {
            throw null;
        }
    }
}
