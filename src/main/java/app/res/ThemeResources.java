/*
 * Holds lookup tables of integer attribute identifiers, one public static int array per styleable,
 * plus public static int fields that name positions inside those arrays. A reader pairs the two as
 * STYLEABLE_<n>[STYLEABLE_<n>_INDEX_<i>] to pick out one identifier. In every index field shown,
 * the stored value equals the number <i> in its own name and is below the length of array <n>. The
 * class is abstract and declares no methods, so its only state is these statics, assigned once in
 * textual order when the class is first initialized. Correctness rests entirely on the index
 * fields and the array contents staying in step.
 */
package app.res;

// Styleable attribute arrays; each STYLEABLE_<n>_INDEX_<i> field holds the position of an attribute within STYLEABLE_<n>.
public abstract class ThemeResources
{
	/**
	 * Index fields are interleaved across arrays rather than grouped by array, so search for a
	 * prefix to find every position defined for one array. For STYLEABLE_25 the fields cover 0 to
	 * 40 except 37, against an array of 41 entries. Worked example:
	 * STYLEABLE_25[STYLEABLE_25_INDEX_34] reads position 34 and yields 2130903552.
	 */
	public static int STYLEABLE_25_INDEX_34 = 34;
	/**
	 * STYLEABLE_51 has 21 entries, and the fields defined for it cover positions 0 to 16 plus 19
	 * and 20. STYLEABLE_51[STYLEABLE_51_INDEX_4] reads position 4 and yields 16843194.
	 */
	public static int STYLEABLE_51_INDEX_4 = 4;
	/**
	 * STYLEABLE_60 has three entries, so 2 is its last valid position, and
	 * STYLEABLE_60[STYLEABLE_60_INDEX_2] yields 2130903685.
	 */
	public static int STYLEABLE_60_INDEX_2 = 2;
	/**
	 * STYLEABLE_84 has 25 entries, and every position from 0 to 24 has a field. Position 8 holds
	 * 2130904063.
	 */
	public static int STYLEABLE_84_INDEX_8 = 8;
	/**
	 * STYLEABLE_87 has 62 entries, and its fields cover 0 to 51 and 54 to 61. Position 18 holds
	 * 2130903300, the fifth value after the three smaller ones and the run starting at 2130903155.
	 */
	public static int STYLEABLE_87_INDEX_18 = 18;
	public static int STYLEABLE_25_INDEX_35 = 35;
	public static int STYLEABLE_51_INDEX_5 = 5;
	public static int STYLEABLE_84_INDEX_9 = 9;
	public static int STYLEABLE_87_INDEX_19 = 19;
	public static int STYLEABLE_25_INDEX_36 = 36;
	public static int STYLEABLE_51_INDEX_6 = 6;
	public static int STYLEABLE_84_INDEX_10 = 10;
	public static int STYLEABLE_87_INDEX_20 = 20;
	/**
	 * STYLEABLE_22 has 13 entries, and its fields run from 0 to 11. Position 0 holds 16843840, the
	 * only value below 2130903040 in that array.
	 */
	public static int STYLEABLE_22_INDEX_0 = 0;
	public static int STYLEABLE_25_INDEX_38 = 38;
	public static int STYLEABLE_51_INDEX_7 = 7;
	public static int STYLEABLE_84_INDEX_11 = 11;
	public static int STYLEABLE_87_INDEX_21 = 21;
	public static int STYLEABLE_22_INDEX_1 = 1;
	public static int STYLEABLE_25_INDEX_39 = 39;
	public static int STYLEABLE_51_INDEX_8 = 8;
	public static int STYLEABLE_84_INDEX_12 = 12;
	public static int STYLEABLE_87_INDEX_22 = 22;
	public static int STYLEABLE_22_INDEX_2 = 2;
	public static int STYLEABLE_25_INDEX_40 = 40;
	public static int STYLEABLE_51_INDEX_9 = 9;
	public static int STYLEABLE_84_INDEX_13 = 13;
	public static int STYLEABLE_87_INDEX_23 = 23;
	public static int STYLEABLE_22_INDEX_3 = 3;
	public static int STYLEABLE_51_INDEX_10 = 10;
	public static int STYLEABLE_84_INDEX_14 = 14;
	public static int STYLEABLE_87_INDEX_24 = 24;
	public static int STYLEABLE_22_INDEX_4 = 4;
	/**
	 * STYLEABLE_26 has seven entries, and positions 0 to 6 each have a field here, so
	 * STYLEABLE_26_INDEX_0 leads to 2130903195.
	 */
	public static int STYLEABLE_26_INDEX_0 = 0;
	public static int STYLEABLE_51_INDEX_11 = 11;
	public static int STYLEABLE_84_INDEX_15 = 15;
	public static int STYLEABLE_87_INDEX_25 = 25;
	public static int STYLEABLE_22_INDEX_5 = 5;
	public static int STYLEABLE_26_INDEX_1 = 1;
	public static int STYLEABLE_51_INDEX_12 = 12;
	public static int STYLEABLE_84_INDEX_16 = 16;
	public static int STYLEABLE_87_INDEX_26 = 26;
	public static int STYLEABLE_22_INDEX_6 = 6;
	public static int STYLEABLE_26_INDEX_2 = 2;
	public static int STYLEABLE_51_INDEX_13 = 13;
	public static int STYLEABLE_84_INDEX_17 = 17;
	public static int STYLEABLE_87_INDEX_27 = 27;
	public static int STYLEABLE_22_INDEX_7 = 7;
	public static int STYLEABLE_26_INDEX_3 = 3;
	public static int STYLEABLE_51_INDEX_14 = 14;
	public static int STYLEABLE_84_INDEX_18 = 18;
	public static int STYLEABLE_87_INDEX_28 = 28;
	public static int STYLEABLE_22_INDEX_8 = 8;
	public static int STYLEABLE_26_INDEX_4 = 4;
	public static int STYLEABLE_51_INDEX_15 = 15;
	public static int STYLEABLE_84_INDEX_19 = 19;
	public static int STYLEABLE_87_INDEX_29 = 29;
	public static int STYLEABLE_22_INDEX_9 = 9;
	public static int STYLEABLE_26_INDEX_5 = 5;
	public static int STYLEABLE_51_INDEX_16 = 16;
	/**
	 * STYLEABLE_71 holds a single value, so 0 is its only valid position and yields 2130903141.
	 * Any larger index throws ArrayIndexOutOfBoundsException.
	 */
	public static int STYLEABLE_71_INDEX_0 = 0;
	public static int STYLEABLE_84_INDEX_20 = 20;
	public static int STYLEABLE_87_INDEX_30 = 30;
	public static int STYLEABLE_22_INDEX_10 = 10;
	public static int STYLEABLE_26_INDEX_6 = 6;
	public static int STYLEABLE_51_INDEX_19 = 19;
	public static int STYLEABLE_84_INDEX_21 = 21;
	public static int STYLEABLE_87_INDEX_31 = 31;
	public static int STYLEABLE_22_INDEX_11 = 11;
	public static int STYLEABLE_51_INDEX_20 = 20;
	public static int STYLEABLE_84_INDEX_22 = 22;
	public static int STYLEABLE_87_INDEX_32 = 32;
	/**
	 * STYLEABLE_73 has ten entries, and its fields cover every position from 0 to 9.
	 */
	public static int STYLEABLE_73_INDEX_0 = 0;
	public static int STYLEABLE_84_INDEX_23 = 23;
	public static int STYLEABLE_87_INDEX_33 = 33;
	public static int STYLEABLE_73_INDEX_1 = 1;
	public static int STYLEABLE_84_INDEX_24 = 24;
	public static int STYLEABLE_87_INDEX_34 = 34;
	/**
	 * STYLEABLE_53 has nine entries, but its fields start at 1 and run to 8. Position 1 yields
	 * 2130903347.
	 */
	public static int STYLEABLE_53_INDEX_1 = 1;
	public static int STYLEABLE_73_INDEX_2 = 2;
	public static int STYLEABLE_87_INDEX_35 = 35;
	public static int STYLEABLE_25_INDEX_0 = 0;
	public static int STYLEABLE_53_INDEX_2 = 2;
	public static int STYLEABLE_73_INDEX_3 = 3;
	/**
	 * STYLEABLE_85 has 16 entries, and its fields cover 0 to 10 plus 12 and 14. Worked example:
	 * position 12 yields 2130903498 and position 14 yields 2130904085.
	 */
	public static int STYLEABLE_85_INDEX_0 = 0;
	public static int STYLEABLE_87_INDEX_36 = 36;
	public static int STYLEABLE_25_INDEX_1 = 1;
	public static int STYLEABLE_53_INDEX_3 = 3;
	public static int STYLEABLE_73_INDEX_4 = 4;
	public static int STYLEABLE_85_INDEX_1 = 1;
	public static int STYLEABLE_87_INDEX_37 = 37;
	public static int STYLEABLE_25_INDEX_2 = 2;
	public static int STYLEABLE_53_INDEX_4 = 4;
	public static int STYLEABLE_73_INDEX_5 = 5;
	public static int STYLEABLE_85_INDEX_2 = 2;
	public static int STYLEABLE_87_INDEX_38 = 38;
	public static int STYLEABLE_25_INDEX_3 = 3;
	public static int STYLEABLE_53_INDEX_5 = 5;
	public static int STYLEABLE_73_INDEX_6 = 6;
	public static int STYLEABLE_85_INDEX_3 = 3;
	public static int STYLEABLE_87_INDEX_39 = 39;
	public static int STYLEABLE_25_INDEX_4 = 4;
	public static int STYLEABLE_53_INDEX_6 = 6;
	public static int STYLEABLE_73_INDEX_7 = 7;
	public static int STYLEABLE_85_INDEX_4 = 4;
	public static int STYLEABLE_87_INDEX_40 = 40;
	public static int STYLEABLE_25_INDEX_5 = 5;
	/**
	 * STYLEABLE_35 has two entries, so its fields stop at 1.
	 */
	public static int STYLEABLE_35_INDEX_0 = 0;
	public static int STYLEABLE_53_INDEX_7 = 7;
	public static int STYLEABLE_73_INDEX_8 = 8;
	public static int STYLEABLE_85_INDEX_5 = 5;
	public static int STYLEABLE_87_INDEX_41 = 41;
	public static int STYLEABLE_25_INDEX_6 = 6;
	public static int STYLEABLE_35_INDEX_1 = 1;
	public static int STYLEABLE_53_INDEX_8 = 8;
	public static int STYLEABLE_73_INDEX_9 = 9;
	public static int STYLEABLE_85_INDEX_6 = 6;
	public static int STYLEABLE_87_INDEX_42 = 42;
	public static int STYLEABLE_25_INDEX_7 = 7;
	public static int STYLEABLE_85_INDEX_7 = 7;
	public static int STYLEABLE_87_INDEX_43 = 43;
	public static int STYLEABLE_25_INDEX_8 = 8;
	/**
	 * STYLEABLE_54 has ten entries, and each of positions 0 to 9 has a field.
	 */
	public static int STYLEABLE_54_INDEX_0 = 0;
	public static int STYLEABLE_85_INDEX_8 = 8;
	public static int STYLEABLE_87_INDEX_44 = 44;
	public static int STYLEABLE_25_INDEX_9 = 9;
	/**
	 * STYLEABLE_37 holds only 2130903134, which is also STYLEABLE_35[0]. The same identifier can
	 * sit in several arrays at different positions, so an index field only means something
	 * together with its own array. Another example: 2130903907 is at STYLEABLE_22_INDEX_11 and at
	 * STYLEABLE_25_INDEX_36.
	 */
	public static int STYLEABLE_37_INDEX_0 = 0;
	public static int STYLEABLE_54_INDEX_1 = 1;
	public static int STYLEABLE_85_INDEX_9 = 9;
	public static int STYLEABLE_87_INDEX_45 = 45;
	public static int STYLEABLE_25_INDEX_10 = 10;
	public static int STYLEABLE_54_INDEX_2 = 2;
	public static int STYLEABLE_85_INDEX_10 = 10;
	public static int STYLEABLE_87_INDEX_46 = 46;
	public static int STYLEABLE_25_INDEX_11 = 11;
	/**
	 * STYLEABLE_38 has two entries, so its fields cover positions 0 and 1.
	 */
	public static int STYLEABLE_38_INDEX_0 = 0;
	public static int STYLEABLE_54_INDEX_3 = 3;
	/**
	 * STYLEABLE_77 has eight entries, covered by fields 0 to 7. Position 0 holds 16843039.
	 */
	public static int STYLEABLE_77_INDEX_0 = 0;
	public static int STYLEABLE_85_INDEX_12 = 12;
	public static int STYLEABLE_87_INDEX_47 = 47;
	public static int STYLEABLE_25_INDEX_12 = 12;
	public static int STYLEABLE_38_INDEX_1 = 1;
	public static int STYLEABLE_54_INDEX_4 = 4;
	public static int STYLEABLE_77_INDEX_1 = 1;
	public static int STYLEABLE_85_INDEX_14 = 14;
	public static int STYLEABLE_87_INDEX_48 = 48;
	public static int STYLEABLE_25_INDEX_13 = 13;
	public static int STYLEABLE_54_INDEX_5 = 5;
	public static int STYLEABLE_77_INDEX_2 = 2;
	public static int STYLEABLE_87_INDEX_49 = 49;
	public static int STYLEABLE_25_INDEX_14 = 14;
	public static int STYLEABLE_54_INDEX_6 = 6;
	public static int STYLEABLE_77_INDEX_3 = 3;
	/**
	 * STYLEABLE_86 holds the single value 2130904111 at position 0.
	 */
	public static int STYLEABLE_86_INDEX_0 = 0;
	public static int STYLEABLE_87_INDEX_50 = 50;
	public static int STYLEABLE_25_INDEX_15 = 15;
	public static int STYLEABLE_54_INDEX_7 = 7;
	public static int STYLEABLE_77_INDEX_4 = 4;
	public static int STYLEABLE_87_INDEX_51 = 51;
	public static int STYLEABLE_25_INDEX_16 = 16;
	/**
	 * STYLEABLE_41 has three entries: position 0 is 16843017, position 1 is 16843264 and position
	 * 2 is 2130903515.
	 */
	public static int STYLEABLE_41_INDEX_0 = 0;
	public static int STYLEABLE_54_INDEX_8 = 8;
	public static int STYLEABLE_77_INDEX_5 = 5;
	/**
	 * Position 0 of STYLEABLE_87 holds 16842766. The fields for that array start here and continue
	 * to 61.
	 */
	public static int STYLEABLE_87_INDEX_0 = 0;
	public static int STYLEABLE_87_INDEX_54 = 54;
	public static int STYLEABLE_25_INDEX_17 = 17;
	public static int STYLEABLE_41_INDEX_1 = 1;
	public static int STYLEABLE_54_INDEX_9 = 9;
	public static int STYLEABLE_77_INDEX_6 = 6;
	public static int STYLEABLE_87_INDEX_1 = 1;
	public static int STYLEABLE_87_INDEX_55 = 55;
	public static int STYLEABLE_25_INDEX_18 = 18;
	public static int STYLEABLE_41_INDEX_2 = 2;
	public static int STYLEABLE_77_INDEX_7 = 7;
	public static int STYLEABLE_87_INDEX_2 = 2;
	public static int STYLEABLE_87_INDEX_56 = 56;
	public static int STYLEABLE_25_INDEX_19 = 19;
	public static int STYLEABLE_87_INDEX_3 = 3;
	public static int STYLEABLE_87_INDEX_57 = 57;
	public static int STYLEABLE_25_INDEX_20 = 20;
	/**
	 * STYLEABLE_56 and STYLEABLE_57 list the same two values but are separate array objects.
	 * Comparing them with == gives false, while Arrays.equals gives true, and each has its own
	 * pair of index fields.
	 */
	public static int STYLEABLE_56_INDEX_0 = 0;
	public static int STYLEABLE_87_INDEX_4 = 4;
	public static int STYLEABLE_87_INDEX_58 = 58;
	public static int STYLEABLE_25_INDEX_21 = 21;
	public static int STYLEABLE_56_INDEX_1 = 1;
	public static int STYLEABLE_87_INDEX_5 = 5;
	public static int STYLEABLE_87_INDEX_59 = 59;
	public static int STYLEABLE_25_INDEX_22 = 22;
	public static int STYLEABLE_87_INDEX_6 = 6;
	public static int STYLEABLE_87_INDEX_60 = 60;
	public static int STYLEABLE_25_INDEX_23 = 23;
	public static int STYLEABLE_57_INDEX_0 = 0;
	public static int STYLEABLE_87_INDEX_7 = 7;
	public static int STYLEABLE_87_INDEX_61 = 61;
	public static int STYLEABLE_25_INDEX_24 = 24;
	public static int STYLEABLE_57_INDEX_1 = 1;
	public static int STYLEABLE_87_INDEX_8 = 8;
	public static int STYLEABLE_25_INDEX_25 = 25;
	public static int STYLEABLE_87_INDEX_9 = 9;
	/**
	 * STYLEABLE_88 has three entries, covered by fields 0 to 2. Position 0 holds 16842804.
	 */
	public static int STYLEABLE_88_INDEX_0 = 0;
	public static int STYLEABLE_25_INDEX_26 = 26;
	/**
	 * STYLEABLE_58 has two entries, 2130903907 and 2130903910, which also appear together in
	 * several other arrays at other positions.
	 */
	public static int STYLEABLE_58_INDEX_0 = 0;
	public static int STYLEABLE_84_INDEX_0 = 0;
	public static int STYLEABLE_87_INDEX_10 = 10;
	public static int STYLEABLE_88_INDEX_1 = 1;
	/**
	 * STYLEABLE_19 has seven entries, covered by fields 0 to 6. Position 6 holds 2130904179.
	 */
	public static int STYLEABLE_19_INDEX_0 = 0;
	public static int STYLEABLE_25_INDEX_27 = 27;
	public static int STYLEABLE_58_INDEX_1 = 1;
	public static int STYLEABLE_84_INDEX_1 = 1;
	public static int STYLEABLE_87_INDEX_11 = 11;
	public static int STYLEABLE_88_INDEX_2 = 2;
	public static int STYLEABLE_19_INDEX_1 = 1;
	public static int STYLEABLE_25_INDEX_28 = 28;
	/**
	 * STYLEABLE_50 holds the single value 16843296.
	 */
	public static int STYLEABLE_50_INDEX_0 = 0;
	public static int STYLEABLE_84_INDEX_2 = 2;
	public static int STYLEABLE_87_INDEX_12 = 12;
	public static int STYLEABLE_19_INDEX_2 = 2;
	public static int STYLEABLE_25_INDEX_29 = 29;
	/**
	 * STYLEABLE_59 has two entries, and positions 0 and 1 both have fields.
	 */
	public static int STYLEABLE_59_INDEX_0 = 0;
	public static int STYLEABLE_84_INDEX_3 = 3;
	public static int STYLEABLE_87_INDEX_13 = 13;
	public static int STYLEABLE_19_INDEX_3 = 3;
	public static int STYLEABLE_25_INDEX_30 = 30;
	public static int STYLEABLE_51_INDEX_0 = 0;
	public static int STYLEABLE_59_INDEX_1 = 1;
	public static int STYLEABLE_84_INDEX_4 = 4;
	public static int STYLEABLE_87_INDEX_14 = 14;
	public static int STYLEABLE_19_INDEX_4 = 4;
	public static int STYLEABLE_25_INDEX_31 = 31;
	public static int STYLEABLE_51_INDEX_1 = 1;
	public static int STYLEABLE_84_INDEX_5 = 5;
	public static int STYLEABLE_87_INDEX_15 = 15;
	public static int STYLEABLE_19_INDEX_5 = 5;
	public static int STYLEABLE_25_INDEX_32 = 32;
	public static int STYLEABLE_51_INDEX_2 = 2;
	/**
	 * STYLEABLE_60 repeats the two values of STYLEABLE_59 one slot later, after 16842804. So the
	 * same identifier 2130903685 is at position 1 in one array and position 2 in the other.
	 */
	public static int STYLEABLE_60_INDEX_0 = 0;
	public static int STYLEABLE_84_INDEX_6 = 6;
	public static int STYLEABLE_87_INDEX_16 = 16;
	public static int STYLEABLE_19_INDEX_6 = 6;
	public static int STYLEABLE_25_INDEX_33 = 33;
	public static int STYLEABLE_51_INDEX_3 = 3;
	public static int STYLEABLE_60_INDEX_1 = 1;
	public static int STYLEABLE_84_INDEX_7 = 7;
	/**
	 * Each index field is a standalone constant initializer, so declaration order among these
	 * fields does not change any value read afterwards.
	 */
	public static int STYLEABLE_87_INDEX_17 = 17;
	
