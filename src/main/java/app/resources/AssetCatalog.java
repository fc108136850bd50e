/*
 * Holds the app's fixed asset tables as public static arrays, with no methods: ids from
 * ResourceIds and ColorRes, colour hex strings, and remote file addresses for stickers, fonts,
 * backgrounds, frames and presets. Callers read entries by position, so an index is the only link
 * between arrays that go together, such as a download list and its preview ids. Most download
 * lists start at file number 3, so a file's number is its index plus 3. The alias fields at the
 * end must stay after the arrays they name, because static initializers run in text order. A final
 * field fixes only its reference, so array elements can still be written and every reader sees the
 * change.
 */
package app.resources;

/**
 * Marked abstract although it has no abstract methods and no constructor, so new AssetCatalog()
 * does not compile. Every member is static and is read through the class name, for example
 * AssetCatalog.frameUrls[0]; no instance state exists. Static fields are initialized once, in text
 * order, the first time the class is used.
 */
public abstract class AssetCatalog {

    /**
     * Ten entries that run through ResourceIds.thirteenthFrame1 to thirteenthFrame5 twice, so
     * position p holds frame (p mod 5) + 1: position 7 gives 7 mod 5 = 2, plus 1, which is frame
     * 3. The length is 10, while other sets here have 9 or 11, so a loop over a set should be
     * bounded by that set's own length. intIdsThird names this same array object, and position 0
     * supplies both position 0 and position 10 of intIdsSecond.
     */
    public static final int[] intIdsThirteenth = {
            ResourceIds.thirteenthFrame1,
            ResourceIds.thirteenthFrame2,
            ResourceIds.thirteenthFrame3,
            ResourceIds.thirteenthFrame4,
            ResourceIds.thirteenthFrame5,
            ResourceIds.thirteenthFrame1,
            ResourceIds.thirteenthFrame2,
            ResourceIds.thirteenthFrame3,
            ResourceIds.thirteenthFrame4,
            ResourceIds.thirteenthFrame5
    };

    /**
     * Nine entries: fourteenthFrame1 to fourteenthFrame4 twice, then fourteenthFrame1 once more,
     * so the walk ends on the frame it started with. Position p holds frame (p mod 4) + 1;
     * position 8 gives 8 mod 4 = 0, which is frame 1. intIdsFourth is this same object, so its
     * first entry fills both position 1 and position 11 of intIdsSecond.
     */
    public static final int[] intIdsFourteenth = {
            ResourceIds.fourteenthFrame1,
            ResourceIds.fourteenthFrame2,
            ResourceIds.fourteenthFrame3,
            ResourceIds.fourteenthFrame4,
            ResourceIds.fourteenthFrame1,
            ResourceIds.fourteenthFrame2,
            ResourceIds.fourteenthFrame3,
            ResourceIds.fourteenthFrame4,
            ResourceIds.fourteenthFrame1
    };

    /**
     * Ten entries cycling fifteenthFrame1 to fifteenthFrame5 twice; position 4 holds frame 5 and
     * position 5 starts the cycle again at frame 1. intIdsFifth refers to this same array object
     * rather than a copy. Its first entry is read twice by intIdsSecond, at positions 2 and 12, so
     * reordering this array changes both icons.
     */
    public static final int[] intIdsFifteenth = {
            ResourceIds.fifteenthFrame1,
            ResourceIds.fifteenthFrame2,
            ResourceIds.fifteenthFrame3,
            ResourceIds.fifteenthFrame4,
            ResourceIds.fifteenthFrame5,
            ResourceIds.fifteenthFrame1,
            ResourceIds.fifteenthFrame2,
            ResourceIds.fifteenthFrame3,
            ResourceIds.fifteenthFrame4,
            ResourceIds.fifteenthFrame5
    };

    /**
     * Nine entries with the same shape as intIdsFourteenth: sixteenthFrame1 to sixteenthFrame4
     * twice, then frame 1 again. Position p holds frame (p mod 4) + 1 for every p from 0 to 8;
     * position 6 gives 6 mod 4 = 2, which is frame 3. intIdsSixth is this same object, and
     * intIdsSecond takes its first entry at positions 3 and 13.
     */
    public static final int[] intIdsSixteenth = {
            ResourceIds.sixteenthFrame1,
            ResourceIds.sixteenthFrame2,
            ResourceIds.sixteenthFrame3,
            ResourceIds.sixteenthFrame4,
            ResourceIds.sixteenthFrame1,
            ResourceIds.sixteenthFrame2,
            ResourceIds.sixteenthFrame3,
            ResourceIds.sixteenthFrame4,
            ResourceIds.sixteenthFrame1
    };

    /**
     * Nine entries made of three full cycles of seventeenthFrame1 to seventeenthFrame3, so
     * position p holds frame (p mod 3) + 1; position 5 gives 5 mod 3 = 2, which is frame 3. Only
     * three distinct ids appear, the fewest of any set here. Do not confuse this with
     * integerIdsSeventeenth, an Integer[] of two flower background ids; the two names differ only
     * in the int/integer prefix. intIdsSeventh is this same array object.
     */
    public static final int[] intIdsSeventeenth = {
            ResourceIds.seventeenthFrame1,
            ResourceIds.seventeenthFrame2,
            ResourceIds.seventeenthFrame3,
            ResourceIds.seventeenthFrame1,
            ResourceIds.seventeenthFrame2,
            ResourceIds.seventeenthFrame3,
            ResourceIds.seventeenthFrame1,
            ResourceIds.seventeenthFrame2,
            ResourceIds.seventeenthFrame3
    };

    /**
     * Ten entries cycling eighteenthFrame1 to eighteenthFrame5 twice, so position 9 holds frame 5
     * and the array has no trailing repeat. intIdsEighth is the same object, and intIdsSecond
     * reads its first entry at positions 5 and 15. integerIdsEighteenth is an unrelated Integer[]
     * of flower background ids despite the similar name.
     */
    public static final int[] intIdsEighteenth = {
            ResourceIds.eighteenthFrame1,
            ResourceIds.eighteenthFrame2,
            ResourceIds.eighteenthFrame3,
            ResourceIds.eighteenthFrame4,
            ResourceIds.eighteenthFrame5,
            ResourceIds.eighteenthFrame1,
            ResourceIds.eighteenthFrame2,
            ResourceIds.eighteenthFrame3,
            ResourceIds.eighteenthFrame4,
            ResourceIds.eighteenthFrame5
    };

    /**
     * Ten entries cycling nineteenthFrame1 to nineteenthFrame5 twice; position p holds frame (p
     * mod 5) + 1, so position 3 holds frame 4. intIdsNinth is this same object, and its first
     * entry appears at positions 6 and 16 of intIdsSecond. integerIdsNineteenth, the love
     * background ids, is a separate array.
     */
    public static final int[] intIdsNineteenth = {
            ResourceIds.nineteenthFrame1,
            ResourceIds.nineteenthFrame2,
            ResourceIds.nineteenthFrame3,
            ResourceIds.nineteenthFrame4,
            ResourceIds.nineteenthFrame5,
            ResourceIds.nineteenthFrame1,
            ResourceIds.nineteenthFrame2,
            ResourceIds.nineteenthFrame3,
            ResourceIds.nineteenthFrame4,
            ResourceIds.nineteenthFrame5
    };

    /**
     * Ten entries cycling twentiethFrame1 to twentiethFrame5 twice. intIdsTenth is the same
     * object, so intIdsTenth[2] and intIdsTwentieth[2] are one slot holding twentiethFrame3.
     * intIdsSecond reads the first entry at positions 7 and 17. integerIdsTwentieth is an
     * unrelated Integer[] of love background ids.
     */
    public static final int[] intIdsTwentieth = {
            ResourceIds.twentiethFrame1,
            ResourceIds.twentiethFrame2,
            ResourceIds.twentiethFrame3,
            ResourceIds.twentiethFrame4,
            ResourceIds.twentiethFrame5,
            ResourceIds.twentiethFrame1,
            ResourceIds.twentiethFrame2,
            ResourceIds.twentiethFrame3,
            ResourceIds.twentiethFrame4,
            ResourceIds.twentiethFrame5
    };

    /**
     * Ten entries cycling twentyFirstFrame1 to twentyFirstFrame5 twice; position 8 gives 8 mod 5 =
     * 3, plus 1, which is frame 4. intIdsEleventh is this same array object, and intIdsSecond
     * copies its first entry at positions 8 and 18. integerIdsTwentyFirst, which holds paint
     * background ids, is a different array.
     */
    public static final int[] intIdsTwentyFirst = {
            ResourceIds.twentyFirstFrame1,
            ResourceIds.twentyFirstFrame2,
            ResourceIds.twentyFirstFrame3,
            ResourceIds.twentyFirstFrame4,
            ResourceIds.twentyFirstFrame5,
            ResourceIds.twentyFirstFrame1,
            ResourceIds.twentyFirstFrame2,
            ResourceIds.twentyFirstFrame3,
            ResourceIds.twentyFirstFrame4,
            ResourceIds.twentyFirstFrame5
    };

