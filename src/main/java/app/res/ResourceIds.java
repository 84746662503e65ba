/*
 * Holds two kinds of public constants that are meant to be used together: int arrays that each
 * list a set of attribute ids, and int constants whose value is a position inside one of those
 * arrays. A constant named STYLEABLE_n_INDEX_k holds k and pairs with the array STYLEABLE_n, so
 * that STYLEABLE_n[k] yields one id. For example, STYLEABLE_29[STYLEABLE_29_INDEX_15] is
 * STYLEABLE_29[15], which is 2130968796. The class has no methods and no instance state, so no
 * call order applies and readers only read fields. Each position is meaningful only against the
 * array whose number it carries, and must stay below that array's length.
 */
package app.res;

// Styleable attribute id sets, and the positions of single attributes within those sets.
public final class ResourceIds {
	/**
	 * Every INDEX field here is a compile-time constant, a static final int initialised by a
	 * literal, so javac copies its value into each class that reads it. After a value here
	 * changes, every class that uses it must be recompiled, or it keeps the old number.
	 * STYLEABLE_22 has 17 entries, positions 0 to 16, and position 14 selects 2130969545.
	 */
	public static final int STYLEABLE_22_INDEX_14 = 14;

	/**
	 * Constants for one array are spread across the class rather than grouped. STYLEABLE_29
	 * positions 15 to 41 are declared first, and positions 0 to 14 come much further down.
	 * Reordering the declarations changes nothing at run time, because each one is a
	 * self-contained literal that depends on no other field during class initialisation.
	 */
	public static final int STYLEABLE_29_INDEX_15 = 15;

	/**
	 * STYLEABLE_34 has 24 entries, so its valid positions are 0 to 23, and 13 selects 2130969155.
	 * Nothing checks that a position fits its array before the read. A value of 24 or more, or a
	 * negative one, used against this array throws ArrayIndexOutOfBoundsException only at the
	 * moment of access.
	 */
	public static final int STYLEABLE_34_INDEX_13 = 13;

	public static final int STYLEABLE_54_INDEX_1 = 1;

	/**
	 * 21 is the highest valid position of STYLEABLE_74, whose 22 entries end with 2130969888. If
	 * an entry were inserted into or removed from that array before this slot, this constant and
	 * every other position past the change would have to shift by the same amount to keep
	 * selecting the same id.
	 */
	public static final int STYLEABLE_74_INDEX_21 = 21;

	public static final int STYLEABLE_82_INDEX_1 = 1;

	public static final int STYLEABLE_101_INDEX_0 = 0;

	public static final int STYLEABLE_115_INDEX_2 = 2;

	public static final int STYLEABLE_131_INDEX_0 = 0;

	/**
	 * Traced through STYLEABLE_132: its first line holds positions 0 to 8, and the following lines
	 * hold 9 to 24, 25 to 32, 33 to 40, 41 to 48 and 49 to 56. Position 50 is therefore the second
	 * value on the line that starts at 49, which is 2130969554.
	 */
	public static final int STYLEABLE_132_INDEX_50 = 50;

	public static final int STYLEABLE_22_INDEX_15 = 15;

	public static final int STYLEABLE_29_INDEX_16 = 16;

	public static final int STYLEABLE_34_INDEX_14 = 14;

	public static final int STYLEABLE_54_INDEX_2 = 2;

	public static final int STYLEABLE_101_INDEX_1 = 1;

	public static final int STYLEABLE_115_INDEX_3 = 3;

	/**
	 * Positions 49 to 59 of STYLEABLE_132 are each named by their own constant. Position 51 reads
	 * 2130969555, one more than the value at position 50, because that run of the array holds
	 * consecutive numbers.
	 */
	public static final int STYLEABLE_132_INDEX_51 = 51;

	public static final int STYLEABLE_22_INDEX_16 = 16;

	public static final int STYLEABLE_29_INDEX_17 = 17;

	public static final int STYLEABLE_34_INDEX_15 = 15;

	public static final int STYLEABLE_75_INDEX_0 = 0;

	public static final int STYLEABLE_83_INDEX_0 = 0;

	public static final int STYLEABLE_101_INDEX_2 = 2;

	public static final int STYLEABLE_115_INDEX_4 = 4;

	/**
	 * Position 0 of STYLEABLE_132 is 16842766, the smallest value in that array. Its 72 entries
	 * rise strictly from there, so each value's position also equals the count of smaller values
	 * in the array. That order would let java.util.Arrays.binarySearch locate a value in it.
	 */
	public static final int STYLEABLE_132_INDEX_0 = 0;

	public static final int STYLEABLE_132_INDEX_52 = 52;

	public static final int STYLEABLE_29_INDEX_18 = 18;

	public static final int STYLEABLE_34_INDEX_16 = 16;

	public static final int STYLEABLE_75_INDEX_1 = 1;

	public static final int STYLEABLE_83_INDEX_1 = 1;

	public static final int STYLEABLE_101_INDEX_3 = 3;

	public static final int STYLEABLE_115_INDEX_5 = 5;

	public static final int STYLEABLE_132_INDEX_1 = 1;

	public static final int STYLEABLE_132_INDEX_53 = 53;

	/**
	 * Some positions are written in hexadecimal, as here and for STYLEABLE_11, 13, 20 and 24. 0x0
	 * and 0 are the same int, so the form of the literal has no effect on the value.
	 * STYLEABLE_20_INDEX_10 written as 0xa is simply 10.
	 */
	public static final int STYLEABLE_23_INDEX_0 = 0x0;

	public static final int STYLEABLE_29_INDEX_19 = 19;

	public static final int STYLEABLE_34_INDEX_17 = 17;

	public static final int STYLEABLE_75_INDEX_2 = 2;

	public static final int STYLEABLE_101_INDEX_4 = 4;

	public static final int STYLEABLE_115_INDEX_6 = 6;

	public static final int STYLEABLE_132_INDEX_2 = 2;

	public static final int STYLEABLE_132_INDEX_54 = 54;

	public static final int STYLEABLE_23_INDEX_1 = 0x1;

	public static final int STYLEABLE_29_INDEX_20 = 20;

	public static final int STYLEABLE_34_INDEX_18 = 18;

	public static final int STYLEABLE_75_INDEX_3 = 3;

	public static final int STYLEABLE_101_INDEX_5 = 5;

	public static final int STYLEABLE_115_INDEX_7 = 7;

	public static final int STYLEABLE_132_INDEX_3 = 3;

	public static final int STYLEABLE_132_INDEX_55 = 55;

	public static final int STYLEABLE_20_INDEX_0 = 0x0;

	/**
	 * STYLEABLE_23 holds exactly three entries, 16843072, 2130968915 and 2130969226. Positions
	 * 0x0, 0x1 and 0x2 therefore cover it completely, and 0x2 selects its last id, 2130969226. Any
	 * position of 3 or more on this array is out of bounds.
	 */
	public static final int STYLEABLE_23_INDEX_2 = 0x2;

	public static final int STYLEABLE_29_INDEX_21 = 21;

	public static final int STYLEABLE_34_INDEX_19 = 19;

	public static final int STYLEABLE_85_INDEX_0 = 0;

	public static final int STYLEABLE_101_INDEX_6 = 6;

	public static final int STYLEABLE_115_INDEX_8 = 8;

	public static final int STYLEABLE_132_INDEX_4 = 4;

	public static final int STYLEABLE_132_INDEX_56 = 56;

	/**
	 * STYLEABLE_20 has 22 entries, and this class names every position from 0 to 21 for it, so
	 * each of its ids has a matching constant. Hexadecimal stops after 0x13, which is 19, and
	 * positions 20 and 21 are written in decimal. Position 15, written 0xf, reads 2130969185.
	 */
	public static final int STYLEABLE_20_INDEX_1 = 0x1;

	public static final int STYLEABLE_29_INDEX_22 = 22;

	public static final int STYLEABLE_34_INDEX_20 = 20;

	public static final int STYLEABLE_76_INDEX_1 = 1;

	public static final int STYLEABLE_85_INDEX_1 = 1;

	public static final int STYLEABLE_101_INDEX_7 = 7;

	public static final int STYLEABLE_115_INDEX_9 = 9;

