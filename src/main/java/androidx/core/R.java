package androidx.core;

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
        public static final int[] a = {16843173, 16843551, 16844359, 2130968657, 2130968992};
        public static final int[] b = {2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935,
                2130968936};
        public static final int[] c = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968928, 2130968937,
                2130968938, 2130968939, 2130969375};
        public static final int[] d = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051};
        public static final int[] e = {16843173, 16844052};

        public styleable() {
            throw null;
        }
    }
}