    /**
     * Eleven entries, the only set of that length: twentySecondFrame1 to twentySecondFrame5 twice,
     * then twentySecondFrame5 again. The (p mod 5) + 1 rule therefore holds only for positions 0
     * to 9; position 10 gives 10 mod 5 = 0, frame 1 by the rule, but the array holds frame 5, the
     * same id as position 9. intIdsTwelfth is this same object, and it feeds positions 9 and 19 of
     * intIdsSecond.
     */
    public static final int[] intIdsTwentySecond = {
            ResourceIds.twentySecondFrame1,
            ResourceIds.twentySecondFrame2,
            ResourceIds.twentySecondFrame3,
            ResourceIds.twentySecondFrame4,
            ResourceIds.twentySecondFrame5,
            ResourceIds.twentySecondFrame1,
            ResourceIds.twentySecondFrame2,
            ResourceIds.twentySecondFrame3,
            ResourceIds.twentySecondFrame4,
            ResourceIds.twentySecondFrame5,
            ResourceIds.twentySecondFrame5
    };

    /**
     * Ten entries cycling twentyThirdFrame1 to twentyThirdFrame5 twice. No shorter-named alias
     * points at this array, so its first entry appears in intIdsSecond only once, at position 20.
     * Position p holds frame (p mod 5) + 1; position 9 holds frame 5.
     */
    public static final int[] intIdsTwentyThird = {
            ResourceIds.twentyThirdFrame1,
            ResourceIds.twentyThirdFrame2,
            ResourceIds.twentyThirdFrame3,
            ResourceIds.twentyThirdFrame4,
            ResourceIds.twentyThirdFrame5,
            ResourceIds.twentyThirdFrame1,
            ResourceIds.twentyThirdFrame2,
            ResourceIds.twentyThirdFrame3,
            ResourceIds.twentyThirdFrame4,
            ResourceIds.twentyThirdFrame5
    };

    /**
     * Nine entries: twentyFourthFrame1 to twentyFourthFrame4 twice, then frame 1 again, matching
     * the layout of intIdsFourteenth and intIdsSixteenth. It has no alias, and its first entry is
     * the last element of intIdsSecond, at position 21. Position 8 gives 8 mod 4 = 0, which is
     * frame 1.
     */
    public static final int[] intIdsTwentyFourth = {
            ResourceIds.twentyFourthFrame1,
            ResourceIds.twentyFourthFrame2,
            ResourceIds.twentyFourthFrame3,
            ResourceIds.twentyFourthFrame4,
            ResourceIds.twentyFourthFrame1,
            ResourceIds.twentyFourthFrame2,
            ResourceIds.twentyFourthFrame3,
            ResourceIds.twentyFourthFrame4,
            ResourceIds.twentyFourthFrame1
    };

    /**
     * Eight ids from itemIcon1 to itemIcon8 in order, so index i holds itemIcon(i + 1); index 7 is
     * itemIcon8 and index 8 throws ArrayIndexOutOfBoundsException. Unlike most int arrays here it
     * is not final, so any class can assign a new array to the field. Readers that load the field
     * afterwards see the new array, while a reader that already holds the old reference keeps it.
     */
    public static int[] itemIconIds = {
            ResourceIds.itemIcon1,
            ResourceIds.itemIcon2,
            ResourceIds.itemIcon3,
            ResourceIds.itemIcon4,
            ResourceIds.itemIcon5,
            ResourceIds.itemIcon6,
            ResourceIds.itemIcon7,
            ResourceIds.itemIcon8
    };

    // One drawable per letter, A to Z.
    public static final int[] letterIdsStyleOne = {
            ResourceIds.letterA1,
            ResourceIds.letterB1,
            ResourceIds.letterC1,
            ResourceIds.letterD1,
            ResourceIds.letterE1,
            ResourceIds.letterF1,
            ResourceIds.letterG1,
            ResourceIds.letterH1,
            ResourceIds.letterI1,
            ResourceIds.letterJ1,
            ResourceIds.letterK1,
            ResourceIds.letterL1,
            ResourceIds.letterM1,
            ResourceIds.letterN1,
            ResourceIds.letterO1,
            ResourceIds.letterP1,
            ResourceIds.letterQ1,
            ResourceIds.letterR1,
            ResourceIds.letterS1,
            ResourceIds.letterT1,
            ResourceIds.letterU1,
            ResourceIds.letterV1,
            ResourceIds.letterW1,
            ResourceIds.letterX1,
            ResourceIds.letterY1,
            ResourceIds.letterZ1
    };

    /**
     * Same A-to-Z layout as letterIdsStyleOne but with the style-4 ids, so an upper-case letter c
     * maps to index c - 'A': 'Q' is 81 - 65 = 16, which gives letterQ4. A lower-case letter gives
     * an index outside 0..25 ('a' - 'A' = 32) and throws ArrayIndexOutOfBoundsException, so input
     * has to be upper-cased and limited to A-Z before lookup.
     */
    public static final int[] letterIdsStyleFour = {
            ResourceIds.letterA4,
            ResourceIds.letterB4,
            ResourceIds.letterC4,
            ResourceIds.letterD4,
            ResourceIds.letterE4,
            ResourceIds.letterF4,
            ResourceIds.letterG4,
            ResourceIds.letterH4,
            ResourceIds.letterI4,
            ResourceIds.letterJ4,
            ResourceIds.letterK4,
            ResourceIds.letterL4,
            ResourceIds.letterM4,
            ResourceIds.letterN4,
            ResourceIds.letterO4,
            ResourceIds.letterP4,
            ResourceIds.letterQ4,
            ResourceIds.letterR4,
            ResourceIds.letterS4,
            ResourceIds.letterT4,
            ResourceIds.letterU4,
            ResourceIds.letterV4,
            ResourceIds.letterW4,
            ResourceIds.letterX4,
            ResourceIds.letterY4,
            ResourceIds.letterZ4
    };

    /**
     * Thirty-eight remote PNG addresses with file numbers 3 to 40 in order, so index i names
     * sticker i + 3: index 0 is number 3 and index 37 is number 40. Numbers 1 and 2 are not in the
     * array. The field is not final, so another class can assign a different array to it. Each
     * index from 0 to 37 is also valid in the emoji, normal and quote sticker lists, which have
     * the same length.
     */
    public static String[] dialogBoxStickerUrls = {
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_3.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_4.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_5.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_6.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_7.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_8.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_9.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_10.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_11.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_12.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_13.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_14.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_15.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_16.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_17.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_18.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_19.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_20.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_21.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_22.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_23.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_24.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_25.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_26.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_27.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_28.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_29.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_30.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_31.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_32.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_33.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_34.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_35.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_36.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_37.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_38.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_39.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/dailogbox/dailogbox_sticker_40.png"
    };

    /**
     * Thirty-eight remote emoji sticker PNGs numbered 3 to 40, laid out like dialogBoxStickerUrls,
     * so index 10 names number 13 in both lists. Every entry differs only in its number. That
     * makes the list easy to check: the number in entry i must equal i + 3, and a gap or swap
     * breaks the index-to-number rule for every later entry.
     */
    public static String[] emojiStickerUrls = {
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_3.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_4.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_5.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_6.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_7.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_8.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_9.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_10.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_11.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_12.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_13.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_14.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_15.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_16.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_17.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_18.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_19.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_20.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_21.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_22.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_23.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_24.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_25.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_26.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_27.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_28.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_29.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_30.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_31.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_32.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_33.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_34.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_35.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_36.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_37.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_38.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_39.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/emojis/emoji_sticker_40.png"
    };

    /**
     * Thirty-eight remote PNGs numbered 3 to 40 in order; index 20 names number 23. The list
     * shares its length with the other three text-on-photo sticker lists, so code that picks a
     * category and then an index can bound the index by 38 for any of the four. Reading each
     * list's own length is still what keeps that bound correct if one list grows.
     */
    public static String[] normalStickerUrls = {
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_3.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_4.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_5.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_6.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_7.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_8.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_9.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_10.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_11.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_12.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_13.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_14.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_15.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_16.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_17.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_18.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_19.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_20.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_21.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_22.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_23.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_24.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_25.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_26.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_27.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_28.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_29.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_30.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_31.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_32.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_33.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_34.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_35.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_36.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_37.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_38.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_39.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/normalsticker/normal_sticker_40.png"
    };

    /**
     * Thirty-eight remote PNGs numbered 3 to 40, with the folder and file name spelled exactly as
     * the entries show. Index 37 is the last and names number 40. Like the other sticker lists,
     * entry order carries meaning: the position a caller gets is the only key to an entry, so
     * sorting or filtering the array would change which sticker each index gives.
     */
    public static String[] quoteStickerUrls = {
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_3.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_4.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_5.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_6.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_7.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_8.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_9.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_10.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_11.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_12.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_13.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_14.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_15.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_16.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_17.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_18.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_19.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_20.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_21.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_22.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_23.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_24.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_25.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_26.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_27.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_28.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_29.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_30.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_31.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_32.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_33.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_34.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_35.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_36.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_37.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_38.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_39.png",
            "https://storage.googleapis.com/example-bucket/textonphoto/quotesticker/quations_sticker_40.png"
    };