	public static final int STYLEABLE_132_INDEX_5 = 5;

	public static final int STYLEABLE_132_INDEX_57 = 57;

	public static final int STYLEABLE_20_INDEX_2 = 0x2;

	/**
	 * STYLEABLE_24 holds 24 entries. Constants here name positions 0 to 21 and 23, but none names
	 * position 22. Position 0 yields 16843039. STYLEABLE_24 and STYLEABLE_117 both begin with the
	 * same five ids, so positions 0 to 4 read equal values on either array, and from position 5 on
	 * they differ.
	 */
	public static final int STYLEABLE_24_INDEX_0 = 0;

	public static final int STYLEABLE_29_INDEX_23 = 23;

	public static final int STYLEABLE_34_INDEX_21 = 21;

	/**
	 * The same id can sit at different positions in different arrays. 2130969543 is
	 * STYLEABLE_60[3] but STYLEABLE_24[17], because STYLEABLE_24 repeats all seven entries of
	 * STYLEABLE_60 at positions 14 to 20. STYLEABLE_60_INDEX_3 used with STYLEABLE_24 would
	 * instead read 2130968666.
	 */
	public static final int STYLEABLE_60_INDEX_3 = 3;

	public static final int STYLEABLE_76_INDEX_2 = 2;

	public static final int STYLEABLE_85_INDEX_2 = 2;

	public static final int STYLEABLE_101_INDEX_8 = 8;

	public static final int STYLEABLE_132_INDEX_6 = 6;

	public static final int STYLEABLE_132_INDEX_58 = 58;

	public static final int STYLEABLE_20_INDEX_3 = 0x3;

	public static final int STYLEABLE_24_INDEX_1 = 1;

	public static final int STYLEABLE_29_INDEX_24 = 24;

	public static final int STYLEABLE_34_INDEX_22 = 22;

	public static final int STYLEABLE_60_INDEX_4 = 4;

	public static final int STYLEABLE_76_INDEX_3 = 3;

	public static final int STYLEABLE_101_INDEX_9 = 9;

	public static final int STYLEABLE_132_INDEX_7 = 7;

	public static final int STYLEABLE_132_INDEX_59 = 59;

	public static final int STYLEABLE_20_INDEX_4 = 0x4;

	public static final int STYLEABLE_24_INDEX_2 = 0x2;

	public static final int STYLEABLE_29_INDEX_25 = 25;

	public static final int STYLEABLE_34_INDEX_23 = 23;

	public static final int STYLEABLE_60_INDEX_5 = 5;

	public static final int STYLEABLE_76_INDEX_4 = 4;

	/**
	 * STYLEABLE_85 and STYLEABLE_86 differ only at position 0, which is 16843958 in the first and
	 * 16842804 in the second. Positions 1 and 2 hold 16844159 and 2130969342 in both. For that
	 * reason INDEX_1 and INDEX_2 of either name read equal values on either array, while INDEX_0
	 * does not.
	 */
	public static final int STYLEABLE_86_INDEX_0 = 0;

	public static final int STYLEABLE_101_INDEX_10 = 10;

	/**
	 * STYLEABLE_117 has eight entries, and this class names its positions 2 to 6. Position 2 reads
	 * 16843840. The ids at positions 0 and 1, 16843039 and 16843040, and at position 7,
	 * 2130969652, have no constant here.
	 */
	public static final int STYLEABLE_117_INDEX_2 = 2;

	public static final int STYLEABLE_132_INDEX_8 = 8;

	public static final int STYLEABLE_132_INDEX_62 = 62;

	public static final int STYLEABLE_20_INDEX_5 = 0x5;

	public static final int STYLEABLE_24_INDEX_3 = 0x3;

	public static final int STYLEABLE_29_INDEX_26 = 26;

	public static final int STYLEABLE_76_INDEX_6 = 6;

	public static final int STYLEABLE_86_INDEX_1 = 1;

	public static final int STYLEABLE_101_INDEX_11 = 11;

	public static final int STYLEABLE_117_INDEX_3 = 3;

	public static final int STYLEABLE_132_INDEX_9 = 9;

	public static final int STYLEABLE_132_INDEX_63 = 63;

	public static final int STYLEABLE_20_INDEX_6 = 0x6;

	public static final int STYLEABLE_24_INDEX_4 = 4;

	public static final int STYLEABLE_29_INDEX_27 = 27;

	/**
	 * Two-entry arrays such as STYLEABLE_35, which holds 2130969272 and 2130969273, accept only
	 * positions 0 and 1. The pair of constants declared for this array covers both positions.
	 * Position 2 would already be out of bounds.
	 */
	public static final int STYLEABLE_35_INDEX_0 = 0;

	public static final int STYLEABLE_76_INDEX_7 = 7;

	public static final int STYLEABLE_86_INDEX_2 = 2;

	public static final int STYLEABLE_101_INDEX_12 = 12;

	public static final int STYLEABLE_117_INDEX_4 = 4;

	public static final int STYLEABLE_132_INDEX_10 = 10;

	public static final int STYLEABLE_132_INDEX_64 = 64;

	public static final int STYLEABLE_20_INDEX_7 = 0x7;

	public static final int STYLEABLE_24_INDEX_5 = 5;

	public static final int STYLEABLE_29_INDEX_28 = 28;

	public static final int STYLEABLE_35_INDEX_1 = 1;

	public static final int STYLEABLE_76_INDEX_8 = 8;

	public static final int STYLEABLE_101_INDEX_13 = 13;

	public static final int STYLEABLE_117_INDEX_5 = 5;

	public static final int STYLEABLE_132_INDEX_11 = 11;

	public static final int STYLEABLE_132_INDEX_65 = 65;

	public static final int STYLEABLE_20_INDEX_8 = 0x8;

	public static final int STYLEABLE_24_INDEX_6 = 6;

	public static final int STYLEABLE_29_INDEX_29 = 29;

	public static final int STYLEABLE_76_INDEX_9 = 9;

	public static final int STYLEABLE_101_INDEX_14 = 14;

	public static final int STYLEABLE_117_INDEX_6 = 6;

	public static final int STYLEABLE_132_INDEX_12 = 12;

	public static final int STYLEABLE_132_INDEX_66 = 66;

	public static final int STYLEABLE_20_INDEX_9 = 0x9;

	public static final int STYLEABLE_24_INDEX_7 = 7;

	public static final int STYLEABLE_29_INDEX_30 = 30;

	public static final int STYLEABLE_88_INDEX_0 = 0;

	public static final int STYLEABLE_101_INDEX_15 = 15;

	public static final int STYLEABLE_132_INDEX_13 = 13;

	public static final int STYLEABLE_132_INDEX_67 = 67;

	public static final int STYLEABLE_20_INDEX_10 = 0xa;

	public static final int STYLEABLE_24_INDEX_8 = 8;

	public static final int STYLEABLE_29_INDEX_31 = 31;

	/**
	 * STYLEABLE_77 has ten entries, and constants name every position from 0 to 9. Its first four
	 * values, 16843191 to 16843194, also appear in STYLEABLE_74, but at positions 1 to 4 there.
	 * STYLEABLE_77_INDEX_0 applied to STYLEABLE_74 would read 16842964 instead of 16843191, an
	 * off-by-one mix-up that raises no error.
	 */
	public static final int STYLEABLE_77_INDEX_0 = 0;

	public static final int STYLEABLE_88_INDEX_1 = 1;

	public static final int STYLEABLE_101_INDEX_16 = 16;

	public static final int STYLEABLE_132_INDEX_14 = 14;

	public static final int STYLEABLE_132_INDEX_68 = 68;

	public static final int STYLEABLE_20_INDEX_11 = 0xb;

	public static final int STYLEABLE_24_INDEX_9 = 9;

	public static final int STYLEABLE_29_INDEX_32 = 32;

	public static final int STYLEABLE_77_INDEX_1 = 1;

	public static final int STYLEABLE_88_INDEX_2 = 2;

	public static final int STYLEABLE_101_INDEX_17 = 17;

	public static final int STYLEABLE_132_INDEX_15 = 15;

	public static final int STYLEABLE_132_INDEX_69 = 69;

	public static final int STYLEABLE_20_INDEX_12 = 0xc;