	/**
	 * Every array lists its values in strictly ascending order. In the mixed arrays, that places
	 * all values below 2130903040 before the larger ones. Inserting or removing a value shifts
	 * every later position, so each index field for that array past the change would then point at
	 * a different identifier.
	 */
	public static int[] STYLEABLE_1 = new int[] {2130903116, 2130903123, 2130903124, 2130903270, 2130903271, 2130903272, 2130903273, 2130903274, 2130903275, 2130903344, 2130903371, 2130903372, 2130903421, 2130903528, 2130903534, 2130903542, 2130903543, 2130903546, 2130903560, 2130903580, 2130903706, 2130903785, 2130903839, 2130903858, 2130903859, 2130904036, 2130904039, 2130904134, 2130904145 };
	public static int[] STYLEABLE_2 = new int[] {16842931 };
	public static int[] STYLEABLE_3 = new int[] {16843071 };
	/**
	 * STYLEABLE_4 is an empty array, not null. Its length is 0, so indexing it at any position
	 * throws ArrayIndexOutOfBoundsException, and no index field refers to it.
	 */
	public static int[] STYLEABLE_4 = new int[] { };
	public static int[] STYLEABLE_5 = new int[] {2130903116, 2130903123, 2130903233, 2130903528, 2130904039, 2130904145 };
	public static int[] STYLEABLE_6 = new int[] {2130903445, 2130903563 };
	public static int[] STYLEABLE_7 = new int[] {16842994, 2130903175, 2130903176, 2130903695, 2130903696, 2130903779, 2130903946, 2130903948 };
	/**
	 * STYLEABLE_8 and STYLEABLE_79 contain the same six values in the same order, yet they are
	 * distinct objects.
	 */
	public static int[] STYLEABLE_8 = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
	public static int[] STYLEABLE_9 = new int[] {16842960, 16843161 };
	public static int[] STYLEABLE_10 = new int[] {16843161, 16843849, 16843850, 16843851 };
	public static int[] STYLEABLE_11 = new int[] {16842964, 16843919, 16844096, 2130903421, 2130903446, 2130903680, 2130903681, 2130904001 };
	public static int[] STYLEABLE_12 = new int[] {2130903995, 2130903996, 2130903998, 2130903999 };
	public static int[] STYLEABLE_13 = new int[] {2130903677, 2130903678 };
	public static int[] STYLEABLE_14 = new int[] {16843033, 2130903986, 2130904132, 2130904133 };
	public static int[] STYLEABLE_15 = new int[] {16843074, 2130904129, 2130904130, 2130904131 };
	public static int[] STYLEABLE_16 = new int[] {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
	public static int[] STYLEABLE_17 = new int[] {16842804, 2130903110, 2130903111, 2130903112, 2130903113, 2130903114, 2130903386, 2130903387, 2130903388, 2130903389, 2130903391, 2130903392, 2130903393, 2130903394, 2130903474, 2130903498, 2130903507, 2130903604, 2130903685, 2130904085, 2130904113 };
	/**
	 * STYLEABLE_18 is the longest array here. It still keeps strictly ascending order, with its
	 * two smaller values first.
	 */
	public static int[] STYLEABLE_18 = new int[] {16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903077, 2130903084, 2130903085, 2130903086, 2130903087, 2130903109, 2130903150, 2130903168, 2130903169, 2130903170, 2130903171, 2130903172, 2130903178, 2130903179, 2130903193, 2130903200, 2130903239, 2130903240, 2130903241, 2130903242, 2130903243, 2130903244, 2130903245, 2130903252, 2130903253, 2130903260, 2130903283, 2130903361, 2130903366, 2130903367, 2130903376, 2130903378, 2130903396, 2130903397, 2130903417, 2130903418, 2130903420, 2130903542, 2130903558, 2130903691, 2130903692, 2130903693, 2130903694, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903810, 2130903811, 2130903812, 2130903838, 2130903840, 2130903863, 2130903866, 2130903867, 2130903868, 2130903895, 2130903900, 2130903902, 2130903903, 2130903960, 2130903961, 2130904051, 2130904096, 2130904098, 2130904099, 2130904100, 2130904102, 2130904103, 2130904104, 2130904105, 2130904108, 2130904109, 2130904147, 2130904148, 2130904149, 2130904150, 2130904180, 2130904197, 2130904198, 2130904199, 2130904200, 2130904201, 2130904202, 2130904203, 2130904204, 2130904205, 2130904206 };
	public static int[] STYLEABLE_19 = new int[] {2130903117, 2130903127, 2130903129, 2130903544, 2130903749, 2130903790, 2130904179 };
	public static int[] STYLEABLE_20 = new int[] {2130903125, 2130903421, 2130903456, 2130903457, 2130903458, 2130903459, 2130903460, 2130903535, 2130903803, 2130903805, 2130903806 };
	public static int[] STYLEABLE_21 = new int[] {2130903125, 2130903421, 2130903572, 2130903575, 2130903577, 2130903578, 2130903581, 2130903593, 2130903594, 2130903595, 2130903603, 2130903758 };
	public static int[] STYLEABLE_22 = new int[] {16843840, 2130903125, 2130903136, 2130903137, 2130903138, 2130903139, 2130903140, 2130903142, 2130903143, 2130903144, 2130903520, 2130903907, 2130903910 };
	public static int[] STYLEABLE_23 = new int[] {2130903094 };
	public static int[] STYLEABLE_24 = new int[] {16843071, 16843072, 2130903182, 2130903183, 2130903184, 2130903186, 2130903187, 2130903188, 2130903276, 2130903277, 2130903278, 2130903279, 2130903280 };
	/**
	 * STYLEABLE_25 has 41 entries, positions 0 to 40. The first six are the smaller values.
	 * Position 40 is the last and yields 2130904114.
	 */
	public static int[] STYLEABLE_25 = new int[] {16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903196, 2130903197, 2130903198, 2130903199, 2130903201, 2130903202, 2130903203, 2130903205, 2130903206, 2130903207, 2130903208, 2130903209, 2130903210, 2130903211, 2130903216, 2130903217, 2130903218, 2130903220, 2130903226, 2130903227, 2130903228, 2130903229, 2130903230, 2130903231, 2130903232, 2130903434, 2130903533, 2130903547, 2130903552, 2130903875, 2130903907, 2130903910, 2130903941, 2130904110, 2130904114 };
	public static int[] STYLEABLE_26 = new int[] {2130903195, 2130903212, 2130903213, 2130903214, 2130903906, 2130903949, 2130903951 };
	public static int[] STYLEABLE_27 = new int[] {2130903236, 2130903237, 2130903281, 2130903447, 2130903448, 2130903449, 2130903450, 2130903451, 2130903452, 2130903453, 2130903753, 2130903890, 2130903892, 2130904002, 2130904134, 2130904135, 2130904146 };
	public static int[] STYLEABLE_28 = new int[] {2130903613, 2130903614 };
	public static int[] STYLEABLE_29 = new int[] {16843173, 16843551, 16844359, 2130903095, 2130903600 };
	public static int[] STYLEABLE_30 = new int[] {16843015, 2130903173, 2130903180, 2130903181 };
	public static int[] STYLEABLE_31 = new int[] {2130903599, 2130904000 };
	public static int[] STYLEABLE_32 = new int[] {16842931, 2130903610, 2130903611, 2130903612, 2130903657, 2130903669, 2130903670 };
	public static int[] STYLEABLE_33 = new int[] {2130903106, 2130903107, 2130903130, 2130903238, 2130903390, 2130903518, 2130903959, 2130904117 };
	public static int[] STYLEABLE_34 = new int[] {2130903421, 2130903454, 2130903533, 2130903941, 2130903947 };
	public static int[] STYLEABLE_35 = new int[] {2130903134, 2130903135 };
	public static int[] STYLEABLE_36 = new int[] {16842766, 2130903125, 2130903126, 2130903149, 2130903421, 2130903434, 2130903461, 2130903462, 2130903533, 2130903545, 2130903751, 2130903856, 2130903875, 2130903907, 2130903910, 2130903941, 2130904175 };
	public static int[] STYLEABLE_37 = new int[] {2130903134 };
	public static int[] STYLEABLE_38 = new int[] {2130903589, 2130903687 };
	public static int[] STYLEABLE_39 = new int[] {2130903499, 2130903500, 2130903501, 2130903502, 2130903503, 2130903504, 2130903505 };
	public static int[] STYLEABLE_40 = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130903497, 2130903506, 2130903507, 2130903508, 2130904172 };
	public static int[] STYLEABLE_41 = new int[] {16843017, 16843264, 2130903515 };
	public static int[] STYLEABLE_42 = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
	public static int[] STYLEABLE_43 = new int[] {16843173, 16844052 };
	public static int[] STYLEABLE_44 = new int[] {2130903803, 2130903805, 2130903806 };
	public static int[] STYLEABLE_45 = new int[] {16842927, 16842948, 16843046, 16843047, 16843048, 2130903372, 2130903377, 2130903757, 2130903939 };
	public static int[] STYLEABLE_46 = new int[] {16842931, 16842996, 16842997, 16843137 };
	public static int[] STYLEABLE_47 = new int[] {16843436, 16843437 };
	public static int[] STYLEABLE_48 = new int[] {2130903118, 2130903119, 2130903120, 2130903121 };
	public static int[] STYLEABLE_49 = new int[] {2130903726, 2130903727, 2130903728, 2130903729, 2130903730 };
	public static int[] STYLEABLE_50 = new int[] {16843296 };
	/**
	 * STYLEABLE_51 has 21 entries. Position 20, its last, yields 2130904033, matching
	 * STYLEABLE_51_INDEX_20.
	 */
	public static int[] STYLEABLE_51 = new int[] {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903125, 2130903126, 2130903290, 2130903421, 2130903546, 2130903548, 2130903549, 2130903550, 2130903553, 2130903554, 2130903875, 2130903907, 2130903910, 2130904032, 2130904033 };
	public static int[] STYLEABLE_52 = new int[] {2130903194, 2130903906, 2130903951 };
	public static int[] STYLEABLE_53 = new int[] {16843277, 2130903347, 2130903348, 2130903349, 2130903350, 2130903865, 2130904207, 2130904208, 2130904209 };
	public static int[] STYLEABLE_54 = new int[] {16843191, 16843192, 16843193, 16843194, 2130903573, 2130903582, 2130903583, 2130903590, 2130903591, 2130903595 };
	public static int[] STYLEABLE_55 = new int[] {16843237, 2130903185, 2130903196, 2130903198, 2130903875, 2130903907, 2130903910, 2130903997, 2130904032, 2130904033 };
	public static int[] STYLEABLE_56 = new int[] {2130903180, 2130904176 };
	public static int[] STYLEABLE_57 = new int[] {2130903180, 2130904176 };
	public static int[] STYLEABLE_58 = new int[] {2130903907, 2130903910 };
	public static int[] STYLEABLE_59 = new int[] {16844159, 2130903685 };
	public static int[] STYLEABLE_60 = new int[] {16842804, 16844159, 2130903685 };
	public static int[] STYLEABLE_61 = new int[] {16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
	public static int[] STYLEABLE_62 = new int[] {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903073, 2130903075, 2130903098, 2130903269, 2130903553, 2130903554, 2130903791, 2130903934, 2130904152 };
	public static int[] STYLEABLE_63 = new int[] {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903855, 2130904034 };
	public static int[] STYLEABLE_64 = new int[] {16842964, 16842973, 16843039, 2130903421, 2130903527, 2130903572, 2130903574, 2130903576, 2130903577, 2130903578, 2130903579, 2130903582, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903588, 2130903592, 2130903595, 2130903758 };
	public static int[] STYLEABLE_65 = new int[] {16843126, 16843465, 2130903800 };
	public static int[] STYLEABLE_66 = new int[] {2130903994 };
	public static int[] STYLEABLE_67 = new int[] {2130904178 };
	public static int[] STYLEABLE_68 = new int[] {2130903802, 2130903808 };
	public static int[] STYLEABLE_69 = new int[] {16842948, 16842987, 16842993, 2130903466, 2130903467, 2130903468, 2130903469, 2130903470, 2130903608, 2130903874, 2130903958, 2130903987 };
	public static int[] STYLEABLE_70 = new int[] {2130903566 };
	public static int[] STYLEABLE_71 = new int[] {2130903141 };
	public static int[] STYLEABLE_72 = new int[] {16842970, 16843039, 16843296, 16843364, 2130903226, 2130903261, 2130903352, 2130903521, 2130903555, 2130903605, 2130903860, 2130903861, 2130903893, 2130903894, 2130904035, 2130904043, 2130904182 };
	public static int[] STYLEABLE_73 = new int[] {2130903285, 2130903286, 2130903287, 2130903288, 2130903289, 2130903291, 2130903292, 2130903293, 2130903294, 2130903295 };
	public static int[] STYLEABLE_74 = new int[] {2130903907, 2130903910, 2130904032, 2130904033 };
	public static int[] STYLEABLE_75 = new int[] {16842766, 16842788, 16843078, 16843486, 16843487, 2130903522, 2130903523, 2130903601, 2130903602, 2130904118, 2130904119, 2130904120, 2130904126, 2130904127, 2130904128, 2130904158, 2130904159, 2130904160, 2130904161 };
	public static int[] STYLEABLE_76 = new int[] {2130903954, 2130903955, 2130903956 };
	public static int[] STYLEABLE_77 = new int[] {16843039, 2130903074, 2130903102, 2130903122, 2130903125, 2130903126, 2130903421, 2130903747 };
	public static int[] STYLEABLE_78 = new int[] {16842930, 16843126, 16843131, 16843362, 2130903839 };
	public static int[] STYLEABLE_79 = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
	public static int[] STYLEABLE_80 = new int[] {16843161 };
	public static int[] STYLEABLE_81 = new int[] {16843044, 16843045, 16843074, 2130903944, 2130903966, 2130904047, 2130904048, 2130904052, 2130904121, 2130904122, 2130904123, 2130904157, 2130904162, 2130904163 };
	public static int[] STYLEABLE_82 = new int[] {2130904176 };
	public static int[] STYLEABLE_83 = new int[] {16842754, 16842994, 16843087 };
	/**
	 * STYLEABLE_84 runs consecutively from 2130904055 to 2130904076 and then continues at
	 * 2130904078. So STYLEABLE_84_INDEX_21 yields 2130904076 and STYLEABLE_84_INDEX_22 yields
	 * 2130904078.
	 */
	public static int[] STYLEABLE_84 = new int[] {2130904055, 2130904056, 2130904057, 2130904058, 2130904059, 2130904060, 2130904061, 2130904062, 2130904063, 2130904064, 2130904065, 2130904066, 2130904067, 2130904068, 2130904069, 2130904070, 2130904071, 2130904072, 2130904073, 2130904074, 2130904075, 2130904076, 2130904078, 2130904079, 2130904080 };
	public static int[] STYLEABLE_85 = new int[] {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903498, 2130903507, 2130904085, 2130904113 };
	public static int[] STYLEABLE_86 = new int[] {2130904111 };
	/**
	 * STYLEABLE_87 has 62 entries. Position 61, its last, yields 2130904042, matching
	 * STYLEABLE_87_INDEX_61. Positions 52 and 53 hold 2130903907 and 2130903910.
	 */
	public static int[] STYLEABLE_87 = new int[] {16842766, 16842906, 16843088, 2130903155, 2130903156, 2130903157, 2130903158, 2130903159, 2130903160, 2130903161, 2130903162, 2130903163, 2130903164, 2130903165, 2130903296, 2130903297, 2130903298, 2130903299, 2130903300, 2130903301, 2130903426, 2130903427, 2130903428, 2130903429, 2130903430, 2130903431, 2130903438, 2130903439, 2130903440, 2130903441, 2130903442, 2130903443, 2130903444, 2130903529, 2130903530, 2130903531, 2130903532, 2130903538, 2130903539, 2130903540, 2130903541, 2130903813, 2130903814, 2130903815, 2130903816, 2130903817, 2130903833, 2130903834, 2130903835, 2130903852, 2130903853, 2130903854, 2130903907, 2130903910, 2130903989, 2130903990, 2130903991, 2130903992, 2130903993, 2130904040, 2130904041, 2130904042 };
	public static int[] STYLEABLE_88 = new int[] {16842804, 2130903432, 2130903433 };
	public static int[] STYLEABLE_89 = new int[] {16842927, 16843072, 2130903174, 2130903234, 2130903235, 2130903270, 2130903271, 2130903272, 2130903273, 2130903274, 2130903275, 2130903706, 2130903707, 2130903748, 2130903758, 2130903783, 2130903784, 2130903839, 2130904036, 2130904037, 2130904038, 2130904134, 2130904136, 2130904137, 2130904138, 2130904139, 2130904140, 2130904141, 2130904143, 2130904144 };
	public static int[] STYLEABLE_90 = new int[] {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903125 };
	public static int[] STYLEABLE_91 = new int[] {16842752, 16842970, 2130903804, 2130903807, 2130904115 };
	public static int[] STYLEABLE_92 = new int[] {16842964, 2130903125, 2130903126 };
	public static int[] STYLEABLE_93 = new int[] {16842948 };
	/**
	 * STYLEABLE_94 is the final table. Its three values ascend like those of every other array.
	 */
	public static int[] STYLEABLE_94 = new int[] {16842960, 16842994, 16842995 };
}