    /**
     * Eighty-four remote PNGs numbered 9 to 92, so the offset here is 9, not 3: index 0 is number
     * 9 and index 83 is number 92. loveStickerIds holds eight entries. A list that shows those
     * eight first and this array after them therefore has 92 positions, where position k shows
     * sticker k + 1. Position 8 reads loveStickerUrls[0], number 9.
     */
    public static String[] loveStickerUrls = {
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_9.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_10.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_11.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_12.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_13.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_14.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_15.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_16.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_17.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_18.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_19.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_20.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_21.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_22.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_23.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_24.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_25.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_26.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_27.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_28.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_29.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_30.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_31.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_32.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_33.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_34.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_35.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_36.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_37.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_38.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_39.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_40.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_41.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_42.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_43.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_44.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_45.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_46.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_47.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_48.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_49.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_50.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_51.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_52.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_53.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_54.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_55.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_56.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_57.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_58.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_59.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_60.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_61.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_62.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_63.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_64.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_65.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_66.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_67.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_68.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_69.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_70.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_71.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_72.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_73.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_74.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_75.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_76.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_77.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_78.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_79.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_80.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_81.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_82.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_83.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_84.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_85.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_86.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_87.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_88.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_89.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_90.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_91.png",
            "https://storage.googleapis.com/example-bucket/stickers/love_sticker_92.png"
    };


    /**
     * Twenty-two remote zip archives numbered 3 to 24, so index i names archive i + 3.
     * designFontPreviewIds holds designFontPreview3 to designFontPreview24 in the same order, so
     * index 5 here (font8.zip) and designFontPreviewIds[5] (designFontPreview8) share the number
     * 8. Previews 1 and 2 sit in integerIdsTwelfth and have no archive in this list.
     */
    public static String[] designFontUrls = {
            "https://storage.googleapis.com/example-bucket/design_fonts/font3.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font4.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font5.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font6.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font7.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font8.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font9.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font10.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font11.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font12.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font13.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font14.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font15.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font16.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font17.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font18.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font19.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font20.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font21.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font22.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font23.zip",
            "https://storage.googleapis.com/example-bucket/design_fonts/font24.zip"
    };

    /**
     * Eleven remote zip archives numbered 2 to 12, so this list's offset is 2, not the 3 most
     * lists use: index 0 is number 2 and index 10 is number 12. photoTextPreviewIds uses the same
     * numbers in the same order, so one index addresses both an archive and its preview. Both
     * arrays have to grow together.
     */
    public static String[] photoTextUrls = {
            "https://storage.googleapis.com/example-bucket/phototext/phototext2.zip",
            "https://storage.googleapis.com/example-bucket/phototext/phototext3.zip",
            "https://storage.googleapis.com/example-bucket/phototext/phototext4.zip",
            "https://storage.googleapis.com/example-bucket/phototext/phototext5.zip",
            "https://storage.googleapis.com/example-bucket/phototext/phototext6.zip",
            "https://storage.googleapis.com/example-bucket/phototext/phototext7.zip",
            "https://storage.googleapis.com/example-bucket/phototext/phototext8.zip",
            "https://storage.googleapis.com/example-bucket/phototext/phototext9.zip",
            "https://storage.googleapis.com/example-bucket/phototext/phototext10.zip",
            "https://storage.googleapis.com/example-bucket/phototext/phototext11.zip",
            "https://storage.googleapis.com/example-bucket/phototext/phototext12.zip"
    };

    /**
     * Fifty remote PNGs numbered 3 to 52, so index i names background i + 3 and index 49 names 52.
     * The field is final, so the reference cannot change, but its elements can still be
     * overwritten. nameArtDpIconUrls has the same length and numbering, so nameArtDpBgUrls[i] and
     * nameArtDpIconUrls[i] both carry number i + 3.
     */
    public static final String[] nameArtDpBgUrls = {
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg3.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg4.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg5.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg6.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg7.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg8.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg9.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg10.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg11.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg12.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg13.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg14.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg15.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg16.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg17.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg18.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg19.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg20.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg21.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg22.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg23.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg24.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg25.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg26.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg27.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg28.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg29.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg30.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg31.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg32.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg33.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg34.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg35.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg36.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg37.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg38.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg39.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg40.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg41.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg42.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg43.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg44.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg45.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg46.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg47.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg48.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg49.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg50.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg51.png",
            "https://storage.googleapis.com/example-bucket/nameartdpbgs/name_art_dp_bg52.png"
    };

    /**
     * Fifty remote font files that are neither in numeric order nor unique. Index 0 and index 11
     * are both font21.ttf, and font12.otf fills many positions, so the index is the only key and
     * the file number says nothing about position. The length matches the 50-entry name art lists,
     * so any index 0 to 49 used there is in range here. Extensions mix .ttf and .otf, so a local
     * file name has to keep the extension from the entry.
     */
    public static String[] nameArtFontUrls = {
            "https://storage.googleapis.com/example-bucket/nameartfonts/font21.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font8.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font9.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font6.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font13.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font15.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font23.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font23.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font13.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font9.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font21.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font6.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font5.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font19.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font23.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font13.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font21.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font27.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font4.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font27.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font19.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font21.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font15.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font20.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font20.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font13.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font13.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font21.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font8.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font9.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font23.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font5.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font19.otf"
    };

    /**
     * Fifty remote PNGs numbered 3 to 52; index i names background i + 3, so index 17 is number
     * 20. The field is final, but its elements are not protected. smokeArtIconUrls and the
     * address-bearing entries of smokeArtForegroundUrls use the same numbering, so one index ties
     * a background to its icon and, where one exists, its foreground.
     */
    public static final String[] smokeArtBgUrls = {
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg3.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg4.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg5.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg6.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg7.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg8.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg9.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg10.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg11.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg12.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg13.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg14.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg15.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg16.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg17.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg18.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg19.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg20.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg21.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg22.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg23.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg24.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg25.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg26.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg27.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg28.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg29.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg30.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg31.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg32.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg33.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg34.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg35.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg36.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg37.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg38.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg39.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg40.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg41.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg42.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg43.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg44.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg45.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg46.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg47.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg48.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg49.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg50.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg51.png",
            "https://storage.googleapis.com/example-bucket/smokeart/bgs/smoke_art_bg52.png"
    };

    /**
     * Fifty remote PNGs numbered 3 to 52, entry for entry with smokeArtBgUrls: index 17 names icon
     * 20 here and background 20 there. Adding an icon without the matching background, or the
     * other way round, shifts the pairing for every later index.
     */
    public static String[] smokeArtIconUrls = {
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic3.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic4.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic5.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic6.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic7.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic8.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic9.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic10.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic11.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic12.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic13.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic14.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic15.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic16.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic17.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic18.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic19.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic20.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic21.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic22.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic23.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic24.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic25.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic26.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic27.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic28.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic29.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic30.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic31.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic32.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic33.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic34.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic35.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic36.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic37.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic38.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic39.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic40.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic41.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic42.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic43.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic44.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic45.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic46.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic47.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic48.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic49.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic50.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic51.png",
            "https://storage.googleapis.com/example-bucket/smokeart/ics/smoke_art_ic52.png"
    };

    /**
     * Fifty positions, of which only 23 hold an address; the other 27 hold no address at all.
     * Where an address is present, its file number is the index plus 3: index 2 names fg5, index
     * 36 names fg39 and index 49 names fg52. This matches smokeArtBgUrls, so one index gives a
     * background and, where present, its foreground. An entry has to be checked before it is
     * loaded as an address.
     */
    public static String[] smokeArtForegroundUrls = {
            " ",
            "",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg5.png",
            "",
            "",
            "",
            "",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg10.png",
            "",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg12.png",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg13.png",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg14.png",
            "",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg16.png",
            "",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg18.png",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg19.png",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg20.png",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg21.png",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg22.png",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg23.png",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg24.png",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg25.png",
            "",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg27.png",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg28.png",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg29.png",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg30.png",
            "",
            "",
            "",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg34.png",
            "",
            "",
            "",
            "",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg39.png",
            "",
            "",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg42.png",
            "",
            "",
            "",
            "",
            "",
            "",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg49.png",
            "",
            "",
            "https://storage.googleapis.com/example-bucket/smokeart/foregrounds/smoke_art_fg52.png"
    };

    /**
     * Fifty remote font files with the same length as nameArtFontUrls but a different sequence.
     * Index 0 here is font14.ttf, where nameArtFontUrls has font21.ttf, so the two arrays give
     * different fonts for the same index and are not interchangeable. Entries repeat (font6.ttf
     * sits at several positions), and this list includes files that nameArtFontUrls does not, such
     * as font3.ttf, font28.otf and font29.ttf.
     */
    public static String[] nameArtFontUrlsAlt = {
            "https://storage.googleapis.com/example-bucket/nameartfonts/font14.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font5.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font19.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font17.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font27.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font14.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font6.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font23.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font15.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font17.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font9.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font6.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font6.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font6.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font23.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font21.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font6.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font6.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font6.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font13.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font24.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font28.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font29.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font27.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font6.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font17.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font6.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font27.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font21.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font27.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font21.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font13.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font27.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font23.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font5.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font14.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font23.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font17.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font17.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font21.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font3.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font23.ttf"
    };