	public static final int STYLEABLE_24_INDEX_10 = 10;

	public static final int STYLEABLE_29_INDEX_33 = 33;

	public static final int STYLEABLE_77_INDEX_2 = 2;

	public static final int STYLEABLE_88_INDEX_3 = 3;

	public static final int STYLEABLE_101_INDEX_18 = 18;

	/**
	 * STYLEABLE_120 has ten entries, positions 0 to 9, each named by a constant. Position 0 reads
	 * 16843039, and 2130969036 sits at position 6. The same id 2130969036 is at position 2 in
	 * STYLEABLE_22, position 8 in STYLEABLE_101 and position 9 in STYLEABLE_74, so no single
	 * position number finds it across arrays.
	 */
	public static final int STYLEABLE_120_INDEX_0 = 0;

	public static final int STYLEABLE_132_INDEX_16 = 16;

	public static final int STYLEABLE_132_INDEX_70 = 70;

	public static final int STYLEABLE_20_INDEX_13 = 0xd;

	public static final int STYLEABLE_24_INDEX_11 = 11;

	public static final int STYLEABLE_29_INDEX_34 = 34;

	public static final int STYLEABLE_77_INDEX_3 = 3;

	public static final int STYLEABLE_88_INDEX_4 = 4;

	public static final int STYLEABLE_101_INDEX_19 = 19;

	public static final int STYLEABLE_120_INDEX_1 = 1;

	public static final int STYLEABLE_132_INDEX_17 = 17;

	public static final int STYLEABLE_132_INDEX_71 = 71;

	public static final int STYLEABLE_20_INDEX_14 = 0xe;

	public static final int STYLEABLE_24_INDEX_12 = 12;

	public static final int STYLEABLE_29_INDEX_35 = 35;

	/**
	 * STYLEABLE_69 holds 2130969207 and 2130969211, so positions 0 and 1 are its only valid ones.
	 */
	public static final int STYLEABLE_69_INDEX_0 = 0;

	public static final int STYLEABLE_77_INDEX_4 = 4;

	public static final int STYLEABLE_101_INDEX_20 = 20;

	public static final int STYLEABLE_120_INDEX_2 = 2;

	public static final int STYLEABLE_132_INDEX_18 = 18;

	public static final int STYLEABLE_20_INDEX_15 = 0xf;

	public static final int STYLEABLE_24_INDEX_13 = 13;

	public static final int STYLEABLE_29_INDEX_36 = 36;

	public static final int STYLEABLE_69_INDEX_1 = 1;

	public static final int STYLEABLE_77_INDEX_5 = 5;

	public static final int STYLEABLE_101_INDEX_21 = 21;

	public static final int STYLEABLE_120_INDEX_3 = 3;

	public static final int STYLEABLE_132_INDEX_19 = 19;

	/**
	 * STYLEABLE_133 has three entries, all named by constants. Position 0 reads 16842804, which is
	 * also the first entry of STYLEABLE_18, STYLEABLE_29, STYLEABLE_86 and STYLEABLE_135. Because
	 * each of those arrays rises in value, that small id lands at position 0 in each of them.
	 */
	public static final int STYLEABLE_133_INDEX_0 = 0;

	public static final int STYLEABLE_20_INDEX_16 = 0x10;

	public static final int STYLEABLE_24_INDEX_14 = 14;

	public static final int STYLEABLE_29_INDEX_37 = 37;

	public static final int STYLEABLE_77_INDEX_6 = 6;

	public static final int STYLEABLE_101_INDEX_22 = 22;

	public static final int STYLEABLE_120_INDEX_4 = 4;

	public static final int STYLEABLE_132_INDEX_20 = 20;

	public static final int STYLEABLE_133_INDEX_1 = 1;

	public static final int STYLEABLE_20_INDEX_17 = 0x11;

	public static final int STYLEABLE_24_INDEX_15 = 15;

	/**
	 * For STYLEABLE_29 no constant names position 38, so the declared positions step from 37 to
	 * 39. Position 38 holds 2130969652, and position 39, chosen here, holds 2130969665. A new
	 * constant for 38 would not disturb this one, because each value is fixed by the array layout,
	 * not by the order of declarations.
	 */
	public static final int STYLEABLE_29_INDEX_39 = 39;

	public static final int STYLEABLE_77_INDEX_7 = 7;

	public static final int STYLEABLE_101_INDEX_23 = 23;

	public static final int STYLEABLE_120_INDEX_5 = 5;

	public static final int STYLEABLE_132_INDEX_21 = 21;

	public static final int STYLEABLE_133_INDEX_2 = 2;

	public static final int STYLEABLE_20_INDEX_18 = 0x12;

	public static final int STYLEABLE_24_INDEX_16 = 16;

	public static final int STYLEABLE_29_INDEX_40 = 40;

	public static final int STYLEABLE_77_INDEX_8 = 8;

	public static final int STYLEABLE_101_INDEX_24 = 24;

	public static final int STYLEABLE_120_INDEX_6 = 6;

	public static final int STYLEABLE_132_INDEX_22 = 22;

	public static final int STYLEABLE_20_INDEX_19 = 0x13;

	public static final int STYLEABLE_24_INDEX_17 = 17;

	public static final int STYLEABLE_29_INDEX_41 = 41;

	public static final int STYLEABLE_77_INDEX_9 = 9;

	public static final int STYLEABLE_101_INDEX_25 = 25;

	public static final int STYLEABLE_120_INDEX_7 = 7;

	public static final int STYLEABLE_132_INDEX_23 = 23;

	public static final int STYLEABLE_20_INDEX_20 = 20;

	public static final int STYLEABLE_24_INDEX_18 = 18;

	/**
	 * STYLEABLE_73 has six entries, and every position from 0 to 5 has a constant. Position 0
	 * reads 16843296, and positions 2 to 5 hold the consecutive values 2130969673 to 2130969676.
	 */
	public static final int STYLEABLE_73_INDEX_0 = 0;

	public static final int STYLEABLE_101_INDEX_26 = 26;

	public static final int STYLEABLE_120_INDEX_8 = 8;

	public static final int STYLEABLE_132_INDEX_24 = 24;

	public static final int STYLEABLE_20_INDEX_21 = 21;

	public static final int STYLEABLE_24_INDEX_19 = 19;

	/**
	 * STYLEABLE_50 holds only the first id of STYLEABLE_48, so position 0 reads 2130968688 on
	 * both. Position 1 exists only in STYLEABLE_48, where it reads 2130968689.
	 */
	public static final int STYLEABLE_48_INDEX_0 = 0;

	public static final int STYLEABLE_73_INDEX_1 = 1;

	public static final int STYLEABLE_78_INDEX_0 = 0;

	public static final int STYLEABLE_101_INDEX_27 = 27;

	public static final int STYLEABLE_120_INDEX_9 = 9;

	public static final int STYLEABLE_132_INDEX_25 = 25;

	public static final int STYLEABLE_24_INDEX_20 = 20;

	public static final int STYLEABLE_31_INDEX_0 = 0;

	public static final int STYLEABLE_48_INDEX_1 = 1;

	public static final int STYLEABLE_73_INDEX_2 = 2;

	public static final int STYLEABLE_78_INDEX_1 = 1;

	/**
	 * The declared positions for STYLEABLE_101 run from 0 to 27 and then resume at 30. Positions
	 * 28 and 29, which hold 2130969644 and 2130969652, have no constant. Position 30 selects
	 * 2130969725, and the last position, 34, selects 2130969898.
	 */
	public static final int STYLEABLE_101_INDEX_30 = 30;

	public static final int STYLEABLE_132_INDEX_26 = 26;

	/**
	 * STYLEABLE_21 has nine entries, and constants name positions 1 to 8 but not position 0.
	 * Position 0 holds 16843065, and position 1, named here, holds 2130969174.
	 */
	public static final int STYLEABLE_21_INDEX_1 = 1;

	public static final int STYLEABLE_24_INDEX_21 = 21;

	public static final int STYLEABLE_31_INDEX_1 = 1;

	public static final int STYLEABLE_73_INDEX_3 = 3;

	public static final int STYLEABLE_78_INDEX_2 = 2;

