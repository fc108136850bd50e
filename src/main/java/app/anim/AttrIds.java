/*
 * Holds shared static integers: a run of plain values from 0 to 28 and eight integer arrays
 * grouped by name into main, secondary, dimension, color, shape, text, fill and layer sets. The
 * class is abstract and has no methods, so it is only read through its static fields. None of the
 * fields is final, so any code can reassign a value or write into an array, and every other reader
 * then sees that change.
 */
package app.anim;

/**
 * Attribute id arrays used when reading styled attributes.
 */

public abstract class AttrIds {

    /**
     * Has no initializer, so it holds Java's default of 0, which continues the 1 to 28 sequence
     * below.
     */
    public static int VALUE_ZERO;

    public static int VALUE_1 = 1;

    public static int VALUE_2 = 2;

    public static int VALUE_3 = 3;

    public static int VALUE_4 = 4;

    public static int VALUE_5 = 5;

    public static int VALUE_6 = 6;

    public static int VALUE_7 = 7;

    public static int VALUE_8 = 8;

    public static int VALUE_9 = 9;

    public static int VALUE_10 = 10;

    public static int VALUE_11 = 11;

    public static int VALUE_12 = 12;

    public static int VALUE_13 = 13;

    public static int VALUE_14 = 14;

    public static int VALUE_15 = 15;

    public static int VALUE_16 = 16;

    public static int VALUE_17 = 17;

    public static int VALUE_18 = 18;

    public static int VALUE_19 = 19;

    public static int VALUE_20 = 20;

    public static int VALUE_21 = 21;

    public static int VALUE_22 = 22;

    public static int VALUE_23 = 23;

    public static int VALUE_24 = 24;

    public static int VALUE_25 = 25;

    public static int VALUE_26 = 26;

    public static int VALUE_27 = 27;

    public static int VALUE_28 = 28;

    /**
     * Five entries; its first entry also starts FILL_ATTRS, and every array here lists its entries
     * in ascending order.
     */
    public static int[] MAIN_ATTRS = new int[]{16843173, 16843551, 16844359, 2130903095, 2130903600};

    public static int[] SECONDARY_ATTRS = new int[]{2130903599, 2130904000};

    public static int[] DIMENSION_ATTRS = new int[]{
            16842931, 2130903610, 2130903611, 2130903612, 2130903657, 2130903669, 2130903670
    };

    public static int[] COLOR_ATTRS = new int[]{
            2130903499, 2130903500, 2130903501, 2130903502, 2130903503, 2130903504, 2130903505
    };

    public static int[] SHAPE_ATTRS = new int[]{
            16844082, 16844083, 16844095, 16844143, 16844144, 2130903497, 2130903506, 2130903507,
            2130903508, 2130904172
    };

    public static int[] TEXT_ATTRS = new int[]{
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051
    };

    public static int[] FILL_ATTRS = new int[]{16843173, 16844052};

    /**
     * 29 consecutive values, from 2130904003 up to 2130904031 with no gaps.
     */
    public static int[] LAYER_ATTRS = new int[]{
            2130904003, 2130904004, 2130904005, 2130904006, 2130904007, 2130904008, 2130904009,
            2130904010, 2130904011, 2130904012, 2130904013, 2130904014, 2130904015, 2130904016, 2130904017, 2130904018,
            2130904019, 2130904020, 2130904021, 2130904022, 2130904023, 2130904024, 2130904025, 2130904026, 2130904027,
            2130904028, 2130904029, 2130904030, 2130904031
    };
}