    /**
     * Fifty remote PNGs numbered 3 to 52, number for number with nameArtDpBgUrls: index 0 is icon
     * 3 and index 49 is icon 52. Unlike nameArtDpBgUrls, this field is not final, so its reference
     * can be replaced. The pairing by index then lasts only as long as the replacement keeps the
     * same length and order.
     */
    public static String[] nameArtDpIconUrls = {
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic3.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic4.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic5.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic6.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic7.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic8.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic9.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic10.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic11.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic12.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic13.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic14.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic15.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic16.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic17.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic18.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic19.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic20.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic21.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic22.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic23.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic24.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic25.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic26.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic27.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic28.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic29.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic30.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic31.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic32.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic33.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic34.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic35.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic36.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic37.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic38.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic39.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic40.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic41.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic42.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic43.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic44.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic45.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic46.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic47.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic48.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic49.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic50.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic51.png",
            "https://storage.googleapis.com/example-bucket/nameartdpicons/name_art_dp_ic52.png"
    };

    /**
     * Twenty-eight remote PNGs numbered 3 to 30, so index i names frame i + 3. frameIds holds
     * three entries ahead of these numbers. A list that shows frameIds and then frameUrls has 31
     * positions, and position j shows frame j for every j from 1 up. For example, position 2 reads
     * frameIds[2], frame2, and position 5 reads frameUrls[5 - 3] = frameUrls[2], frame5.
     */
    public static String[] frameUrls = {
            "https://storage.googleapis.com/example-bucket/frames/frame3.png",
            "https://storage.googleapis.com/example-bucket/frames/frame4.png",
            "https://storage.googleapis.com/example-bucket/frames/frame5.png",
            "https://storage.googleapis.com/example-bucket/frames/frame6.png",
            "https://storage.googleapis.com/example-bucket/frames/frame7.png",
            "https://storage.googleapis.com/example-bucket/frames/frame8.png",
            "https://storage.googleapis.com/example-bucket/frames/frame9.png",
            "https://storage.googleapis.com/example-bucket/frames/frame10.png",
            "https://storage.googleapis.com/example-bucket/frames/frame11.png",
            "https://storage.googleapis.com/example-bucket/frames/frame12.png",
            "https://storage.googleapis.com/example-bucket/frames/frame13.png",
            "https://storage.googleapis.com/example-bucket/frames/frame14.png",
            "https://storage.googleapis.com/example-bucket/frames/frame15.png",
            "https://storage.googleapis.com/example-bucket/frames/frame16.png",
            "https://storage.googleapis.com/example-bucket/frames/frame17.png",
            "https://storage.googleapis.com/example-bucket/frames/frame18.png",
            "https://storage.googleapis.com/example-bucket/frames/frame19.png",
            "https://storage.googleapis.com/example-bucket/frames/frame20.png",
            "https://storage.googleapis.com/example-bucket/frames/frame21.png",
            "https://storage.googleapis.com/example-bucket/frames/frame22.png",
            "https://storage.googleapis.com/example-bucket/frames/frame23.png",
            "https://storage.googleapis.com/example-bucket/frames/frame24.png",
            "https://storage.googleapis.com/example-bucket/frames/frame25.png",
            "https://storage.googleapis.com/example-bucket/frames/frame26.png",
            "https://storage.googleapis.com/example-bucket/frames/frame27.png",
            "https://storage.googleapis.com/example-bucket/frames/frame28.png",
            "https://storage.googleapis.com/example-bucket/frames/frame29.png",
            "https://storage.googleapis.com/example-bucket/frames/frame30.png"
    };

    /**
     * Three boxed ids where position 0 is noFrame, so positions 1 and 2 hold frame1 and frame2 and
     * the index equals the frame number. As Integer objects, two entries compared with == are
     * compared by reference, not value; equals or intValue() compares the ids themselves. Its
     * final modifier fixes the reference but not the three elements.
     */
    public static final Integer[] frameIds = {
            ResourceIds.noFrame,
            ResourceIds.frame1,
            ResourceIds.frame2
    };

    /**
     * Fifty remote zip archives numbered 3 to 52; index 10 names name_art13.zip. nameArtIconUrls
     * uses the same numbers in the same order, so index 10 there names name_art_icon13.png, the
     * same number. presetFontUrls also has 50 entries, so every index valid here is in range there
     * too.
     */
    public static String[] nameArtPresetUrls = {
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art3.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art4.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art5.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art6.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art7.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art8.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art9.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art10.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art11.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art12.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art13.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art14.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art15.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art16.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art17.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art18.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art19.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art20.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art21.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art22.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art23.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art24.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art25.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art26.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art27.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art28.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art29.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art30.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art31.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art32.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art33.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art34.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art35.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art36.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art37.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art38.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art39.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art40.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art41.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art42.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art43.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art44.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art45.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art46.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art47.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art48.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art49.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art50.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art51.zip",
            "https://storage.googleapis.com/example-bucket/nameartpreset/name_art52.zip"
    };

    /**
     * Fifty remote PNGs numbered 3 to 52, paired by index with nameArtPresetUrls: index i in both
     * arrays carries number i + 3. Index 49 is the last and names number 52. Keeping both lists in
     * the same order is what keeps each icon next to its archive.
     */
    public static String[] nameArtIconUrls = {
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon3.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon4.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon5.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon6.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon7.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon8.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon9.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon10.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon11.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon12.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon13.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon14.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon15.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon16.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon17.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon18.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon19.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon20.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon21.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon22.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon23.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon24.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon25.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon26.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon27.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon28.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon29.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon30.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon31.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon32.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon33.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon34.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon35.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon36.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon37.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon38.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon39.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon40.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon41.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon42.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon43.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon44.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon45.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon46.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon47.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon48.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon49.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon50.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon51.png",
            "https://storage.googleapis.com/example-bucket/namearticon/name_art_icon52.png"
    };

    /**
     * Seventy-eight remote JPG files numbered 3 to 80, so index i names card i + 3: index 50 is
     * number 53 and index 77 is number 80. Only loveStickerUrls, with 84 entries, is longer.
     * Entries are .jpg rather than .png, so code that builds a local name must take the extension
     * from the entry.
     */
    public static String[] visitingCardUrls = {
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__3.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__4.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__5.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__6.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__7.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__8.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__9.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__10.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__11.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__12.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__13.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__14.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__15.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__16.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__17.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__18.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__19.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__20.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__21.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__22.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__23.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__24.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__25.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__26.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__27.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__28.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__29.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__30.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__31.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__32.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__33.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__34.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__35.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__36.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__37.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__38.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__39.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__40.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__41.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__42.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__43.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__44.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__45.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__46.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__47.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__48.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__49.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__50.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__51.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__52.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__53.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__54.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__55.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__56.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__57.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__58.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__59.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__60.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__61.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__62.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__63.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__64.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__65.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__66.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__67.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__68.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__69.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__70.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__71.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__72.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__73.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__74.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__75.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__76.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__77.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__78.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__79.jpg",
            "https://storage.googleapis.com/example-bucket/visitingcardmaker/visiting_card__80.jpg"
    };

    /**
     * Fifty remote font files. Only indexes 0 to 8 follow the numbers in order (font3 to font11);
     * after that, entries repeat and jump. Index 9, index 42 and index 4 are all font7.TTF with an
     * upper-case extension, and font6.ttf fills indexes 3, 10, 11 and 12. Because the length
     * matches nameArtPresetUrls, an index 0 to 49 is in range in both arrays.
     */
    public static String[] presetFontUrls = {
            "https://storage.googleapis.com/example-bucket/nameartfonts/font3.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font4.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font5.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font6.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font7.TTF",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font8.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font9.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font10.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font11.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font7.TTF",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font6.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font6.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font6.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font13.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font13.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font14.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font9.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font15.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font16.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font4.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font17.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font9.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font17.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font13.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font18.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font19.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font20.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font16.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font21.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font21.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font22.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font22.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font9.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font23.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font24.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font24.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font18.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font7.TTF",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font26.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font13.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font13.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font27.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font17.ttf"
    };

    /**
     * Forty-two remote font files, each number from 3 to 44 exactly once and in order, so index i
     * names font i + 3 and index 41 names font44.otf. integerIdsEleventh lists fontPreview3 to
     * fontPreview44 in the same order, so index 9 gives font12.otf here and fontPreview12 there.
     * Extensions vary by entry (.ttf, .otf, .TTF), so a file name cannot be computed from the
     * number alone.
     */
    public static String[] fontCatalogUrls = {
            "https://storage.googleapis.com/example-bucket/nameartfonts/font3.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font4.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font5.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font6.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font7.TTF",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font8.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font9.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font10.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font11.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font12.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font13.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font14.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font15.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font16.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font17.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font18.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font19.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font20.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font21.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font22.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font23.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font24.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font25.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font26.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font27.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font28.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font29.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font30.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font31.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font32.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font33.otf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font34.TTF",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font35.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font36.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font37.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font38.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font39.TTF",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font40.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font41.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font42.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font43.ttf",
            "https://storage.googleapis.com/example-bucket/nameartfonts/font44.otf"
    };