	public static final int STYLEABLE_101_INDEX_31 = 31;

	public static final int STYLEABLE_132_INDEX_27 = 27;

	public static final int STYLEABLE_21_INDEX_2 = 2;

	public static final int STYLEABLE_24_INDEX_23 = 23;

	public static final int STYLEABLE_31_INDEX_2 = 2;

	public static final int STYLEABLE_49_INDEX_0 = 0;

	public static final int STYLEABLE_73_INDEX_4 = 4;

	public static final int STYLEABLE_78_INDEX_3 = 3;

	public static final int STYLEABLE_98_INDEX_0 = 0;

	public static final int STYLEABLE_101_INDEX_32 = 32;

	public static final int STYLEABLE_132_INDEX_28 = 28;

	public static final int STYLEABLE_21_INDEX_3 = 3;

	public static final int STYLEABLE_49_INDEX_1 = 1;

	public static final int STYLEABLE_73_INDEX_5 = 5;

	public static final int STYLEABLE_78_INDEX_4 = 4;

	public static final int STYLEABLE_98_INDEX_1 = 1;

	public static final int STYLEABLE_101_INDEX_33 = 33;

	public static final int STYLEABLE_132_INDEX_29 = 29;

	public static final int STYLEABLE_21_INDEX_4 = 4;

	public static final int STYLEABLE_32_INDEX_0 = 0;

	public static final int STYLEABLE_49_INDEX_2 = 2;

	public static final int STYLEABLE_78_INDEX_5 = 5;

	public static final int STYLEABLE_98_INDEX_2 = 2;

	public static final int STYLEABLE_101_INDEX_34 = 34;

	public static final int STYLEABLE_132_INDEX_30 = 30;

	public static final int STYLEABLE_21_INDEX_5 = 5;

	public static final int STYLEABLE_32_INDEX_1 = 1;

	public static final int STYLEABLE_49_INDEX_3 = 3;

	public static final int STYLEABLE_74_INDEX_0 = 0;

	public static final int STYLEABLE_78_INDEX_6 = 6;

	public static final int STYLEABLE_98_INDEX_3 = 3;

	public static final int STYLEABLE_132_INDEX_31 = 31;

	public static final int STYLEABLE_21_INDEX_6 = 6;

	/**
	 * STYLEABLE_27 has 13 entries, yet this class names only its position 3. Tracing from the
	 * start, 16843071 is at 0, 16843072 at 1, 2130968751 at 2 and 2130968752 at 3, so this
	 * constant reads 2130968752.
	 */
	public static final int STYLEABLE_27_INDEX_3 = 3;

	public static final int STYLEABLE_49_INDEX_4 = 4;

	public static final int STYLEABLE_74_INDEX_1 = 1;

	public static final int STYLEABLE_78_INDEX_7 = 7;

	public static final int STYLEABLE_98_INDEX_4 = 4;

	public static final int STYLEABLE_132_INDEX_32 = 32;

	public static final int STYLEABLE_21_INDEX_7 = 7;

	public static final int STYLEABLE_33_INDEX_0 = 0;

	public static final int STYLEABLE_49_INDEX_5 = 5;

	public static final int STYLEABLE_74_INDEX_2 = 2;

	/**
	 * STYLEABLE_78 has 13 entries. Its declared positions are 0 to 7, 11 and 12, and positions 8
	 * to 10 have no constant. Position 11 reads 2130969722 and position 12 reads 2130969723.
	 */
	public static final int STYLEABLE_78_INDEX_11 = 11;

	public static final int STYLEABLE_132_INDEX_33 = 33;

	public static final int STYLEABLE_21_INDEX_8 = 8;

	public static final int STYLEABLE_33_INDEX_1 = 1;

	public static final int STYLEABLE_49_INDEX_6 = 6;

	public static final int STYLEABLE_74_INDEX_3 = 3;

	public static final int STYLEABLE_78_INDEX_12 = 12;

	public static final int STYLEABLE_99_INDEX_0 = 0;

	public static final int STYLEABLE_132_INDEX_34 = 34;

	/**
	 * STYLEABLE_11 has nine entries, and each position from 0x0 to 0x8 has a constant written in
	 * hexadecimal. Position 0 reads 16842964, and position 3 reads 2130969036.
	 */
	public static final int STYLEABLE_11_INDEX_0 = 0x0;

	public static final int STYLEABLE_29_INDEX_0 = 0;

	public static final int STYLEABLE_33_INDEX_2 = 2;

	public static final int STYLEABLE_49_INDEX_7 = 7;

	public static final int STYLEABLE_74_INDEX_4 = 4;

	public static final int STYLEABLE_99_INDEX_1 = 1;

	public static final int STYLEABLE_132_INDEX_35 = 35;

	public static final int STYLEABLE_11_INDEX_1 = 0x1;

	public static final int STYLEABLE_22_INDEX_0 = 0;

	public static final int STYLEABLE_29_INDEX_1 = 1;

	public static final int STYLEABLE_49_INDEX_8 = 8;

	public static final int STYLEABLE_74_INDEX_5 = 5;

	public static final int STYLEABLE_79_INDEX_0 = 0;

	public static final int STYLEABLE_99_INDEX_2 = 2;

	/**
	 * STYLEABLE_130 has 16 entries. Its named positions are 0 to 10, 12 and 14. Position 0 reads
	 * 16842901, position 12 reads 2130969144 and position 14 reads 2130969783, while positions 11,
	 * 13 and 15 have no constant.
	 */
	public static final int STYLEABLE_130_INDEX_0 = 0;

	public static final int STYLEABLE_132_INDEX_36 = 36;

	public static final int STYLEABLE_11_INDEX_2 = 0x2;

	public static final int STYLEABLE_22_INDEX_1 = 1;

	public static final int STYLEABLE_29_INDEX_2 = 2;

	public static final int STYLEABLE_34_INDEX_0 = 0;

	public static final int STYLEABLE_49_INDEX_9 = 9;

	public static final int STYLEABLE_74_INDEX_6 = 6;

	public static final int STYLEABLE_79_INDEX_1 = 1;

	public static final int STYLEABLE_99_INDEX_3 = 3;

	/**
	 * STYLEABLE_107 is a one-entry array holding 2130969406, so 0 is its only valid position. The
	 * same id is position 1 of STYLEABLE_33.
	 */
	public static final int STYLEABLE_107_INDEX_0 = 0;

	public static final int STYLEABLE_130_INDEX_1 = 1;

	public static final int STYLEABLE_132_INDEX_37 = 37;

	public static final int STYLEABLE_11_INDEX_3 = 0x3;

	public static final int STYLEABLE_22_INDEX_2 = 2;

	public static final int STYLEABLE_29_INDEX_3 = 3;

	public static final int STYLEABLE_34_INDEX_1 = 1;

	public static final int STYLEABLE_49_INDEX_10 = 10;

	public static final int STYLEABLE_74_INDEX_7 = 7;

	public static final int STYLEABLE_79_INDEX_2 = 2;

	public static final int STYLEABLE_99_INDEX_4 = 4;

	public static final int STYLEABLE_130_INDEX_2 = 2;

	public static final int STYLEABLE_132_INDEX_38 = 38;

	public static final int STYLEABLE_11_INDEX_4 = 0x4;

	public static final int STYLEABLE_22_INDEX_3 = 3;

	public static final int STYLEABLE_29_INDEX_4 = 4;

	public static final int STYLEABLE_34_INDEX_2 = 2;

	public static final int STYLEABLE_49_INDEX_11 = 11;

	public static final int STYLEABLE_74_INDEX_8 = 8;

	public static final int STYLEABLE_79_INDEX_3 = 3;

	public static final int STYLEABLE_99_INDEX_5 = 5;

	public static final int STYLEABLE_130_INDEX_3 = 3;

	public static final int STYLEABLE_132_INDEX_39 = 39;

	public static final int STYLEABLE_11_INDEX_5 = 0x5;

	public static final int STYLEABLE_22_INDEX_4 = 4;

	public static final int STYLEABLE_29_INDEX_5 = 5;

	public static final int STYLEABLE_34_INDEX_3 = 3;

	public static final int STYLEABLE_49_INDEX_12 = 12;

