package androidx.coordinatorlayout;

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
        public static final int[] a = {2130968991, 2130969255};
        public static final int[] b = {16842931, 2130968999, 2130969000, 2130969001, 2130969046, 2130969055, 2130969056};

        public styleable() {
            throw null;
        }
    }
}