    /**
     * Fifty remote PNGs numbered 3 to 52, paired by index with profilePicUrls: index 0 names icon
     * 3 here and profile 3 there. Index i always carries number i + 3 in both arrays, so index 49
     * names 52.
     */
    public static String[] profilePicIconUrls = {
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic3.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic4.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic5.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic6.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic7.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic8.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic9.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic10.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic11.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic12.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic13.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic14.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic15.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic16.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic17.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic18.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic19.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic20.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic21.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic22.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic23.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic24.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic25.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic26.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic27.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic28.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic29.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic30.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic31.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic32.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic33.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic34.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic35.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic36.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic37.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic38.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic39.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic40.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic41.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic42.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic43.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic44.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic45.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic46.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic47.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic48.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic49.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic50.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic51.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/icons/profile_pic_ic52.png"
    };

    /**
     * Fifty remote PNGs numbered 3 to 52 in order, the same numbering as profilePicIconUrls. An
     * index taken from the icon list is therefore in range here and names the profile with the
     * same number. Both arrays have to change together to keep that true.
     */
    public static String[] profilePicUrls = {
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_3.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_4.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_5.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_6.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_7.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_8.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_9.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_10.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_11.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_12.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_13.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_14.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_15.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_16.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_17.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_18.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_19.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_20.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_21.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_22.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_23.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_24.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_25.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_26.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_27.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_28.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_29.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_30.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_31.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_32.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_33.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_34.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_35.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_36.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_37.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_38.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_39.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_40.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_41.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_42.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_43.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_44.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_45.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_46.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_47.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_48.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_49.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_50.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_51.png",
            "https://storage.googleapis.com/example-bucket/profilepicmaker/profiles/profile_pic_52.png"
    };

    /**
     * Two boxed ids, fontPreview1 and fontPreview2, the two numbers integerIdsEleventh does not
     * hold. A list that shows these two and then integerIdsEleventh has 44 positions, where
     * position k shows fontPreview(k + 1); position 2 reads integerIdsEleventh[0], fontPreview3.
     * This array is separate from intIdsTenth, the sprite-set alias, despite the similar name.
     */
    public static Integer[] integerIdsTenth = {
            ResourceIds.fontPreview1,
            ResourceIds.fontPreview2
    };

    /**
     * Forty-two boxed ids, fontPreview3 to fontPreview44, so index i holds fontPreview(i + 3). The
     * count and order match fontCatalogUrls, so integerIdsEleventh[i] and fontCatalogUrls[i] carry
     * the same number; index 41 gives fontPreview44 and font44.otf. This is unrelated to
     * intIdsEleventh, which points at a sprite frame set.
     */
    public static Integer[] integerIdsEleventh = {
            ResourceIds.fontPreview3,
            ResourceIds.fontPreview4,
            ResourceIds.fontPreview5,
            ResourceIds.fontPreview6,
            ResourceIds.fontPreview7,
            ResourceIds.fontPreview8,
            ResourceIds.fontPreview9,
            ResourceIds.fontPreview10,
            ResourceIds.fontPreview11,
            ResourceIds.fontPreview12,
            ResourceIds.fontPreview13,
            ResourceIds.fontPreview14,
            ResourceIds.fontPreview15,
            ResourceIds.fontPreview16,
            ResourceIds.fontPreview17,
            ResourceIds.fontPreview18,
            ResourceIds.fontPreview19,
            ResourceIds.fontPreview20,
            ResourceIds.fontPreview21,
            ResourceIds.fontPreview22,
            ResourceIds.fontPreview23,
            ResourceIds.fontPreview24,
            ResourceIds.fontPreview25,
            ResourceIds.fontPreview26,
            ResourceIds.fontPreview27,
            ResourceIds.fontPreview28,
            ResourceIds.fontPreview29,
            ResourceIds.fontPreview30,
            ResourceIds.fontPreview31,
            ResourceIds.fontPreview32,
            ResourceIds.fontPreview33,
            ResourceIds.fontPreview34,
            ResourceIds.fontPreview35,
            ResourceIds.fontPreview36,
            ResourceIds.fontPreview37,
            ResourceIds.fontPreview38,
            ResourceIds.fontPreview39,
            ResourceIds.fontPreview40,
            ResourceIds.fontPreview41,
            ResourceIds.fontPreview42,
            ResourceIds.fontPreview43,
            ResourceIds.fontPreview44
    };

    /**
     * Two boxed ids, designFontPreview1 and designFontPreview2, which precede the 22 ids in
     * designFontPreviewIds. Together they give 24 previews, where combined position k shows
     * designFontPreview(k + 1). designFontUrls has archives only from number 3, so positions 0 and
     * 1 have no archive. This array is unrelated to intIdsTwelfth.
     */
    public static Integer[] integerIdsTwelfth = {
            ResourceIds.designFontPreview1,
            ResourceIds.designFontPreview2
    };

    /**
     * Twenty-two boxed ids, designFontPreview3 to designFontPreview24, so index i holds preview i
     * + 3. The layout matches designFontUrls, and index 21 gives designFontPreview24 here and
     * font24.zip there. Growing one array without the other breaks the shared index.
     */
    public static Integer[] designFontPreviewIds = {
            ResourceIds.designFontPreview3,
            ResourceIds.designFontPreview4,
            ResourceIds.designFontPreview5,
            ResourceIds.designFontPreview6,
            ResourceIds.designFontPreview7,
            ResourceIds.designFontPreview8,
            ResourceIds.designFontPreview9,
            ResourceIds.designFontPreview10,
            ResourceIds.designFontPreview11,
            ResourceIds.designFontPreview12,
            ResourceIds.designFontPreview13,
            ResourceIds.designFontPreview14,
            ResourceIds.designFontPreview15,
            ResourceIds.designFontPreview16,
            ResourceIds.designFontPreview17,
            ResourceIds.designFontPreview18,
            ResourceIds.designFontPreview19,
            ResourceIds.designFontPreview20,
            ResourceIds.designFontPreview21,
            ResourceIds.designFontPreview22,
            ResourceIds.designFontPreview23,
            ResourceIds.designFontPreview24
    };

    /**
     * Eleven boxed ids, photoTextPreview2 to photoTextPreview12, so the offset is 2, like
     * photoTextUrls; index 0 is preview 2 and index 10 is preview 12. No array here holds a
     * photoTextPreview1, so numbering starts at 2 in both lists.
     */
    public static Integer[] photoTextPreviewIds = {
            ResourceIds.photoTextPreview2,
            ResourceIds.photoTextPreview3,
            ResourceIds.photoTextPreview4,
            ResourceIds.photoTextPreview5,
            ResourceIds.photoTextPreview6,
            ResourceIds.photoTextPreview7,
            ResourceIds.photoTextPreview8,
            ResourceIds.photoTextPreview9,
            ResourceIds.photoTextPreview10,
            ResourceIds.photoTextPreview11,
            ResourceIds.photoTextPreview12
    };

    /**
     * Ten ColorRes constants, swatchColor1 to swatchColor10, so index i holds swatchColor(i + 1).
     * paletteColorIds starts its names at 0 instead. These entries are ColorRes constants, a
     * different kind of value from the '#' strings in the hex arrays, so the two sets cannot be
     * passed to the same string-parsing code. The field is not final.
     */
    public static int[] swatchColorIds = {
            ColorRes.swatchColor1,
            ColorRes.swatchColor2,
            ColorRes.swatchColor3,
            ColorRes.swatchColor4,
            ColorRes.swatchColor5,
            ColorRes.swatchColor6,
            ColorRes.swatchColor7,
            ColorRes.swatchColor8,
            ColorRes.swatchColor9,
            ColorRes.swatchColor10
    };

    /**
     * Seven strings, each '#' followed by six hex digits with no alpha pair, so every entry is
     * seven characters long. Green, blue, pink, yellow, cyan, orange, grey and brown also have
     * seven entries, so a shade index 0 to 6 is in range in all nine arrays. rainbowColorHexes has
     * 19 and needs its own bound.
     */
    public static String[] redColorHexes = {
            "#FF0000",
            "#C04000",
            "#EF5350",
            "#E57373",
            "#FF1744",
            "#C11B17",
            "#C34A2C"
    };

    /**
     * Seven '#RRGGBB' strings written with upper-case hex digits. Java's String.equals is
     * case-sensitive, so looking up "#4caf50" would not find the entry "#4CAF50"; a search by
     * value has to compare with equalsIgnoreCase or normalise case first.
     */
    public static String[] greenColorHexes = {
            "#81C784",
            "#8BC34A",
            "#4CAF50",
            "#00E676",
            "#1B5E20",
            "#76FF03",
            "#00C853"
    };