	public static final int STYLEABLE_74_INDEX_9 = 9;

	public static final int STYLEABLE_79_INDEX_4 = 4;

	public static final int STYLEABLE_99_INDEX_6 = 6;

	public static final int STYLEABLE_130_INDEX_4 = 4;

	public static final int STYLEABLE_132_INDEX_40 = 40;

	public static final int STYLEABLE_11_INDEX_6 = 0x6;

	public static final int STYLEABLE_22_INDEX_5 = 5;

	public static final int STYLEABLE_29_INDEX_6 = 6;

	public static final int STYLEABLE_34_INDEX_4 = 4;

	/**
	 * For STYLEABLE_49 the declared positions jump from 12 to 15, leaving positions 13 and 14
	 * without a constant. Those positions hold 2130969644 and 2130969652, and position 15 reads
	 * 2130969665. The array has 17 entries, so position 16, holding 2130969934, is its last.
	 */
	public static final int STYLEABLE_49_INDEX_15 = 15;

	public static final int STYLEABLE_74_INDEX_10 = 10;

	/**
	 * STYLEABLE_79 has 11 entries. Its constants cover positions 0 to 4 and 6 to 10, and position
	 * 5 has none. Position 6 reads 2130968773.
	 */
	public static final int STYLEABLE_79_INDEX_6 = 6;

	public static final int STYLEABLE_99_INDEX_7 = 7;

	public static final int STYLEABLE_130_INDEX_5 = 5;

	public static final int STYLEABLE_132_INDEX_41 = 41;

	public static final int STYLEABLE_11_INDEX_7 = 0x7;

	public static final int STYLEABLE_22_INDEX_6 = 6;

	public static final int STYLEABLE_29_INDEX_7 = 7;

	public static final int STYLEABLE_34_INDEX_5 = 5;

	public static final int STYLEABLE_49_INDEX_16 = 16;

	public static final int STYLEABLE_74_INDEX_11 = 11;

	public static final int STYLEABLE_79_INDEX_7 = 7;

	public static final int STYLEABLE_99_INDEX_8 = 8;

	/**
	 * STYLEABLE_111 holds the single id 2130969216. STYLEABLE_112 and STYLEABLE_131 are also
	 * one-entry arrays, each with a constant for position 0 only.
	 */
	public static final int STYLEABLE_111_INDEX_0 = 0;

	public static final int STYLEABLE_130_INDEX_6 = 6;

	public static final int STYLEABLE_132_INDEX_42 = 42;

	public static final int STYLEABLE_11_INDEX_8 = 0x8;

	public static final int STYLEABLE_22_INDEX_7 = 7;

	public static final int STYLEABLE_29_INDEX_8 = 8;

	public static final int STYLEABLE_34_INDEX_6 = 6;

	public static final int STYLEABLE_74_INDEX_12 = 12;

	public static final int STYLEABLE_79_INDEX_8 = 8;

	public static final int STYLEABLE_99_INDEX_9 = 9;

	public static final int STYLEABLE_130_INDEX_7 = 7;

	public static final int STYLEABLE_132_INDEX_43 = 43;

	public static final int STYLEABLE_22_INDEX_8 = 8;

	public static final int STYLEABLE_29_INDEX_9 = 9;

	public static final int STYLEABLE_34_INDEX_7 = 7;

	public static final int STYLEABLE_50_INDEX_0 = 0;

	public static final int STYLEABLE_74_INDEX_13 = 13;

	public static final int STYLEABLE_79_INDEX_9 = 9;

	public static final int STYLEABLE_99_INDEX_10 = 10;

	public static final int STYLEABLE_112_INDEX_0 = 0;

	public static final int STYLEABLE_130_INDEX_8 = 8;

	public static final int STYLEABLE_132_INDEX_44 = 44;

	public static final int STYLEABLE_22_INDEX_9 = 9;

	public static final int STYLEABLE_29_INDEX_10 = 10;

	public static final int STYLEABLE_34_INDEX_8 = 8;

	public static final int STYLEABLE_74_INDEX_14 = 14;

	public static final int STYLEABLE_79_INDEX_10 = 10;

	public static final int STYLEABLE_99_INDEX_11 = 11;

	public static final int STYLEABLE_130_INDEX_9 = 9;

	public static final int STYLEABLE_132_INDEX_45 = 45;

	/**
	 * STYLEABLE_13 holds three consecutive ids, 2130969334 to 2130969336. Positions 0x0 to 0x2
	 * name all of them.
	 */
	public static final int STYLEABLE_13_INDEX_0 = 0x0;

	public static final int STYLEABLE_22_INDEX_10 = 10;

	public static final int STYLEABLE_29_INDEX_11 = 11;

	public static final int STYLEABLE_34_INDEX_9 = 9;

	public static final int STYLEABLE_74_INDEX_15 = 15;

	public static final int STYLEABLE_99_INDEX_12 = 12;

	public static final int STYLEABLE_130_INDEX_10 = 10;

	public static final int STYLEABLE_132_INDEX_46 = 46;

	public static final int STYLEABLE_13_INDEX_1 = 0x1;

	public static final int STYLEABLE_22_INDEX_11 = 11;

	public static final int STYLEABLE_29_INDEX_12 = 12;

	public static final int STYLEABLE_34_INDEX_10 = 10;

	public static final int STYLEABLE_74_INDEX_16 = 16;

	public static final int STYLEABLE_99_INDEX_13 = 13;

	public static final int STYLEABLE_130_INDEX_12 = 12;

	public static final int STYLEABLE_132_INDEX_47 = 47;

	public static final int STYLEABLE_13_INDEX_2 = 0x2;

	public static final int STYLEABLE_22_INDEX_12 = 12;

	public static final int STYLEABLE_29_INDEX_13 = 13;

	public static final int STYLEABLE_34_INDEX_11 = 11;

	/**
	 * For STYLEABLE_74 the declared positions go from 16 straight to 19. Positions 17 and 18 hold
	 * 2130969644 and 2130969652 without a constant. Position 19 reads 2130969722.
	 */
	public static final int STYLEABLE_74_INDEX_19 = 19;

	/**
	 * STYLEABLE_115 has ten entries, and every position from 0 to 9 has a constant. Position 0
	 * reads 2130968943, and position 5 reads 2130968949, because the array does not hold
	 * 2130968948.
	 */
	public static final int STYLEABLE_115_INDEX_0 = 0;

	public static final int STYLEABLE_130_INDEX_14 = 14;

	public static final int STYLEABLE_132_INDEX_48 = 48;

	public static final int STYLEABLE_22_INDEX_13 = 13;

	public static final int STYLEABLE_29_INDEX_14 = 14;

	public static final int STYLEABLE_34_INDEX_12 = 12;

	/**
	 * STYLEABLE_54 holds 16843017, 16843264 and 2130969157. Constants name all three positions.
	 */
	public static final int STYLEABLE_54_INDEX_0 = 0;

	public static final int STYLEABLE_74_INDEX_20 = 20;

	public static final int STYLEABLE_82_INDEX_0 = 0;

	public static final int STYLEABLE_115_INDEX_1 = 1;

	/**
	 * Position 49 of STYLEABLE_132 is the first entry on its sixth line, 2130969553. No constant
	 * names positions 60 or 61, which hold 2130969644 and 2130969652. The last position, 71, reads
	 * 2130969737.
	 */
	public static final int STYLEABLE_132_INDEX_49 = 49;

	/**
	 * Each array field is final only as a reference: its int elements can still be assigned.
	 * Because every reader gets the same array object, a write through any reference would change
	 * what all other readers see. STYLEABLE_1 has 29 entries, and no INDEX constant in this class
	 * carries its number.
	 */
	public static final int[] STYLEABLE_1 = {2130968656, 2130968664, 2130968665, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929,
			2130968930, 2130968972, 2130969001, 2130969002, 2130969036, 2130969169, 2130969177, 2130969183,
			2130969184, 2130969188, 2130969208, 2130969232, 2130969361, 2130969521, 2130969576, 2130969595,
			2130969596, 2130969730, 2130969734, 2130969873, 2130969887};

	public static final int[] STYLEABLE_2 = {16842931};

	public static final int[] STYLEABLE_3 = {16843071};