    /**
     * Seven '#RRGGBB' strings in upper case. The code neither sorts nor de-duplicates them, so
     * position is the only order. Inserting a colour in the middle shifts every later index by
     * one, which changes the colour that any index a caller has kept now refers to.
     */
    public static String[] blueColorHexes = {
            "#151B54",
            "#737CA1",
            "#2B547E",
            "#000080",
            "#0041C2",
            "#736AFF",
            "#3090C7"
    };

    /**
     * Seven '#RRGGBB' strings. Parsing drops the '#' and reads the rest as base 16:
     * Integer.parseInt(s.substring(1), 16) on "#FF00FF" gives 0xFF00FF, with no alpha byte in the
     * result. If a consumer needs an opaque alpha, it has to add one itself.
     */
    public static String[] pinkColorHexes = {
            "#F52887",
            "#F660AB",
            "#FF00FF",
            "#C12869",
            "#E7A1B0",
            "#FC6C85",
            "#FDD7E4"
    };

    /**
     * Seven upper-case '#RRGGBB' strings, the same length as the other single-hue arrays. The last
     * valid index is 6; index 7 throws ArrayIndexOutOfBoundsException. A picker that switches hue
     * while keeping the shade index therefore stays in range across the seven-entry arrays.
     */
    public static String[] yellowColorHexes = {
            "#FFAB00",
            "#FFD600",
            "#FFFF00",
            "#E9AB17",
            "#FFD740",
            "#FFEE58",
            "#FFD54F"
    };

    /**
     * Seven '#RRGGBB' strings in upper case. The field is not final, so another class can assign a
     * different array to it; a replacement with a different length would break any caller that
     * assumes the seven entries the other single-hue arrays share.
     */
    public static String[] cyanColorHexes = {
            "#00FFFF",
            "#7FFFD4",
            "#81D8D0",
            "#43C6DB",
            "#3B9C9C",
            "#8EEBEC",
            "#7DFDFE"
    };

    /**
     * Nineteen '#RRGGBB' strings, written with lower-case hex digits unlike most colour arrays
     * here, so valid indexes run from 0 to 18. Its length differs from the seven-entry hue arrays,
     * so a shade index taken from one of those is not a position in this list. Any case-sensitive
     * comparison must match the lower-case spelling.
     */
    public static String[] rainbowColorHexes = {
            "#ff0000",
            "#ff1075",
            "#ff10ca",
            "#d510ff",
            "#7510ff",
            "#3710ff",
            "#1086ff",
            "#10caff",
            "#10f1ff",
            "#10ffa2",
            "#10ff2c",
            "#adff10",
            "#ebff10",
            "#fff710",
            "#ffcf10",
            "#ff9d10",
            "#ff4e10",
            "#ff1010",
            "#ffffff"
    };

    /**
     * Seven upper-case '#RRGGBB' strings. Index i here and index i in the other seven-entry hue
     * arrays are unrelated colours; only the shared length links them. Each entry is exactly seven
     * characters long, which a length check on input can rely on.
     */
    public static String[] orangeColorHexes = {
            "#FF9800",
            "#EF6C00",
            "#FB8C00",
            "#FFA726",
            "#BF360C",
            "#FFCC80",
            "#FFC107"
    };

    /**
     * Seven '#RRGGBB' strings in upper case. As with every array in this file, the contents are
     * fixed at class initialization. A write to an element during a run is seen by all readers
     * until the process ends, and nothing here restores the original value.
     */
    public static String[] greyColorHexes = {
            "#757575",
            "#BDBDBD",
            "#607D8B",
            "#37474F",
            "#9E9E9E",
            "#212121",
            "#263238"
    };

    /**
     * Seven '#RRGGBB' strings that mix letter case inside one array: index 1 and index 6 use
     * lower-case hex digits, while the rest use upper case. A case-sensitive comparison against
     * user input or stored values therefore behaves differently depending on which entry it meets.
     */
    public static String[] brownColorHexes = {
            "#3E2723",
            "#8d6645",
            "#8D6E63",
            "#742000",
            "#795548",
            "#8B4513",
            "#6f4827"
    };


    /**
     * Twenty-six style-2 letter ids from A to Z, read at index c - 'A'; 'Z' is 90 - 65 = 25, the
     * last index, which gives letterZ2. The four style arrays sit in the file in the order One,
     * Four, Two, Three, so code that picks a style must use the field name, not the order of
     * declaration.
     */
    public static final int[] letterIdsStyleTwo = {
            ResourceIds.letterA2,
            ResourceIds.letterB2,
            ResourceIds.letterC2,
            ResourceIds.letterD2,
            ResourceIds.letterE2,
            ResourceIds.letterF2,
            ResourceIds.letterG2,
            ResourceIds.letterH2,
            ResourceIds.letterI2,
            ResourceIds.letterJ2,
            ResourceIds.letterK2,
            ResourceIds.letterL2,
            ResourceIds.letterM2,
            ResourceIds.letterN2,
            ResourceIds.letterO2,
            ResourceIds.letterP2,
            ResourceIds.letterQ2,
            ResourceIds.letterR2,
            ResourceIds.letterS2,
            ResourceIds.letterT2,
            ResourceIds.letterU2,
            ResourceIds.letterV2,
            ResourceIds.letterW2,
            ResourceIds.letterX2,
            ResourceIds.letterY2,
            ResourceIds.letterZ2
    };

    /**
     * Twenty-six style-3 letter ids from A to Z; 'M' is 77 - 65 = 12, which gives letterM3. All
     * four letter-style arrays have 26 entries in the same letter order, so an index computed once
     * for a character picks the same letter in any style.
     */
    public static final int[] letterIdsStyleThree = {
            ResourceIds.letterA3,
            ResourceIds.letterB3,
            ResourceIds.letterC3,
            ResourceIds.letterD3,
            ResourceIds.letterE3,
            ResourceIds.letterF3,
            ResourceIds.letterG3,
            ResourceIds.letterH3,
            ResourceIds.letterI3,
            ResourceIds.letterJ3,
            ResourceIds.letterK3,
            ResourceIds.letterL3,
            ResourceIds.letterM3,
            ResourceIds.letterN3,
            ResourceIds.letterO3,
            ResourceIds.letterP3,
            ResourceIds.letterQ3,
            ResourceIds.letterR3,
            ResourceIds.letterS3,
            ResourceIds.letterT3,
            ResourceIds.letterU3,
            ResourceIds.letterV3,
            ResourceIds.letterW3,
            ResourceIds.letterX3,
            ResourceIds.letterY3,
            ResourceIds.letterZ3
    };

    /**
     * Twenty-eight remote JPG backgrounds numbered 3 to 30, so index i names background i + 3.
     * conceptBgIds holds the first two, so together they cover 30. Combined position k shows
     * background k + 1: position 2 reads conceptBgUrls[0], number 3, and position 29 reads
     * conceptBgUrls[27], number 30.
     */
    public static String[] conceptBgUrls = {
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_3.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_4.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_5.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_6.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_7.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_8.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_9.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_10.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_11.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_12.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_13.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_14.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_15.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_16.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_17.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_18.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_19.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_20.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_21.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_22.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_23.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_24.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_25.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_26.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_27.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_28.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_29.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_30.jpg"
    };

    /**
     * Twenty-eight remote JPG files with the same numbers as conceptBgUrls plus an icon suffix, so
     * index 5 names the icon for background 8 and conceptBgUrls[5] names background 8 itself. The
     * two arrays must keep the same length and order for that pairing to hold.
     */
    public static String[] conceptBgIconUrls = {
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_3icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_4icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_5icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_6icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_7icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_8icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_9icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_10icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_11icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_12icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_13icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_14icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_15icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_16icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_17icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_18icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_19icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_20icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_21icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_22icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_23icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_24icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_25icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_26icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_27icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_28icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_29icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/concept/concept_background_30icon.jpg"
    };

    // The first two backgrounds of a category ship with the app; the URL lists start at the third.
    public static Integer[] conceptBgIds = {
            ResourceIds.conceptBackground1,
            ResourceIds.conceptBackground2
    };

    /**
     * Holds the same two ids as conceptBgIds, so for numbers 1 and 2 the icon and the full
     * background are one drawable, while from number 3 on they are separate downloads. The two
     * arrays are distinct objects with equal contents, so writing an element of one leaves the
     * other unchanged.
     */
    public static Integer[] conceptBgIconIds = {
            ResourceIds.conceptBackground1,
            ResourceIds.conceptBackground2
    };

    /**
     * Twenty-eight remote JPG backgrounds numbered 3 to 30, laid out like the concept group: index
     * i names background i + 3. integerIdsSeventeenth supplies numbers 1 and 2. Combined position
     * k therefore shows flower background k + 1; position 4 reads flowerBgUrls[2], number 5.
     */
    public static String[] flowerBgUrls = {
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_3.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_4.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_5.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_6.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_7.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_8.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_9.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_10.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_11.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_12.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_13.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_14.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_15.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_16.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_17.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_18.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_19.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_20.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_21.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_22.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_23.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_24.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_25.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_26.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_27.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_28.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_29.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_30.jpg"
    };

    /**
     * Twenty-eight remote JPG icons for flower backgrounds 3 to 30, paired by index with
     * flowerBgUrls; index 27 names the icon for number 30 in this array and the background for
     * number 30 in the other.
     */
    public static String[] flowerBgIconUrls = {
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_3icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_4icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_5icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_6icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_7icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_8icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_9icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_10icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_11icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_12icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_13icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_14icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_15icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_16icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_17icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_18icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_19icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_20icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_21icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_22icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_23icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_24icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_25icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_26icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_27icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_28icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_29icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/flower/flower_background_30icon.jpg"
    };

    /**
     * Two boxed ids, flowerBackground1 and flowerBackground2, which come before the 28 flower
     * downloads. The ordinal in the field name is unrelated to the sprite set intIdsSeventeenth.
     * The two names differ only in the int/integer prefix, and mixing them up compiles anyway when
     * the caller accepts either type through boxing.
     */
    public static Integer[] integerIdsSeventeenth = {
            ResourceIds.flowerBackground1,
            ResourceIds.flowerBackground2
    };

    /**
     * Sits where conceptBgIconIds sits in the concept group and holds the same two ids as
     * integerIdsSeventeenth, so icon and full image coincide for flower numbers 1 and 2. It is a
     * separate array object with equal contents, so element writes to one do not reach the other.
     */
    public static Integer[] integerIdsEighteenth = {
            ResourceIds.flowerBackground1,
            ResourceIds.flowerBackground2
    };

    /**
     * Twenty-eight remote JPG love backgrounds numbered 3 to 30; index i names number i + 3.
     * integerIdsNineteenth holds numbers 1 and 2, giving 30 in all, with combined position k
     * showing background k + 1.
     */
    public static String[] loveBgUrls = {
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_3.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_4.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_5.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_6.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_7.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_8.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_9.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_10.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_11.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_12.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_13.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_14.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_15.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_16.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_17.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_18.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_19.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_20.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_21.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_22.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_23.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_24.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_25.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_26.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_27.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_28.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_29.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_30.jpg"
    };

    /**
     * Twenty-eight remote JPG icons with the same numbers as loveBgUrls plus an icon suffix; index
     * 0 in each names number 3. Keeping the two lists in step keeps each icon paired with the
     * background it opens.
     */
    public static String[] loveBgIconUrls = {
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_3icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_4icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_5icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_6icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_7icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_8icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_9icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_10icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_11icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_12icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_13icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_14icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_15icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_16icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_17icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_18icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_19icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_20icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_21icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_22icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_23icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_24icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_25icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_26icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_27icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_28icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_29icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/love/love_background_30icon.jpg"
    };

    /**
     * Two boxed ids, loveBackground1 and loveBackground2, the numbers loveBgUrls does not hold.
     * This array is unrelated to the sprite set intIdsNineteenth, which is an int[] of frame ids.
     */
    public static Integer[] integerIdsNineteenth = {
            ResourceIds.loveBackground1,
            ResourceIds.loveBackground2
    };

    /**
     * Same two ids as integerIdsNineteenth, in the icon-id slot of the love group, so the first
     * two love icons are the backgrounds themselves. It is a separate array object, not an alias,
     * so each one's elements change independently. intIdsTwentieth is an unrelated sprite set.
     */
    public static Integer[] integerIdsTwentieth = {
            ResourceIds.loveBackground1,
            ResourceIds.loveBackground2
    };

    /**
     * Twenty-eight remote JPG paint backgrounds numbered 3 to 30; index i names number i + 3, so
     * index 27 names 30. integerIdsTwentyFirst adds numbers 1 and 2 ahead of them, and combined
     * position k then shows background k + 1.
     */
    public static String[] paintBgUrls = {
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_3.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_4.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_5.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_6.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_7.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_8.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_9.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_10.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_11.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_12.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_13.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_14.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_15.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_16.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_17.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_18.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_19.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_20.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_21.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_22.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_23.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_24.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_25.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_26.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_27.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_28.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_29.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_30.jpg"
    };

    /**
     * Twenty-eight remote JPG icons paired by index with paintBgUrls; index 10 names the icon for
     * number 13 in this array and the background for number 13 in paintBgUrls.
     */
    public static String[] paintBgIconUrls = {
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_3icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_4icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_5icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_6icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_7icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_8icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_9icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_10icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_11icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_12icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_13icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_14icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_15icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_16icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_17icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_18icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_19icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_20icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_21icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_22icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_23icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_24icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_25icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_26icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_27icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_28icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_29icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/paint/paint_background_30icon.jpg"
    };

    /**
     * Two boxed ids, paintBackground1 and paintBackground2, ahead of the paint downloads. This
     * array is unrelated to intIdsTwentyFirst, the sprite frame set that intIdsEleventh aliases.
     */
    public static Integer[] integerIdsTwentyFirst = {
            ResourceIds.paintBackground1,
            ResourceIds.paintBackground2
    };

    /**
     * Same two paint ids as integerIdsTwentyFirst, filling the icon-id slot of the paint group, so
     * icons 1 and 2 are the full backgrounds. It is a distinct object with equal contents.
     * intIdsTwentySecond, the eleven-entry sprite set, is unrelated despite the shared ordinal.
     */
    public static Integer[] integerIdsTwentySecond = {
            ResourceIds.paintBackground1,
            ResourceIds.paintBackground2
    };

    /**
     * Twenty-eight remote JPG pattern backgrounds numbered 3 to 30; index i names number i + 3.
     * patternBgIds holds numbers 1 and 2, so combined position k shows pattern k + 1 across 30
     * positions.
     */
    public static String[] patternBgUrls = {
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_3.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_4.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_5.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_6.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_7.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_8.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_9.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_10.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_11.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_12.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_13.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_14.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_15.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_16.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_17.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_18.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_19.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_20.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_21.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_22.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_23.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_24.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_25.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_26.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_27.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_28.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_29.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_30.jpg"
    };

    /**
     * Twenty-eight remote JPG icons paired by index with patternBgUrls, both starting at number 3.
     * Index 14 names the icon for 17 here and the background for 17 there.
     */
    public static String[] patternBgIconUrls = {
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_3icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_4icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_5icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_6icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_7icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_8icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_9icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_10icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_11icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_12icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_13icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_14icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_15icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_16icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_17icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_18icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_19icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_20icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_21icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_22icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_23icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_24icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_25icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_26icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_27icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_28icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_29icon.jpg",
            "https://storage.googleapis.com/example-bucket/backgrounds/pattern/pattern_background_30icon.jpg"
    };

    /**
     * Two boxed ids, patternBackground1 and patternBackground2, which come before the pattern
     * downloads. Unlike the flower, love and paint groups, this group's id arrays are named for
     * what they hold, like the concept group's.
     */
    public static Integer[] patternBgIds = {
            ResourceIds.patternBackground1,
            ResourceIds.patternBackground2
    };

    /**
     * Same two ids as patternBgIds, so pattern icons 1 and 2 are the backgrounds themselves. These
     * are two array objects with equal contents; writing patternBgIconIds[0] leaves
     * patternBgIds[0] as it was.
     */
    public static Integer[] patternBgIconIds = {
            ResourceIds.patternBackground1,
            ResourceIds.patternBackground2
    };

    /**
     * Fifty ColorRes constants, paletteColor0 to paletteColor49, so the index equals the number in
     * the name: index 12 is paletteColor12 and index 49 is the last. swatchColorIds starts its
     * names at 1, so index i there is swatchColor(i + 1); the offset differs between the two
     * colour id arrays.
     */
    public static int[] paletteColorIds = {
            ColorRes.paletteColor0,
            ColorRes.paletteColor1,
            ColorRes.paletteColor2,
            ColorRes.paletteColor3,
            ColorRes.paletteColor4,
            ColorRes.paletteColor5,
            ColorRes.paletteColor6,
            ColorRes.paletteColor7,
            ColorRes.paletteColor8,
            ColorRes.paletteColor9,
            ColorRes.paletteColor10,
            ColorRes.paletteColor11,
            ColorRes.paletteColor12,
            ColorRes.paletteColor13,
            ColorRes.paletteColor14,
            ColorRes.paletteColor15,
            ColorRes.paletteColor16,
            ColorRes.paletteColor17,
            ColorRes.paletteColor18,
            ColorRes.paletteColor19,
            ColorRes.paletteColor20,
            ColorRes.paletteColor21,
            ColorRes.paletteColor22,
            ColorRes.paletteColor23,
            ColorRes.paletteColor24,
            ColorRes.paletteColor25,
            ColorRes.paletteColor26,
            ColorRes.paletteColor27,
            ColorRes.paletteColor28,
            ColorRes.paletteColor29,
            ColorRes.paletteColor30,
            ColorRes.paletteColor31,
            ColorRes.paletteColor32,
            ColorRes.paletteColor33,
            ColorRes.paletteColor34,
            ColorRes.paletteColor35,
            ColorRes.paletteColor36,
            ColorRes.paletteColor37,
            ColorRes.paletteColor38,
            ColorRes.paletteColor39,
            ColorRes.paletteColor40,
            ColorRes.paletteColor41,
            ColorRes.paletteColor42,
            ColorRes.paletteColor43,
            ColorRes.paletteColor44,
            ColorRes.paletteColor45,
            ColorRes.paletteColor46,
            ColorRes.paletteColor47,
            ColorRes.paletteColor48,
            ColorRes.paletteColor49
    };