	/**
	 * An empty array has length 0, so every position, including 0, throws
	 * ArrayIndexOutOfBoundsException, while a loop bounded by length runs zero times. STYLEABLE_14
	 * is built the same way but is a separate object, so == between the two is false.
	 */
	public static final int[] STYLEABLE_4 = new int[0];

	public static final int[] STYLEABLE_5 = {2130968656, 2130968664, 2130968838, 2130969169, 2130969734, 2130969887};

	public static final int[] STYLEABLE_6 = {2130969072, 2130969214};

	public static final int[] STYLEABLE_7 = {16842994, 2130968731, 2130968734, 2130969349, 2130969350, 2130969505, 2130969669, 2130969677};

	/**
	 * STYLEABLE_8 and STYLEABLE_123 hold the same six values in the same order but are two
	 * distinct objects. Comparing them with == gives false, while java.util.Arrays.equals gives
	 * true.
	 */
	public static final int[] STYLEABLE_8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

	public static final int[] STYLEABLE_9 = {16842960, 16843161};

	public static final int[] STYLEABLE_10 = {16843161, 16843849, 16843850, 16843851};

	public static final int[] STYLEABLE_11 = {16842964, 16843919, 16844096, 2130969036, 2130969074, 2130969338, 2130969339, 2130969340,
			2130969720};

	public static final int[] STYLEABLE_12 = {2130969711, 2130969712, 2130969716, 2130969717};

	public static final int[] STYLEABLE_13 = {2130969334, 2130969335, 2130969336};

	public static final int[] STYLEABLE_14 = new int[0];

	public static final int[] STYLEABLE_15 = {16843033, 2130969700, 2130969870, 2130969871};

	public static final int[] STYLEABLE_16 = {16843074, 2130969864, 2130969865, 2130969866};

	public static final int[] STYLEABLE_17 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

	public static final int[] STYLEABLE_18 = {16842804, 2130968650, 2130968651, 2130968652, 2130968653, 2130968654, 2130969015, 2130969016,
			2130969017, 2130969018, 2130969020, 2130969021, 2130969022, 2130969023, 2130969040, 2130969108,
			2130969144, 2130969153, 2130969259, 2130969342, 2130969783, 2130969838};