    /**
     * Placeholder: the first commit lacks the sprite sets 3 to 12 the particle brush decodes (nine
     * frames each), so each reuses the frames of a later set.
     */
    public static final int[] intIdsThird = intIdsThirteenth;
    /**
     * The same array object as intIdsFourteenth, not a copy, so intIdsFourth == intIdsFourteenth
     * is true and a write to intIdsFourth[0] also changes intIdsFourteenth[0]. This declaration
     * must stay after intIdsFourteenth's: a static initializer that reads a static field by simple
     * name before its declaration is a compile error.
     */
    public static final int[] intIdsFourth = intIdsFourteenth;
    /**
     * Aliases intIdsFifteenth, so its length is 10 and its entries cycle fifteenthFrame1 to
     * fifteenthFrame5. Through this alias, intIdsSecond reads one slot, intIdsFifteenth[0], for
     * both position 2 and position 12.
     */
    public static final int[] intIdsFifth = intIdsFifteenth;
    /**
     * Points at intIdsSixteenth's nine-entry array. Because both names share one object, code that
     * swaps in new frames through either name changes what both return, including the frame any
     * reader picks by index.
     */
    public static final int[] intIdsSixth = intIdsSixteenth;
    /**
     * Same object as intIdsSeventeenth, so it has nine entries over three distinct ids.
     * intIdsSecond takes intIdsSeventh[0] at position 4 and intIdsSeventeenth[0] at position 14,
     * and both reads hit the same slot.
     */
    public static final int[] intIdsSeventh = intIdsSeventeenth;
    /**
     * Aliases intIdsEighteenth, a ten-entry array. As with the other aliases, its final modifier
     * fixes only this reference; the elements it shares with intIdsEighteenth can still be
     * overwritten.
     */
    public static final int[] intIdsEighth = intIdsEighteenth;
    /**
     * Same array object as intIdsNineteenth. It has to follow that declaration in the file, and it
     * has to come before intIdsSecond, which reads intIdsNinth[0] while the class is initialized.
     */
    public static final int[] intIdsNinth = intIdsNineteenth;
    /**
     * Points at intIdsTwentieth. This is not integerIdsTenth, the Integer[] holding fontPreview1
     * and fontPreview2; the names differ only in the int/integer prefix and point at unrelated
     * arrays.
     */
    public static final int[] intIdsTenth = intIdsTwentieth;
    /**
     * Same object as intIdsTwentyFirst. This is not integerIdsEleventh, which holds the 42 font
     * previews 3 to 44; confusing the two would give sprite frame ids where preview ids are
     * expected, and the compiler would not object.
     */
    public static final int[] intIdsEleventh = intIdsTwentyFirst;
    /**
     * Aliases the eleven-entry intIdsTwentySecond, so this set is longer than the others it is
     * listed with. After these ten aliases, intIdsSecond holds equal ids at positions 0 and 10, 1
     * and 11, up to 9 and 19. Its entries are int values copied at class initialization, so a
     * later write to intIdsTwelfth[0] does not change intIdsSecond[9].
     */
    public static final int[] intIdsTwelfth = intIdsTwentySecond;

    /**
     * Placeholder: the four text-logo tabs (TextLogoFragment "txt" 1 to 4) and the logo the visiting
     * card adds for a pick; the first commit lacks the art, so each tab shows plain placeholders.
     */
    public static Integer[] textLogosOne = {
            ResourceIds.textLogoPlaceholder,
            ResourceIds.textLogoPlaceholder,
            ResourceIds.textLogoPlaceholder,
            ResourceIds.textLogoPlaceholder
    };
    /**
     * The same Integer[] object as textLogosOne, not a copy, so all four names give the same four
     * entries. The fields are not final: assigning a new array to textLogosOne later leaves
     * textLogosTwo pointing at the old one, and only element writes are shared among the four
     * names.
     */
    public static Integer[] textLogosTwo = textLogosOne;
    /**
     * Another reference to textLogosOne's four-entry array. Its initializer reads textLogosOne by
     * simple name, so it must stay after that declaration to compile, and it sees the array only
     * because textLogosOne is initialized first.
     */
    public static Integer[] textLogosThree = textLogosOne;
    /**
     * The fourth name for the one textLogosOne array. All four tab fields have length 4, while
     * symbols, lines and logos have 8, so an index valid in the visiting card sticker tabs may be
     * out of range in a text-logo tab.
     */
    public static Integer[] textLogosFour = textLogosOne;

    /**
     * Placeholder: love stickers 1 to 8 ship with the app (loveStickerUrls starts at 9); the first
     * commit lacks their art.
     */
    public static Integer[] loveStickerIds = {
            ResourceIds.placeholder,
            ResourceIds.placeholder,
            ResourceIds.placeholder,
            ResourceIds.placeholder,
            ResourceIds.placeholder,
            ResourceIds.placeholder,
            ResourceIds.placeholder,
            ResourceIds.placeholder
    };

    /**
     * The sparkle-style icons of the editors' dots strip: the first frame of each of the 22 sprite
     * sets, so strip position i picks sprite set i.
     */
    public static final int[] intIdsSecond = {
            intIdsThird[0],
            intIdsFourth[0],
            intIdsFifth[0],
            intIdsSixth[0],
            intIdsSeventh[0],
            intIdsEighth[0],
            intIdsNinth[0],
            intIdsTenth[0],
            intIdsEleventh[0],
            intIdsTwelfth[0],
            intIdsThirteenth[0],
            intIdsFourteenth[0],
            intIdsFifteenth[0],
            intIdsSixteenth[0],
            intIdsSeventeenth[0],
            intIdsEighteenth[0],
            intIdsNineteenth[0],
            intIdsTwentieth[0],
            intIdsTwentyFirst[0],
            intIdsTwentySecond[0],
            intIdsTwentyThird[0],
            intIdsTwentyFourth[0]
    };

    /**
     * Placeholder: the visiting card's symbol, line and logo sticker tabs; the first commit lacks
     * the art, so each tab shows plain placeholders.
     */
    public static Integer[] symbols = {
            ResourceIds.symbolPlaceholder,
            ResourceIds.symbolPlaceholder,
            ResourceIds.symbolPlaceholder,
            ResourceIds.symbolPlaceholder,
            ResourceIds.symbolPlaceholder,
            ResourceIds.symbolPlaceholder,
            ResourceIds.symbolPlaceholder,
            ResourceIds.symbolPlaceholder
    };
    /**
     * Eight entries that are all one id, so every position from 0 to 7 shows the same drawable and
     * positions differ only by index. The length matches symbols and logos, so one index 0 to 7 is
     * valid in all three tab arrays.
     */
    public static Integer[] lines = {
            ResourceIds.linePlaceholder,
            ResourceIds.linePlaceholder,
            ResourceIds.linePlaceholder,
            ResourceIds.linePlaceholder,
            ResourceIds.linePlaceholder,
            ResourceIds.linePlaceholder,
            ResourceIds.linePlaceholder,
            ResourceIds.linePlaceholder
    };
    /**
     * Eight copies of one id, like symbols and lines, in an Integer[] that is neither final nor
     * shared with another field. Replacing the field or an element here affects only the logo tab
     * reader.
     */
    public static Integer[] logos = {
            ResourceIds.logoPlaceholder,
            ResourceIds.logoPlaceholder,
            ResourceIds.logoPlaceholder,
            ResourceIds.logoPlaceholder,
            ResourceIds.logoPlaceholder,
            ResourceIds.logoPlaceholder,
            ResourceIds.logoPlaceholder,
            ResourceIds.logoPlaceholder
    };

    /**
     * ShapeCropActivity's shapes, read at the same index: the frame drawn over the photo is the
     * outline of the mask that cuts it (placeholders: circle, square, diamond, triangle, heart,
     * hexagon).
     */
    public static Integer[] shapeFrames = {
            ResourceIds.shapeFrame1,
            ResourceIds.shapeFrame2,
            ResourceIds.shapeFrame3,
            ResourceIds.shapeFrame4,
            ResourceIds.shapeFrame5,
            ResourceIds.shapeFrame6
    };
    /**
     * An int[] of six mask ids, shapeMask1 to shapeMask6, paired by index with the Integer[]
     * shapeFrames; reading a frame unboxes an Integer while reading a mask does not. Both arrays
     * must keep length 6 together: adding a shape to only one makes its last index throw
     * ArrayIndexOutOfBoundsException when the same index reads the shorter array.
     */
    public static int[] shapeMasks = {
            ResourceIds.shapeMask1,
            ResourceIds.shapeMask2,
            ResourceIds.shapeMask3,
            ResourceIds.shapeMask4,
            ResourceIds.shapeMask5,
            ResourceIds.shapeMask6
    };
}