	public static final int[] STYLEABLE_19 = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
			2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
			2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
			2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
			2130968609, 2130968610, 2130968615, 2130968619, 2130968620, 2130968621, 2130968622, 2130968648,
			2130968704, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968736, 2130968737,
			2130968779, 2130968790, 2130968852, 2130968853, 2130968854, 2130968856, 2130968857, 2130968858,
			2130968859, 2130968884, 2130968886, 2130968908, 2130968940, 2130968991, 2130968996, 2130968997,
			2130969004, 2130969009, 2130969027, 2130969028, 2130969032, 2130969033, 2130969035, 2130969183,
			2130969202, 2130969345, 2130969346, 2130969347, 2130969348, 2130969351, 2130969352, 2130969353,
			2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969550, 2130969551,
			2130969552, 2130969575, 2130969577, 2130969603, 2130969605, 2130969606, 2130969607, 2130969632,
			2130969637, 2130969639, 2130969640, 2130969688, 2130969689, 2130969746, 2130969806, 2130969808,
			2130969809, 2130969810, 2130969812, 2130969813, 2130969814, 2130969815, 2130969826, 2130969827,
			2130969890, 2130969891, 2130969894, 2130969895, 2130969942, 2130969957, 2130969958, 2130969959,
			2130969960, 2130969961, 2130969962, 2130969963, 2130969964, 2130969965, 2130969966};

	public static final int[] STYLEABLE_20 = {2130968657, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968675, 2130968676,
			2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130969185,
			2130969186, 2130969426, 2130969528, 2130969530, 2130969940, 2130969941};

	public static final int[] STYLEABLE_21 = {16843065, 2130969174, 2130969209, 2130969440, 2130969661, 2130969663, 2130969903, 2130969906,
			2130969911};

	public static final int[] STYLEABLE_22 = {2130968617, 2130968666, 2130969036, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096,
			2130969097, 2130969098, 2130969178, 2130969435, 2130969520, 2130969543, 2130969545, 2130969546,
			2130969617};

	public static final int[] STYLEABLE_23 = {16843072, 2130968915, 2130969226};

	public static final int[] STYLEABLE_24 = {16843039, 16843040, 16843840, 2130968666, 2130968690, 2130968691, 2130968692, 2130968693,
			2130968694, 2130968696, 2130968697, 2130968698, 2130968699, 2130969163, 2130969368, 2130969369,
			2130969370, 2130969543, 2130969545, 2130969546, 2130969549, 2130969644, 2130969652, 2130969657};

	public static final int[] STYLEABLE_25 = {2130968626};

	public static final int[] STYLEABLE_26 = {2130969602, 2130969655};

	public static final int[] STYLEABLE_27 = {16843071, 16843072, 2130968751, 2130968752, 2130968753, 2130968757, 2130968758, 2130968761,
			2130968931, 2130968932, 2130968934, 2130968935, 2130968937};

	public static final int[] STYLEABLE_28 = {16843016, 2130968776, 2130968777, 2130968778};

	/**
	 * STYLEABLE_29 has 42 entries, positions 0 to 41, listed in strictly rising order. Its seven
	 * smaller values come first, so position 7 is 2130968782. Inserting a value anywhere would
	 * shift every later position, including the 27 constants declared for positions 15 to 41.
	 */
	public static final int[] STYLEABLE_29 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968782, 2130968783,
			2130968787, 2130968788, 2130968791, 2130968792, 2130968793, 2130968795, 2130968796, 2130968797,
			2130968798, 2130968799, 2130968800, 2130968801, 2130968806, 2130968807, 2130968808, 2130968810,
			2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 2130969054,
			2130969175, 2130969189, 2130969194, 2130969619, 2130969644, 2130969652, 2130969665, 2130969828,
			2130969843};

	public static final int[] STYLEABLE_30 = {2130968781, 2130968802, 2130968803, 2130968804, 2130969641, 2130969678, 2130969680};

	public static final int[] STYLEABLE_31 = {2130969210, 2130969212, 2130969213};

	public static final int[] STYLEABLE_32 = {2130968827, 2130968830};

	public static final int[] STYLEABLE_33 = {2130968828, 2130969406, 2130969642};

	public static final int[] STYLEABLE_34 = {2130968843, 2130968844, 2130968845, 2130968938, 2130969076, 2130969077, 2130969078, 2130969079,
			2130969080, 2130969081, 2130969082, 2130969083, 2130969091, 2130969155, 2130969430, 2130969626,
			2130969628, 2130969721, 2130969873, 2130969875, 2130969876, 2130969883, 2130969886, 2130969889};

	public static final int[] STYLEABLE_35 = {2130969272, 2130969273};

	public static final int[] STYLEABLE_36 = {16843173, 16843551, 16844359, 2130968627, 2130969255};

	public static final int[] STYLEABLE_37 = {16843015, 2130968728, 2130968738, 2130968739};

	public static final int[] STYLEABLE_38 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
			16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
			16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968634, 2130968637,
			2130968685, 2130968686, 2130968687, 2130968774, 2130968920, 2130968921, 2130969014, 2130969124,
			2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132,
			2130969133, 2130969134, 2130969135, 2130969136, 2130969138, 2130969139, 2130969140, 2130969141,
			2130969142, 2130969165, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
			2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
			2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295,
			2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303,
			2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311,
			2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319,
			2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328,
			2130969329, 2130969332, 2130969337, 2130969490, 2130969491, 2130969558, 2130969566, 2130969573,
			2130969597, 2130969598, 2130969599, 2130969914, 2130969916, 2130969918, 2130969947};

	public static final int[] STYLEABLE_39 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
			16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
			16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968685, 2130968686, 2130968687,
			2130968774, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968917, 2130968920,
			2130968921, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130,
			2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969138, 2130969139,
			2130969140, 2130969141, 2130969142, 2130969165, 2130969266, 2130969274, 2130969275, 2130969276,
			2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
			2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292,
			2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
			2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308,
			2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316,
			2130969317, 2130969318, 2130969319, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325,
			2130969326, 2130969327, 2130969328, 2130969329, 2130969332, 2130969333, 2130969337};

	public static final int[] STYLEABLE_40 = {2130968923, 2130969572};

	public static final int[] STYLEABLE_41 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
			16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
			16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
			2130968634, 2130968637, 2130968685, 2130968686, 2130968687, 2130968774, 2130968916, 2130968920,
			2130968921, 2130968990, 2130969014, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128,
			2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136,
			2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969165, 2130969274, 2130969275,
			2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
			2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291,
			2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
			2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308,
			2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969316, 2130969317,
			2130969318, 2130969319, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
			2130969327, 2130969328, 2130969329, 2130969332, 2130969337, 2130969490, 2130969491, 2130969558,
			2130969566, 2130969573, 2130969599, 2130969916, 2130969918};

	public static final int[] STYLEABLE_42 = {2130969254, 2130969719};

	public static final int[] STYLEABLE_43 = {16842931, 2130969269, 2130969270, 2130969271, 2130969320, 2130969330, 2130969331};

	public static final int[] STYLEABLE_44 = {2130968646, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968973,
			2130968974, 2130968975, 2130969437};

	public static final int[] STYLEABLE_45 = {2130968643, 2130968644, 2130968684, 2130968851, 2130969019, 2130969162, 2130969687, 2130969849};

	public static final int[] STYLEABLE_46 = {2130969036};

	public static final int[] STYLEABLE_47 = {2130968842, 2130969036, 2130969084, 2130969085, 2130969175, 2130969665, 2130969670};

	public static final int[] STYLEABLE_48 = {2130968688, 2130968689};

	public static final int[] STYLEABLE_49 = {16842766, 2130968666, 2130968667, 2130968703, 2130969036, 2130969054, 2130969099, 2130969100,
			2130969175, 2130969187, 2130969429, 2130969593, 2130969619, 2130969644, 2130969652, 2130969665,
			2130969934};

	public static final int[] STYLEABLE_50 = {2130968688};

	public static final int[] STYLEABLE_51 = {2130969243, 2130969343};

	public static final int[] STYLEABLE_52 = {2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151};

	public static final int[] STYLEABLE_53 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969143, 2130969152, 2130969153, 2130969154,
			2130969923};

	public static final int[] STYLEABLE_54 = {16843017, 16843264, 2130969157};

	public static final int[] STYLEABLE_55 = {16842755, 16842960, 16842961};

	public static final int[] STYLEABLE_56 = {16842755, 16842961};

	public static final int[] STYLEABLE_57 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
			16844049, 16844050, 16844051};

	public static final int[] STYLEABLE_58 = {16843173, 16844052};

	public static final int[] STYLEABLE_59 = {2130968629, 2130968700, 2130968722, 2130968939, 2130968963, 2130969203, 2130969204, 2130969205,
			2130969206, 2130969541, 2130969621, 2130969622, 2130969623, 2130969949};

	public static final int[] STYLEABLE_60 = {2130969368, 2130969369, 2130969370, 2130969543, 2130969545, 2130969546, 2130969549};

	public static final int[] STYLEABLE_61 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
			16843560, 16843770, 16843840, 2130968965, 2130969161, 2130969490, 2130969492, 2130969914, 2130969916,
			2130969918};

	public static final int[] STYLEABLE_62 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
			16843840, 2130968965, 2130969161, 2130969490, 2130969492, 2130969916, 2130969918, 2130969951,
			2130969952, 2130969953, 2130969954, 2130969955};

	public static final int[] STYLEABLE_63 = {2130968965, 2130969014, 2130969161, 2130969252, 2130969492, 2130969558, 2130969560, 2130969561,
			2130969562, 2130969563, 2130969681, 2130969916};

	public static final int[] STYLEABLE_64 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
			16843840, 2130968965, 2130969161, 2130969490, 2130969492, 2130969916, 2130969918, 2130969950,
			2130969951, 2130969952, 2130969953, 2130969954};

	public static final int[] STYLEABLE_65 = {2130969161, 2130969492, 2130969493, 2130969494, 2130969531, 2130969533, 2130969534, 2130969920,
			2130969921, 2130969922, 2130969944, 2130969945, 2130969946};

	public static final int[] STYLEABLE_66 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
			2130968685, 2130968686, 2130968687, 2130968774, 2130968920, 2130968921, 2130969165, 2130969274,
			2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
			2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290,
			2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
			2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
			2130969307, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315,
			2130969316, 2130969317, 2130969318, 2130969319, 2130969321, 2130969322, 2130969323, 2130969324,
			2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969332, 2130969337, 2130969428,
			2130969432, 2130969439, 2130969443};

	public static final int[] STYLEABLE_67 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969002, 2130969007, 2130969433, 2130969664};

	public static final int[] STYLEABLE_68 = {16842931, 16842996, 16842997, 16843137};

	public static final int[] STYLEABLE_69 = {2130969207, 2130969211};

	public static final int[] STYLEABLE_70 = {16843436, 16843437};

	public static final int[] STYLEABLE_71 = {2130968659, 2130968660, 2130968661, 2130968662};

	public static final int[] STYLEABLE_72 = {2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383};

	public static final int[] STYLEABLE_73 = {16843296, 16843916, 2130969673, 2130969674, 2130969675, 2130969676};

	/**
	 * STYLEABLE_74 has 22 entries. 2130969036 sits at its position 9, but at position 2 in
	 * STYLEABLE_22 and position 1 in STYLEABLE_99. STYLEABLE_22_INDEX_2 used on this array would
	 * read 16843192 instead.
	 */
	public static final int[] STYLEABLE_74 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968666, 2130968667, 2130968948,
			2130969036, 2130969188, 2130969190, 2130969191, 2130969192, 2130969195, 2130969196, 2130969619,
			2130969644, 2130969652, 2130969722, 2130969723, 2130969888};

	public static final int[] STYLEABLE_75 = {16842766, 2130968780, 2130969641, 2130969680};

	public static final int[] STYLEABLE_76 = {16843277, 2130968977, 2130968978, 2130968979, 2130968980, 2130969527, 2130969604, 2130969968,
			2130969969, 2130969970};

	public static final int[] STYLEABLE_77 = {16843191, 16843192, 16843193, 16843194, 2130969224, 2130969236, 2130969237, 2130969244,
			2130969245, 2130969249};

	public static final int[] STYLEABLE_78 = {16843237, 2130968754, 2130968782, 2130968784, 2130968785, 2130968786, 2130968787, 2130969619,
			2130969644, 2130969652, 2130969713, 2130969722, 2130969723};

	public static final int[] STYLEABLE_79 = {16843015, 2130968728, 2130968730, 2130968732, 2130968733, 2130968738, 2130968773, 2130968789,
			2130969058, 2130969065, 2130969936};

	public static final int[] STYLEABLE_80 = {2130969714, 2130969715};

	public static final int[] STYLEABLE_81 = {2130969003, 2130969005, 2130969006, 2130969008, 2130969260};

	public static final int[] STYLEABLE_82 = {2130968738, 2130969936};

	public static final int[] STYLEABLE_83 = {2130969644, 2130969652};

	public static final int[] STYLEABLE_84 = {2130969852, 2130969853, 2130969854, 2130969907, 2130969908, 2130969909};

	public static final int[] STYLEABLE_85 = {16843958, 16844159, 2130969342};

	public static final int[] STYLEABLE_86 = {16842804, 16844159, 2130969342};

	public static final int[] STYLEABLE_87 = {2130968829, 2130969253};

	public static final int[] STYLEABLE_88 = {2130969362, 2130969364, 2130969520, 2130969731, 2130969874};

	public static final int[] STYLEABLE_89 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

	public static final int[] STYLEABLE_90 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
			16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968628, 2130968924,
			2130969195, 2130969196, 2130969529, 2130969662, 2130969897};

	public static final int[] STYLEABLE_91 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969592, 2130969724};

	public static final int[] STYLEABLE_92 = {2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449};

	public static final int[] STYLEABLE_93 = {2130968634, 2130968637, 2130969014, 2130969489, 2130969491, 2130969558, 2130969597, 2130969598,
			2130969599, 2130969916};

	public static final int[] STYLEABLE_94 = {2130969532, 2130969535};

	public static final int[] STYLEABLE_95 = {2130968641, 2130968964, 2130969266, 2130969450, 2130969490, 2130969666};

	public static final int[] STYLEABLE_96 = {2130968981, 2130969267};

	public static final int[] STYLEABLE_97 = {2130969780, 2130969781, 2130969782};

	public static final int[] STYLEABLE_98 = {16843093, 16843097, 16843173, 2130969367, 2130969644};

	public static final int[] STYLEABLE_99 = {2130968666, 2130969036, 2130969222, 2130969223, 2130969228, 2130969229, 2130969233, 2130969234,
			2130969235, 2130969247, 2130969248, 2130969249, 2130969258, 2130969434};

	public static final int[] STYLEABLE_100 = {2130969168, 2130969231, 2130969436, 2130969543, 2130969549};

	/**
	 * STYLEABLE_101 has 35 entries, positions 0 to 34, and the constants for it skip only 28 and
	 * 29. Its values rise strictly, starting at 16842931 and ending at 2130969898.
	 */
	public static final int[] STYLEABLE_101 = {16842931, 16842964, 16842973, 16843039, 2130968706, 2130969005, 2130969006, 2130969025,
			2130969036, 2130969168, 2130969223, 2130969225, 2130969227, 2130969228, 2130969229, 2130969230,
			2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242,
			2130969246, 2130969249, 2130969250, 2130969434, 2130969644, 2130969652, 2130969725, 2130969726,
			2130969727, 2130969728, 2130969898};

	public static final int[] STYLEABLE_102 = {2130968826, 2130969779};

	public static final int[] STYLEABLE_103 = {2130968647, 2130969011, 2130969012, 2130969013, 2130969341, 2130969423, 2130969431, 2130969495,
			2130969525, 2130969537, 2130969620, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699,
			2130969899, 2130969900, 2130969901};

	public static final int[] STYLEABLE_104 = {16843126, 16843465, 2130969540};

	public static final int[] STYLEABLE_105 = {2130969710};

	public static final int[] STYLEABLE_106 = {16842972, 16843551, 2130969308, 2130969490, 2130969947};

	public static final int[] STYLEABLE_107 = {2130969406};

	public static final int[] STYLEABLE_108 = {2130969441, 2130969939};

	public static final int[] STYLEABLE_109 = {2130969542, 2130969548};

	public static final int[] STYLEABLE_110 = {16842948, 16842987, 16842993, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105,
			2130969268, 2130969618, 2130969686, 2130969701};

	public static final int[] STYLEABLE_111 = {2130969216};

	public static final int[] STYLEABLE_112 = {2130968695};

	public static final int[] STYLEABLE_113 = {16842804, 16843087, 16843088, 2130968982, 2130968984, 2130969036, 2130969156, 2130969176,
			2130969520, 2130969722, 2130969723, 2130969872};

	public static final int[] STYLEABLE_114 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968635, 2130968636,
			2130968649, 2130968831, 2130968913, 2130968983, 2130969164, 2130969168, 2130969176, 2130969197,
			2130969265, 2130969600, 2130969601, 2130969629, 2130969630, 2130969631, 2130969729, 2130969738,
			2130969935, 2130969948};

	public static final int[] STYLEABLE_115 = {2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968949, 2130968950, 2130968951,
			2130968952, 2130968953};

	public static final int[] STYLEABLE_116 = {2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130969644,
			2130969652, 2130969722, 2130969723};

	public static final int[] STYLEABLE_117 = {16843039, 16843040, 16843840, 2130968666, 2130968690, 2130968942, 2130969644, 2130969652};

	public static final int[] STYLEABLE_118 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969166, 2130969167, 2130969256, 2130969257,
			2130969442, 2130969850, 2130969851, 2130969855, 2130969856, 2130969857, 2130969861, 2130969862,
			2130969863, 2130969867, 2130969868, 2130969869, 2130969903, 2130969904, 2130969905, 2130969910};

	public static final int[] STYLEABLE_119 = {2130969683, 2130969684, 2130969685};

	public static final int[] STYLEABLE_120 = {16843039, 2130968612, 2130968638, 2130968663, 2130968666, 2130968667, 2130969036, 2130969424,
			2130969644, 2130969652};

	public static final int[] STYLEABLE_121 = {16842930, 16843126, 16843131, 16843362, 2130969576};

	public static final int[] STYLEABLE_122 = {16842960, 2130968922};

	public static final int[] STYLEABLE_123 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

	public static final int[] STYLEABLE_124 = {16843161};

	public static final int[] STYLEABLE_125 = {2130968985};

	public static final int[] STYLEABLE_126 = {16843044, 16843045, 16843074, 2130969668, 2130969694, 2130969742, 2130969743, 2130969747,
			2130969858, 2130969859, 2130969860, 2130969902, 2130969912, 2130969913};

	public static final int[] STYLEABLE_127 = {2130969936};

	public static final int[] STYLEABLE_128 = {16842754, 16842994, 16843087};

	public static final int[] STYLEABLE_129 = {2130969750, 2130969751, 2130969752, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757,
			2130969758, 2130969759, 2130969760, 2130969761, 2130969762, 2130969763, 2130969764, 2130969765,
			2130969766, 2130969767, 2130969768, 2130969769, 2130969770, 2130969771, 2130969773, 2130969774,
			2130969776, 2130969777, 2130969778};

	public static final int[] STYLEABLE_130 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
			16843108, 16843692, 16844165, 2130969144, 2130969153, 2130969783, 2130969838};

	public static final int[] STYLEABLE_131 = {2130969833};

	/**
	 * STYLEABLE_132 is the longest array that the INDEX constants refer to, with 72 entries at
	 * positions 0 to 71. Constants name 70 of those positions, all except 60 and 61.
	 */
	public static final int[] STYLEABLE_132 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968711, 2130968712,
			2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720,
			2130968721, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130969044,
			2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969059,
			2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969066, 2130969067, 2130969075,
			2130969170, 2130969171, 2130969172, 2130969173, 2130969179, 2130969180, 2130969181, 2130969182,
			2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969569, 2130969570, 2130969571,
			2130969589, 2130969590, 2130969591, 2130969644, 2130969652, 2130969703, 2130969704, 2130969705,
			2130969706, 2130969707, 2130969708, 2130969709, 2130969735, 2130969736, 2130969737};

	public static final int[] STYLEABLE_133 = {16842804, 2130969052, 2130969053};

	public static final int[] STYLEABLE_134 = {16842927, 16843072, 2130968729, 2130968839, 2130968841, 2130968925, 2130968926, 2130968927,
			2130968928, 2130968929, 2130968930, 2130969361, 2130969363, 2130969425, 2130969434, 2130969518,
			2130969519, 2130969576, 2130969730, 2130969732, 2130969733, 2130969873, 2130969877, 2130969878,
			2130969879, 2130969880, 2130969881, 2130969882, 2130969884, 2130969885};

	public static final int[] STYLEABLE_135 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968666};

	public static final int[] STYLEABLE_136 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
			16843770, 16843840, 2130969914};

	public static final int[] STYLEABLE_137 = {16842960, 2130968655, 2130968918, 2130968919, 2130969030, 2130969267, 2130969487, 2130969558,
			2130969702, 2130969915, 2130969917};

	public static final int[] STYLEABLE_138 = {2130968922, 2130969613, 2130969614, 2130969615, 2130969616};

	public static final int[] STYLEABLE_139 = {16842752, 16842970, 2130969544, 2130969547, 2130969848};

	public static final int[] STYLEABLE_140 = {16842964, 2130968666, 2130968667};

	/**
	 * STYLEABLE_141 holds only 16842948. That value is also position 0 of STYLEABLE_38,
	 * STYLEABLE_39, STYLEABLE_41, STYLEABLE_66 and STYLEABLE_110.
	 */
	public static final int[] STYLEABLE_141 = {16842948};

	/**
	 * STYLEABLE_142 holds three ids, 16842960, 16842994 and 16842995. No INDEX constant in this
	 * class carries its number, so a reader would index it by literal position, 0 to 2.
	 */
	public static final int[] STYLEABLE_142 = {16842960, 16842994, 16842995};
}
