/*
 * Holds fixed tables of integer attribute ids for styled attribute lookups, grouped into arrays,
 * plus int constants that name the position of one id inside one particular array. The class has
 * no methods and no changing state, and it is abstract, so its members are only reached
 * statically. In every array the ids run in ascending order, so the first hex group in each name
 * is the smallest id and the last group is the largest. Each index constant's value equals the
 * number at the end of its own name, and it is only meaningful for the array whose name it
 * repeats.
 */
package app.styles;

/**
 * Attribute id arrays for styled attribute lookups, each followed by the positions
 * of single attributes inside it. Array names hold the first and last attribute id
 * of the array in hex.
 */
public abstract class StyleableAttrs {

    /**
     * Nine ids; constants exist for every position 0 to 8. The name can be checked against the
     * values: 0x010100D4 is 0x01010000 (16842752) plus 0xD4 (212), giving 16842964, the first
     * element; 0x7F0405FC is 0x7F040000 (2130968576) plus 0x5FC (1532), giving 2130970108, the
     * last element.
     */
    public static final int[] ATTRS_010100D4_7F0405FC = {16842964, 16843919, 16844096, 2130969138, 2130969172,
            2130969578, 2130969579, 2130969580, 2130970108};
    /**
     * An index constant is a position, not an id: ATTRS_010100D4_7F0405FC_INDEX_3 selects
     * 2130969138, the fourth element above. Inserting or removing an id in the array shifts every
     * later element, so each constant after that point would then select a different attribute
     * unless it is renumbered too.
     */
    public static final int ATTRS_010100D4_7F0405FC_INDEX_0 = 0;
    public static final int ATTRS_010100D4_7F0405FC_INDEX_1 = 1;
    public static final int ATTRS_010100D4_7F0405FC_INDEX_2 = 2;
    public static final int ATTRS_010100D4_7F0405FC_INDEX_3 = 3;
    public static final int ATTRS_010100D4_7F0405FC_INDEX_4 = 4;
    public static final int ATTRS_010100D4_7F0405FC_INDEX_5 = 5;
    public static final int ATTRS_010100D4_7F0405FC_INDEX_6 = 6;
    public static final int ATTRS_010100D4_7F0405FC_INDEX_7 = 7;
    public static final int ATTRS_010100D4_7F0405FC_INDEX_8 = 8;

    /**
     * Four ascending ids with no index constants after them. The name matches the ends: 2130968576
     * plus 0x5F3 (1523) is 2130970099, and plus 0x5F9 (1529) is 2130970105.
     */
    public static final int[] ATTRS_7F0405F3_7F0405F9 = {2130970099, 2130970100, 2130970104, 2130970105};

    /**
     * Three consecutive ids, 2130969570 to 2130969572, each with a position constant from 0 to 2.
     */
    public static final int[] ATTRS_7F0403E2_7F0403E4 = {2130969570, 2130969571, 2130969572};
    public static final int ATTRS_7F0403E2_7F0403E4_INDEX_0 = 0;
    public static final int ATTRS_7F0403E2_7F0403E4_INDEX_1 = 1;
    public static final int ATTRS_7F0403E2_7F0403E4_INDEX_2 = 2;

    /**
     * Twenty-eight ids, indexed at every position from 0 to 27. The first nineteen lie close
     * together, from 2130968655 to 2130968695, and the rest spread up to 2130970435, which is
     * 2130968576 plus 0x743 (1859).
     */
    public static final int[] ATTRS_7F04004F_7F040743 = {2130968655, 2130968668, 2130968678, 2130968679, 2130968680,
            2130968681, 2130968682, 2130968683, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690,
            2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130969386, 2130969387, 2130969498, 2130969671,
            2130969675, 2130969760, 2130969764, 2130970434, 2130970435};
    /**
     * These twenty-eight constants run 0 to 27 without a break, so position N here always selects
     * the (N+1)th id of ATTRS_7F04004F_7F040743 and no other array.
     */
    public static final int ATTRS_7F04004F_7F040743_INDEX_0 = 0;
    public static final int ATTRS_7F04004F_7F040743_INDEX_1 = 1;
    public static final int ATTRS_7F04004F_7F040743_INDEX_2 = 2;
    public static final int ATTRS_7F04004F_7F040743_INDEX_3 = 3;
    public static final int ATTRS_7F04004F_7F040743_INDEX_4 = 4;
    public static final int ATTRS_7F04004F_7F040743_INDEX_5 = 5;
    public static final int ATTRS_7F04004F_7F040743_INDEX_6 = 6;
    public static final int ATTRS_7F04004F_7F040743_INDEX_7 = 7;
    public static final int ATTRS_7F04004F_7F040743_INDEX_8 = 8;
    public static final int ATTRS_7F04004F_7F040743_INDEX_9 = 9;
    public static final int ATTRS_7F04004F_7F040743_INDEX_10 = 10;
    public static final int ATTRS_7F04004F_7F040743_INDEX_11 = 11;
    public static final int ATTRS_7F04004F_7F040743_INDEX_12 = 12;
    public static final int ATTRS_7F04004F_7F040743_INDEX_13 = 13;
    public static final int ATTRS_7F04004F_7F040743_INDEX_14 = 14;
    public static final int ATTRS_7F04004F_7F040743_INDEX_15 = 15;
    public static final int ATTRS_7F04004F_7F040743_INDEX_16 = 16;
    public static final int ATTRS_7F04004F_7F040743_INDEX_17 = 17;
    public static final int ATTRS_7F04004F_7F040743_INDEX_18 = 18;
    public static final int ATTRS_7F04004F_7F040743_INDEX_19 = 19;
    public static final int ATTRS_7F04004F_7F040743_INDEX_20 = 20;
    public static final int ATTRS_7F04004F_7F040743_INDEX_21 = 21;
    public static final int ATTRS_7F04004F_7F040743_INDEX_22 = 22;
    public static final int ATTRS_7F04004F_7F040743_INDEX_23 = 23;
    public static final int ATTRS_7F04004F_7F040743_INDEX_24 = 24;
    public static final int ATTRS_7F04004F_7F040743_INDEX_25 = 25;
    public static final int ATTRS_7F04004F_7F040743_INDEX_26 = 26;
    public static final int ATTRS_7F04004F_7F040743_INDEX_27 = 27;

    /**
     * Sixteen ids, one small id first and fifteen larger ones after it. Position constants are
     * declared for 1 through 15, so the first element, 16843065, has no named position in this
     * list.
     */
    public static final int[] ATTRS_01010139_7F040758 = {16843065, 2130969367, 2130969420, 2130969423, 2130969428,
            2130969686, 2130970010, 2130970013, 2130970389, 2130970392, 2130970409, 2130970446, 2130970452, 2130970454,
            2130970455, 2130970456};
    public static final int ATTRS_01010139_7F040758_INDEX_1 = 1;
    public static final int ATTRS_01010139_7F040758_INDEX_2 = 2;
    public static final int ATTRS_01010139_7F040758_INDEX_3 = 3;
    public static final int ATTRS_01010139_7F040758_INDEX_4 = 4;
    public static final int ATTRS_01010139_7F040758_INDEX_5 = 5;
    public static final int ATTRS_01010139_7F040758_INDEX_6 = 6;
    public static final int ATTRS_01010139_7F040758_INDEX_7 = 7;
    public static final int ATTRS_01010139_7F040758_INDEX_8 = 8;
    public static final int ATTRS_01010139_7F040758_INDEX_9 = 9;
    public static final int ATTRS_01010139_7F040758_INDEX_10 = 10;
    public static final int ATTRS_01010139_7F040758_INDEX_11 = 11;
    public static final int ATTRS_01010139_7F040758_INDEX_12 = 12;
    public static final int ATTRS_01010139_7F040758_INDEX_13 = 13;
    public static final int ATTRS_01010139_7F040758_INDEX_14 = 14;
    public static final int ATTRS_01010139_7F040758_INDEX_15 = 15;

    /**
     * Seventeen ids with no index constants. 2130969138 also appears in ATTRS_010100D4_7F0405FC,
     * at position 3 there and position 2 here, which shows that a shared id does not share a
     * position.
     */
    public static final int[] ATTRS_7F040030_7F04053C = {2130968624, 2130968676, 2130969138, 2130969207, 2130969208,
            2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969371, 2130969681, 2130969751, 2130969790,
            2130969792, 2130969793, 2130969916};

    /**
     * Five ids, one small one followed by four large ones; the last two, 2130969978 and
     * 2130969989, recur at the end of many arrays in this class.
     */
    public static final int[] ATTRS_01010140_7F040585 = {16843072, 2130968971, 2130969458, 2130969978, 2130969989};

    /**
     * Twenty-five ids. Named positions cover 0 through 22 and also 24, so the last element,
     * 2130970009, is reachable by a constant while position 23 (2130969989) is not named here.
     */
    public static final int[] ATTRS_0101011F_7F040599 = {16843039, 16843040, 16843840, 2130968676, 2130968714,
            2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968721, 2130968722, 2130968723, 2130968724,
            2130969290, 2130969609, 2130969610, 2130969611, 2130969790, 2130969792, 2130969793, 2130969797, 2130969978,
            2130969989, 2130970009};
    public static final int ATTRS_0101011F_7F040599_INDEX_0 = 0;
    public static final int ATTRS_0101011F_7F040599_INDEX_1 = 1;
    public static final int ATTRS_0101011F_7F040599_INDEX_2 = 2;
    public static final int ATTRS_0101011F_7F040599_INDEX_3 = 3;
    public static final int ATTRS_0101011F_7F040599_INDEX_4 = 4;
    public static final int ATTRS_0101011F_7F040599_INDEX_5 = 5;
    public static final int ATTRS_0101011F_7F040599_INDEX_6 = 6;
    public static final int ATTRS_0101011F_7F040599_INDEX_7 = 7;
    public static final int ATTRS_0101011F_7F040599_INDEX_8 = 8;
    public static final int ATTRS_0101011F_7F040599_INDEX_9 = 9;
    public static final int ATTRS_0101011F_7F040599_INDEX_10 = 10;
    public static final int ATTRS_0101011F_7F040599_INDEX_11 = 11;
    public static final int ATTRS_0101011F_7F040599_INDEX_12 = 12;
    public static final int ATTRS_0101011F_7F040599_INDEX_13 = 13;
    public static final int ATTRS_0101011F_7F040599_INDEX_14 = 14;
    public static final int ATTRS_0101011F_7F040599_INDEX_15 = 15;
    public static final int ATTRS_0101011F_7F040599_INDEX_16 = 16;
    public static final int ATTRS_0101011F_7F040599_INDEX_17 = 17;
    public static final int ATTRS_0101011F_7F040599_INDEX_18 = 18;
    public static final int ATTRS_0101011F_7F040599_INDEX_19 = 19;
    public static final int ATTRS_0101011F_7F040599_INDEX_20 = 20;
    public static final int ATTRS_0101011F_7F040599_INDEX_21 = 21;
    public static final int ATTRS_0101011F_7F040599_INDEX_22 = 22;
    /**
     * The numbering steps from 22 to 24; this constant selects 2130970009, the final element of
     * ATTRS_0101011F_7F040599.
     */
    public static final int ATTRS_0101011F_7F040599_INDEX_24 = 24;

    /**
     * Eleven consecutive ids from 2130968807 (2130968576 plus 0xE7, 231) to 2130968817 (plus 0xF1,
     * 241); the hex range in the name fully covers the contents here.
     */
    public static final int[] ATTRS_7F0400E7_7F0400F1 = {2130968807, 2130968808, 2130968809, 2130968810, 2130968811,
            2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817};
    /**
     * The only position named for this array; it selects its first id, 2130968807.
     */
    public static final int ATTRS_7F0400E7_7F0400F1_INDEX_0 = 0;

    /**
     * Forty-two ids, the largest of the early tables. Its first id, 16842804, is 16842752 plus
     * 0x34 (52), matching the name. Named positions run from 0 to 41 except 2 and 38, which hold
     * 16842904 and 2130969989.
     */
    public static final int[] ATTRS_01010034_7F0406C1 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968829, 2130968830, 2130968834, 2130968835, 2130968838, 2130968839, 2130968840, 2130968842,
            2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130968853, 2130968854, 2130968855,
            2130968857, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130969157,
            2130969368, 2130969391, 2130969398, 2130969931, 2130969978, 2130969989, 2130970016, 2130970290,
            2130970305};
    public static final int ATTRS_01010034_7F0406C1_INDEX_0 = 0;
    public static final int ATTRS_01010034_7F0406C1_INDEX_1 = 1;
    /**
     * Numbering goes from 1 straight to 3 here, so position 2 has no named constant in this run.
     */
    public static final int ATTRS_01010034_7F0406C1_INDEX_3 = 3;
    public static final int ATTRS_01010034_7F0406C1_INDEX_4 = 4;
    public static final int ATTRS_01010034_7F0406C1_INDEX_5 = 5;
    public static final int ATTRS_01010034_7F0406C1_INDEX_6 = 6;
    public static final int ATTRS_01010034_7F0406C1_INDEX_7 = 7;
    public static final int ATTRS_01010034_7F0406C1_INDEX_8 = 8;
    public static final int ATTRS_01010034_7F0406C1_INDEX_9 = 9;
    public static final int ATTRS_01010034_7F0406C1_INDEX_10 = 10;
    public static final int ATTRS_01010034_7F0406C1_INDEX_11 = 11;
    public static final int ATTRS_01010034_7F0406C1_INDEX_12 = 12;
    public static final int ATTRS_01010034_7F0406C1_INDEX_13 = 13;
    public static final int ATTRS_01010034_7F0406C1_INDEX_14 = 14;
    public static final int ATTRS_01010034_7F0406C1_INDEX_15 = 15;
    public static final int ATTRS_01010034_7F0406C1_INDEX_16 = 16;
    public static final int ATTRS_01010034_7F0406C1_INDEX_17 = 17;
    public static final int ATTRS_01010034_7F0406C1_INDEX_18 = 18;
    public static final int ATTRS_01010034_7F0406C1_INDEX_19 = 19;
    public static final int ATTRS_01010034_7F0406C1_INDEX_20 = 20;
    public static final int ATTRS_01010034_7F0406C1_INDEX_21 = 21;
    public static final int ATTRS_01010034_7F0406C1_INDEX_22 = 22;
    public static final int ATTRS_01010034_7F0406C1_INDEX_23 = 23;
    public static final int ATTRS_01010034_7F0406C1_INDEX_24 = 24;
    public static final int ATTRS_01010034_7F0406C1_INDEX_25 = 25;
    public static final int ATTRS_01010034_7F0406C1_INDEX_26 = 26;
    public static final int ATTRS_01010034_7F0406C1_INDEX_27 = 27;
    public static final int ATTRS_01010034_7F0406C1_INDEX_28 = 28;
    public static final int ATTRS_01010034_7F0406C1_INDEX_29 = 29;
    public static final int ATTRS_01010034_7F0406C1_INDEX_30 = 30;
    public static final int ATTRS_01010034_7F0406C1_INDEX_31 = 31;
    public static final int ATTRS_01010034_7F0406C1_INDEX_32 = 32;
    public static final int ATTRS_01010034_7F0406C1_INDEX_33 = 33;
    public static final int ATTRS_01010034_7F0406C1_INDEX_34 = 34;
    public static final int ATTRS_01010034_7F0406C1_INDEX_35 = 35;
    public static final int ATTRS_01010034_7F0406C1_INDEX_36 = 36;
    public static final int ATTRS_01010034_7F0406C1_INDEX_37 = 37;
    /**
     * The run skips 38, so position 38 (2130969989) has no name; 39 to 41 then select 2130970016,
     * 2130970290 and 2130970305.
     */
    public static final int ATTRS_01010034_7F0406C1_INDEX_39 = 39;
    public static final int ATTRS_01010034_7F0406C1_INDEX_40 = 40;
    public static final int ATTRS_01010034_7F0406C1_INDEX_41 = 41;

    /**
     * Seven ids, no index constants. 2130970044 also ends ATTRS_0101000E_7F0405BC.
     */
    public static final int[] ATTRS_7F0400FC_7F0405BC = {2130968828, 2130968849, 2130968850, 2130968851, 2130969975,
            2130970042, 2130970044};

    /**
     * Five ids, indexed at every position 0 to 4. 2130969427 also appears as the last id of
     * ATTRS_7F040193_7F040353.
     */
    public static final int[] ATTRS_7F04034B_7F040353 = {2130969419, 2130969422, 2130969424, 2130969426, 2130969427};
    public static final int ATTRS_7F04034B_7F040353_INDEX_0 = 0;
    public static final int ATTRS_7F04034B_7F040353_INDEX_1 = 1;
    public static final int ATTRS_7F04034B_7F040353_INDEX_2 = 2;
    public static final int ATTRS_7F04034B_7F040353_INDEX_3 = 3;
    public static final int ATTRS_7F04034B_7F040353_INDEX_4 = 4;

    /**
     * Only two ids, 2130968875 and 2130968878. The hex range 0x12B to 0x12E spans four values, but
     * the name records only the two ends, not that every id in between is present.
     */
    public static final int[] ATTRS_7F04012B_7F04012E = {2130968875, 2130968878};
    public static final int ATTRS_7F04012B_7F04012E_INDEX_0 = 0;
    public static final int ATTRS_7F04012B_7F04012E_INDEX_1 = 1;

    /**
     * Three widely spaced ids, each indexed. The middle one, 2130969643, is also the sole element
     * of ATTRS_7F04042B.
     */
    public static final int[] ATTRS_7F04012C_7F040578 = {2130968876, 2130969643, 2130969976};
    public static final int ATTRS_7F04012C_7F040578_INDEX_0 = 0;
    public static final int ATTRS_7F04012C_7F040578_INDEX_1 = 1;
    public static final int ATTRS_7F04012C_7F040578_INDEX_2 = 2;

    /**
     * Thirty-three ids with no index constants; a run of eleven consecutive values, 2130969183 to
     * 2130969193, sits in the middle.
     */
    public static final int[] ATTRS_7F04013C_7F040707 = {2130968892, 2130968893, 2130968894, 2130968895, 2130968896,
            2130968897, 2130969012, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189,
            2130969190, 2130969191, 2130969192, 2130969193, 2130969205, 2130969282, 2130969674, 2130969946, 2130969948,
            2130970109, 2130970151, 2130970153, 2130970357, 2130970359, 2130970360, 2130970367, 2130970368, 2130970372,
            2130970375};

    /**
     * Two consecutive ids, not indexed.
     */
    public static final int[] ATTRS_7F0403A4_7F0403A5 = {2130969508, 2130969509};

    /**
     * Three ids; 2130968676 is the first element, and 2130969790 and 2130969797 follow, ids that
     * also appear in ATTRS_7F040407_7F0404C5.
     */
    public static final int[] ATTRS_7F040064_7F0404C5 = {2130968676, 2130969790, 2130969797};

    /**
     * Seven ids with no index constants.
     */
    public static final int[] ATTRS_7F04013B_7F0405AE = {2130968891, 2130969138, 2130969195, 2130969196, 2130969368,
            2130970016, 2130970030};

    /**
     * Two consecutive ids, both indexed, 0 selecting 2130968712 and 1 selecting 2130968713.
     */
    public static final int[] ATTRS_7F040088_7F040089 = {2130968712, 2130968713};
    public static final int ATTRS_7F040088_7F040089_INDEX_0 = 0;
    public static final int ATTRS_7F040088_7F040089_INDEX_1 = 1;

    /**
     * Seventeen ids with no index constants, starting with the small id 16842766, which also
     * starts several other arrays here.
     */
    public static final int[] ATTRS_0101000E_7F040739 = {16842766, 2130968676, 2130968677, 2130968746, 2130969138,
            2130969157, 2130969214, 2130969215, 2130969368, 2130969389, 2130969673, 2130969874, 2130969931, 2130969978,
            2130969989, 2130970016, 2130970425};

    /**
     * A one-element array takes a name with a single hex group. Its only id, 2130968712, is also
     * position 0 of ATTRS_7F040088_7F040089, yet the two arrays remain separate objects.
     */
    public static final int[] ATTRS_7F040088 = {2130968712};
    public static final int ATTRS_7F040088_INDEX_0 = 0;

    /**
     * Five ids. The last four, 2130969607 to 2130969611 without 2130969608, sit at positions 1 to
     * 4 here and at positions 0 to 3 in ATTRS_7F040407_7F0404C5.
     */
    public static final int[] ATTRS_7F040064_7F04040B = {2130968676, 2130969607, 2130969609, 2130969610, 2130969611};

    public static final int[] ATTRS_7F040326_7F0403EF = {2130969382, 2130969583};

    /**
     * Three ids spread across both ranges, each with a named position.
     */
    public static final int[] ATTRS_01010109_7F0402C4 = {16843017, 16843264, 2130969284};
    public static final int ATTRS_01010109_7F0402C4_INDEX_0 = 0;
    public static final int ATTRS_01010109_7F0402C4_INDEX_1 = 1;
    public static final int ATTRS_01010109_7F0402C4_INDEX_2 = 2;

    /**
     * Nine ids, not indexed; the first four match the tail of ATTRS_7F040064_7F04040B, one
     * position earlier.
     */
    public static final int[] ATTRS_7F040407_7F0404C5 = {2130969607, 2130969609, 2130969610, 2130969611, 2130969790,
            2130969792, 2130969793, 2130969795, 2130969797};

    /**
     * Five ids, indexed at every position.
     */
    public static final int[] ATTRS_7F04034A_7F040728 = {2130969418, 2130969425, 2130970405, 2130970407, 2130970408};
    public static final int ATTRS_7F04034A_7F040728_INDEX_0 = 0;
    public static final int ATTRS_7F04034A_7F040728_INDEX_1 = 1;
    public static final int ATTRS_7F04034A_7F040728_INDEX_2 = 2;
    public static final int ATTRS_7F04034A_7F040728_INDEX_3 = 3;
    public static final int ATTRS_7F04034A_7F040728_INDEX_4 = 4;

    /**
     * Five ids with no index constants; the final two also appear in ATTRS_7F04034B_7F040353, at
     * positions 3 and 4 of that array's five here and positions 2 and 4 there.
     */
    public static final int[] ATTRS_7F040193_7F040353 = {2130968979, 2130968980, 2130968995, 2130969423, 2130969427};

    /**
     * Five ids, each indexed. The last, 2130968676, is 2130968576 plus 0x64 (100), as the name's
     * last group says.
     */
    public static final int[] ATTRS_7F04005D_7F040064 = {2130968669, 2130968670, 2130968671, 2130968672, 2130968676};
    public static final int ATTRS_7F04005D_7F040064_INDEX_0 = 0;
    public static final int ATTRS_7F04005D_7F040064_INDEX_1 = 1;
    public static final int ATTRS_7F04005D_7F040064_INDEX_2 = 2;
    public static final int ATTRS_7F04005D_7F040064_INDEX_3 = 3;
    public static final int ATTRS_7F04005D_7F040064_INDEX_4 = 4;

    /**
     * Six consecutive ids, 2130969612 to 2130969617, with no index constants.
     */
    public static final int[] ATTRS_7F04040C_7F040411 = {2130969612, 2130969613, 2130969614, 2130969615, 2130969616,
            2130969617};

    /**
     * Seven ids, indexed at every position 0 to 6.
     */
    public static final int[] ATTRS_01010220_7F0405B8 = {16843296, 16843916, 2130969128, 2130970037, 2130970038,
            2130970039, 2130970040};
    public static final int ATTRS_01010220_7F0405B8_INDEX_0 = 0;
    public static final int ATTRS_01010220_7F0405B8_INDEX_1 = 1;
    public static final int ATTRS_01010220_7F0405B8_INDEX_2 = 2;
    public static final int ATTRS_01010220_7F0405B8_INDEX_3 = 3;
    public static final int ATTRS_01010220_7F0405B8_INDEX_4 = 4;
    public static final int ATTRS_01010220_7F0405B8_INDEX_5 = 5;
    public static final int ATTRS_01010220_7F0405B8_INDEX_6 = 6;

    /**
     * Twenty-four ids. Named positions cover 0 through 19 and 21 through 23; position 20 holds
     * 2130969989 and has no constant in this list.
     */
    public static final int[] ATTRS_010100D4_7F040706 = {16842964, 16843014, 16843191, 16843192, 16843193, 16843194,
            16843237, 2130968676, 2130968677, 2130969023, 2130969138, 2130969390, 2130969392, 2130969394, 2130969395,
            2130969399, 2130969400, 2130969781, 2130969931, 2130969978, 2130969989, 2130970141, 2130970142,
            2130970374};
    public static final int ATTRS_010100D4_7F040706_INDEX_0 = 0;
    public static final int ATTRS_010100D4_7F040706_INDEX_1 = 1;
    public static final int ATTRS_010100D4_7F040706_INDEX_2 = 2;
    public static final int ATTRS_010100D4_7F040706_INDEX_3 = 3;
    public static final int ATTRS_010100D4_7F040706_INDEX_4 = 4;
    public static final int ATTRS_010100D4_7F040706_INDEX_5 = 5;
    public static final int ATTRS_010100D4_7F040706_INDEX_6 = 6;
    public static final int ATTRS_010100D4_7F040706_INDEX_7 = 7;
    public static final int ATTRS_010100D4_7F040706_INDEX_8 = 8;
    public static final int ATTRS_010100D4_7F040706_INDEX_9 = 9;
    public static final int ATTRS_010100D4_7F040706_INDEX_10 = 10;
    public static final int ATTRS_010100D4_7F040706_INDEX_11 = 11;
    public static final int ATTRS_010100D4_7F040706_INDEX_12 = 12;
    public static final int ATTRS_010100D4_7F040706_INDEX_13 = 13;
    public static final int ATTRS_010100D4_7F040706_INDEX_14 = 14;
    public static final int ATTRS_010100D4_7F040706_INDEX_15 = 15;
    public static final int ATTRS_010100D4_7F040706_INDEX_16 = 16;
    public static final int ATTRS_010100D4_7F040706_INDEX_17 = 17;
    public static final int ATTRS_010100D4_7F040706_INDEX_18 = 18;
    public static final int ATTRS_010100D4_7F040706_INDEX_19 = 19;
    /**
     * The numbering jumps from 19 to 21 here; 21 selects 2130970141.
     */
    public static final int ATTRS_010100D4_7F040706_INDEX_21 = 21;
    public static final int ATTRS_010100D4_7F040706_INDEX_22 = 22;
    public static final int ATTRS_010100D4_7F040706_INDEX_23 = 23;

    /**
     * Six ids, each indexed; 4 and 5 select 2130969978 and 2130969989.
     */
    public static final int[] ATTRS_0101000E_7F040585 = {16842766, 16843027, 2130968791, 2130969434, 2130969978,
            2130969989};
    public static final int ATTRS_0101000E_7F040585_INDEX_0 = 0;
    public static final int ATTRS_0101000E_7F040585_INDEX_1 = 1;
    public static final int ATTRS_0101000E_7F040585_INDEX_2 = 2;
    public static final int ATTRS_0101000E_7F040585_INDEX_3 = 3;
    public static final int ATTRS_0101000E_7F040585_INDEX_4 = 4;
    public static final int ATTRS_0101000E_7F040585_INDEX_5 = 5;

    /**
     * Eight ids, but only four positions are named: 0, 2, 4 and 7.
     */
    public static final int[] ATTRS_0101000E_7F0405BC = {16842766, 16843027, 2130968827, 2130969434, 2130969975,
            2130969978, 2130969989, 2130970044};
    /**
     * Selects 16842766; the next named positions, 2, 4 and 7, select 2130968827, 2130969975 and
     * 2130970044.
     */
    public static final int ATTRS_0101000E_7F0405BC_INDEX_0 = 0;
    public static final int ATTRS_0101000E_7F0405BC_INDEX_2 = 2;
    public static final int ATTRS_0101000E_7F0405BC_INDEX_4 = 4;
    public static final int ATTRS_0101000E_7F0405BC_INDEX_7 = 7;

    /**
     * Eleven ids; named positions are 1 through 5 and 7 through 10, leaving the first id,
     * 16843277, and position 6, 2130969758, unnamed.
     */
    public static final int[] ATTRS_0101020D_7F040767 = {16843277, 2130968676, 2130969062, 2130969063, 2130969064,
            2130969065, 2130969758, 2130969903, 2130970469, 2130970470, 2130970471};
    public static final int ATTRS_0101020D_7F040767_INDEX_1 = 1;
    public static final int ATTRS_0101020D_7F040767_INDEX_2 = 2;
    public static final int ATTRS_0101020D_7F040767_INDEX_3 = 3;
    public static final int ATTRS_0101020D_7F040767_INDEX_4 = 4;
    public static final int ATTRS_0101020D_7F040767_INDEX_5 = 5;
    public static final int ATTRS_0101020D_7F040767_INDEX_7 = 7;
    public static final int ATTRS_0101020D_7F040767_INDEX_8 = 8;
    public static final int ATTRS_0101020D_7F040767_INDEX_9 = 9;
    public static final int ATTRS_0101020D_7F040767_INDEX_10 = 10;

    /**
     * Ten ids, four consecutive small ones then six large ones, indexed at every position.
     */
    public static final int[] ATTRS_010101B7_7F04038B = {16843191, 16843192, 16843193, 16843194, 2130969455,
            2130969469, 2130969470, 2130969477, 2130969478, 2130969483};
    public static final int ATTRS_010101B7_7F04038B_INDEX_0 = 0;
    public static final int ATTRS_010101B7_7F04038B_INDEX_1 = 1;
    public static final int ATTRS_010101B7_7F04038B_INDEX_2 = 2;
    public static final int ATTRS_010101B7_7F04038B_INDEX_3 = 3;
    public static final int ATTRS_010101B7_7F04038B_INDEX_4 = 4;
    public static final int ATTRS_010101B7_7F04038B_INDEX_5 = 5;
    public static final int ATTRS_010101B7_7F04038B_INDEX_6 = 6;
    public static final int ATTRS_010101B7_7F04038B_INDEX_7 = 7;
    public static final int ATTRS_010101B7_7F04038B_INDEX_8 = 8;
    public static final int ATTRS_010101B7_7F04038B_INDEX_9 = 9;

    /**
     * Thirteen ids with no index constants.
     */
    public static final int[] ATTRS_010101E5_7F04061E = {16843237, 2130968801, 2130968829, 2130968831, 2130968832,
            2130968833, 2130968834, 2130969931, 2130969978, 2130969989, 2130970101, 2130970141, 2130970142};

    /**
     * Eleven ids; every position except 5 is named. Position 5 holds 2130968794, which is also
     * position 0 of ATTRS_7F0400DA_7F04073C.
     */
    public static final int[] ATTRS_01010107_7F04073C = {16843015, 2130968783, 2130968785, 2130968787, 2130968788,
            2130968794, 2130968818, 2130968836, 2130969160, 2130969168, 2130970428};
    public static final int ATTRS_01010107_7F04073C_INDEX_0 = 0;
    public static final int ATTRS_01010107_7F04073C_INDEX_1 = 1;
    public static final int ATTRS_01010107_7F04073C_INDEX_2 = 2;
    public static final int ATTRS_01010107_7F04073C_INDEX_3 = 3;
    public static final int ATTRS_01010107_7F04073C_INDEX_4 = 4;
    /**
     * Numbering resumes at 6 after 4, selecting 2130968818.
     */
    public static final int ATTRS_01010107_7F04073C_INDEX_6 = 6;
    public static final int ATTRS_01010107_7F04073C_INDEX_7 = 7;
    public static final int ATTRS_01010107_7F04073C_INDEX_8 = 8;
    public static final int ATTRS_01010107_7F04073C_INDEX_9 = 9;
    public static final int ATTRS_01010107_7F04073C_INDEX_10 = 10;

    /**
     * Two consecutive ids, not indexed.
     */
    public static final int[] ATTRS_7F0405F6_7F0405F7 = {2130970102, 2130970103};

    /**
     * Five ids; constants name positions 0 to 3, so the final id, 2130969500, has no named
     * position.
     */
    public static final int[] ATTRS_7F04020C_7F04039C = {2130969100, 2130969102, 2130969103, 2130969105, 2130969500};
    public static final int ATTRS_7F04020C_7F04039C_INDEX_0 = 0;
    public static final int ATTRS_7F04020C_7F04039C_INDEX_1 = 1;
    public static final int ATTRS_7F04020C_7F04039C_INDEX_2 = 2;
    public static final int ATTRS_7F04020C_7F04039C_INDEX_3 = 3;

    /**
     * Two ids, both indexed; they are positions 5 and 10 of ATTRS_01010107_7F04073C, so the
     * constants here and there differ for the same attribute.
     */
    public static final int[] ATTRS_7F0400DA_7F04073C = {2130968794, 2130970428};
    public static final int ATTRS_7F0400DA_7F04073C_INDEX_0 = 0;
    public static final int ATTRS_7F0400DA_7F04073C_INDEX_1 = 1;

    /**
     * The two ids that recur most often across this class's arrays, held on their own at positions
     * 0 and 1.
     */
    public static final int[] ATTRS_7F04057A_7F040585 = {2130969978, 2130969989};
    public static final int ATTRS_7F04057A_7F040585_INDEX_0 = 0;
    public static final int ATTRS_7F04057A_7F040585_INDEX_1 = 1;

    /**
     * Two ids, both indexed.
     */
    public static final int[] ATTRS_7F0401E3_7F0405FF = {2130969059, 2130970111};
    public static final int ATTRS_7F0401E3_7F0405FF_INDEX_0 = 0;
    public static final int ATTRS_7F0401E3_7F0405FF_INDEX_1 = 1;

    /**
     * Seven ids with no index constants: four consecutive, then three consecutive.
     */
    public static final int[] ATTRS_7F0406CB_7F04071C = {2130970315, 2130970316, 2130970317, 2130970318, 2130970394,
            2130970395, 2130970396};

    /**
     * Five ids, indexed at every position; three small ids precede two large ones.
     */
    public static final int[] ATTRS_010104B6_7F0403EE = {16843958, 16844144, 16844159, 2130969280, 2130969582};
    public static final int ATTRS_010104B6_7F0403EE_INDEX_0 = 0;
    public static final int ATTRS_010104B6_7F0403EE_INDEX_1 = 1;
    public static final int ATTRS_010104B6_7F0403EE_INDEX_2 = 2;
    public static final int ATTRS_010104B6_7F0403EE_INDEX_3 = 3;
    public static final int ATTRS_010104B6_7F0403EE_INDEX_4 = 4;

    /**
     * Three ids, each indexed. 16844159 and 2130969582 are at positions 1 and 2 here but 2 and 4
     * in ATTRS_010104B6_7F0403EE.
     */
    public static final int[] ATTRS_01010034_7F0403EE = {16842804, 16844159, 2130969582};
    public static final int ATTRS_01010034_7F0403EE_INDEX_0 = 0;
    public static final int ATTRS_01010034_7F0403EE_INDEX_1 = 1;
    public static final int ATTRS_01010034_7F0403EE_INDEX_2 = 2;

    /**
     * Three ids with no index constants.
     */
    public static final int[] ATTRS_7F040064_7F040391 = {2130968676, 2130968877, 2130969489};

    /**
     * Five ids, indexed at every position.
     */
    public static final int[] ATTRS_7F040403_7F0406F6 = {2130969603, 2130969605, 2130969751, 2130970152, 2130970358};
    public static final int ATTRS_7F040403_7F0406F6_INDEX_0 = 0;
    public static final int ATTRS_7F040403_7F0406F6_INDEX_1 = 1;
    public static final int ATTRS_7F040403_7F0406F6_INDEX_2 = 2;
    public static final int ATTRS_7F040403_7F0406F6_INDEX_3 = 3;
    public static final int ATTRS_7F040403_7F0406F6_INDEX_4 = 4;

    /**
     * Twelve ids with no index constants; the last one is 2130969978 alone, without its usual
     * partner 2130969989.
     */
    public static final int[] ATTRS_01010155_7F04057A = {16843093, 16843097, 16843173, 2130969173, 2130969174,
            2130969175, 2130969176, 2130969177, 2130969180, 2130969194, 2130969608, 2130969978};

    /**
     * Twenty-four ids with no index constants, most of them within 2130969383 to 2130969497.
     */
    public static final int[] ATTRS_7F040027_7F040450 = {2130968615, 2130968676, 2130969138, 2130969383, 2130969384,
            2130969393, 2130969453, 2130969454, 2130969456, 2130969459, 2130969461, 2130969462, 2130969466, 2130969467,
            2130969468, 2130969480, 2130969481, 2130969482, 2130969483, 2130969493, 2130969494, 2130969497, 2130969678,
            2130969680};

    /**
     * Eighteen ids with no index constants.
     */
    public static final int[] ATTRS_7F04013A_7F040625 = {2130968890, 2130969004, 2130969172, 2130969179, 2130969181,
            2130969182, 2130969358, 2130969359, 2130969464, 2130969476, 2130969682, 2130969790, 2130969795, 2130969797,
            2130969949, 2130969978, 2130969989, 2130970149};

    /**
     * Thirty-eight ids with no index constants; the last, 2130970383, is 2130968576 plus 0x70F
     * (1807).
     */
    public static final int[] ATTRS_010100B3_7F04070F = {16842931, 16842964, 16842973, 16843039, 2130968749,
            2130969102, 2130969103, 2130969126, 2130969138, 2130969154, 2130969358, 2130969454, 2130969457, 2130969460,
            2130969461, 2130969462, 2130969463, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473,
            2130969474, 2130969475, 2130969479, 2130969481, 2130969483, 2130969484, 2130969680, 2130969978, 2130969989,
            2130970096, 2130970145, 2130970146, 2130970147, 2130970148, 2130970383};

    /**
     * A one-element array whose id, 2130969643, is named at position 0.
     */
    public static final int[] ATTRS_7F04042B = {2130969643};
    public static final int ATTRS_7F04042B_INDEX_0 = 0;

    /**
     * Two ids, not indexed.
     */
    public static final int[] ATTRS_7F040457_7F040740 = {2130969687, 2130970432};

    /**
     * A one-element array with no index constant.
     */
    public static final int[] ATTRS_7F04035B = {2130969435};

    /**
     * A one-element array; position 0 selects 2130968720.
     */
    public static final int[] ATTRS_7F040090 = {2130968720};
    public static final int ATTRS_7F040090_INDEX_0 = 0;

    /**
     * Seventeen ids with no index constants.
     */
    public static final int[] ATTRS_01010034_7F0406F4 = {16842804, 16843039, 16843087, 16843088, 2130968676,
            2130969069, 2130969071, 2130969138, 2130969283, 2130969369, 2130969578, 2130969579, 2130969751, 2130970141,
            2130970142, 2130970287, 2130970356};

    /**
     * Twenty-nine ids with no index constants, seven small ones followed by twenty-two large ones.
     */
    public static final int[] ATTRS_01010034_7F04074B = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296,
            16843364, 2130968639, 2130968640, 2130968658, 2130968666, 2130968676, 2130968879, 2130968970, 2130969070,
            2130969291, 2130969358, 2130969369, 2130969401, 2130969501, 2130969899, 2130969900, 2130969955, 2130969956,
            2130969962, 2130970150, 2130970180, 2130970427, 2130970443};

    /**
     * Ten ids from 2130969018 to 2130969028, skipping 2130969023, so the values are consecutive
     * only in two runs; every position 0 to 9 is named.
     */
    public static final int[] ATTRS_7F0401BA_7F0401C4 = {2130969018, 2130969019, 2130969020, 2130969021, 2130969022,
            2130969024, 2130969025, 2130969026, 2130969027, 2130969028};
    public static final int ATTRS_7F0401BA_7F0401C4_INDEX_0 = 0;
    public static final int ATTRS_7F0401BA_7F0401C4_INDEX_1 = 1;
    public static final int ATTRS_7F0401BA_7F0401C4_INDEX_2 = 2;
    public static final int ATTRS_7F0401BA_7F0401C4_INDEX_3 = 3;
    public static final int ATTRS_7F0401BA_7F0401C4_INDEX_4 = 4;
    public static final int ATTRS_7F0401BA_7F0401C4_INDEX_5 = 5;
    public static final int ATTRS_7F0401BA_7F0401C4_INDEX_6 = 6;
    public static final int ATTRS_7F0401BA_7F0401C4_INDEX_7 = 7;
    public static final int ATTRS_7F0401BA_7F0401C4_INDEX_8 = 8;
    public static final int ATTRS_7F0401BA_7F0401C4_INDEX_9 = 9;

    /**
     * Eleven ids; named positions are 0 to 6, 9 and 10, leaving 2130969978 and 2130969989 at 7 and
     * 8 unnamed.
     */
    public static final int[] ATTRS_7F0401AD_7F04061E = {2130969005, 2130969006, 2130969007, 2130969008, 2130969009,
            2130969010, 2130969011, 2130969978, 2130969989, 2130970141, 2130970142};
    public static final int ATTRS_7F0401AD_7F04061E_INDEX_0 = 0;
    public static final int ATTRS_7F0401AD_7F04061E_INDEX_1 = 1;
    public static final int ATTRS_7F0401AD_7F04061E_INDEX_2 = 2;
    public static final int ATTRS_7F0401AD_7F04061E_INDEX_3 = 3;
    public static final int ATTRS_7F0401AD_7F04061E_INDEX_4 = 4;
    public static final int ATTRS_7F0401AD_7F04061E_INDEX_5 = 5;
    public static final int ATTRS_7F0401AD_7F04061E_INDEX_6 = 6;
    /**
     * Numbering jumps from 6 to 9 here.
     */
    public static final int ATTRS_7F0401AD_7F04061E_INDEX_9 = 9;
    public static final int ATTRS_7F0401AD_7F04061E_INDEX_10 = 10;

    /**
     * Eight ids. Its name carries three hex groups, the middle one being the second id (0x01010120
     * is 16843040). This array and ATTRS_0101011F_7F040024_7F040585 both start with 16843039 and
     * end with 2130969989, so a two-group name would be the same for both. Only positions 2 to 6
     * are named.
     */
    public static final int[] ATTRS_0101011F_01010120_7F040585 = {16843039, 16843040, 16843840, 2130968676,
            2130968714, 2130969017, 2130969978, 2130969989};
    public static final int ATTRS_0101011F_01010120_7F040585_INDEX_2 = 2;
    public static final int ATTRS_0101011F_01010120_7F040585_INDEX_3 = 3;
    public static final int ATTRS_0101011F_01010120_7F040585_INDEX_4 = 4;
    public static final int ATTRS_0101011F_01010120_7F040585_INDEX_5 = 5;
    public static final int ATTRS_0101011F_01010120_7F040585_INDEX_6 = 6;

    /**
     * Forty-one ids with no index constants; the large ids cluster in runs between 2130970312 and
     * 2130970408.
     */
    public static final int[] ATTRS_0101000E_7F040728 = {16842766, 16842788, 16842948, 16843078, 16843486, 16843487,
            2130968819, 2130969356, 2130969357, 2130969492, 2130969495, 2130969688, 2130970312, 2130970313, 2130970314,
            2130970319, 2130970320, 2130970321, 2130970325, 2130970326, 2130970331, 2130970332, 2130970333, 2130970337,
            2130970338, 2130970339, 2130970340, 2130970389, 2130970390, 2130970391, 2130970393, 2130970397, 2130970398,
            2130970399, 2130970400, 2130970401, 2130970402, 2130970403, 2130970404, 2130970406, 2130970408};

    /**
     * Three consecutive ids, not indexed.
     */
    public static final int[] ATTRS_7F0405C2_7F0405C4 = {2130970050, 2130970051, 2130970052};

    /**
     * Ten ids, all indexed. As with ATTRS_0101011F_01010120_7F040585, the middle hex group is the
     * second element: 2130968576 plus 0x24 (36) is 2130968612.
     */
    public static final int[] ATTRS_0101011F_7F040024_7F040585 = {16843039, 2130968612, 2130968643, 2130968673,
            2130968676, 2130968677, 2130969138, 2130969669, 2130969978, 2130969989};
    public static final int ATTRS_0101011F_7F040024_7F040585_INDEX_0 = 0;
    public static final int ATTRS_0101011F_7F040024_7F040585_INDEX_1 = 1;
    public static final int ATTRS_0101011F_7F040024_7F040585_INDEX_2 = 2;
    public static final int ATTRS_0101011F_7F040024_7F040585_INDEX_3 = 3;
    public static final int ATTRS_0101011F_7F040024_7F040585_INDEX_4 = 4;
    public static final int ATTRS_0101011F_7F040024_7F040585_INDEX_5 = 5;
    public static final int ATTRS_0101011F_7F040024_7F040585_INDEX_6 = 6;
    public static final int ATTRS_0101011F_7F040024_7F040585_INDEX_7 = 7;
    public static final int ATTRS_0101011F_7F040024_7F040585_INDEX_8 = 8;
    public static final int ATTRS_0101011F_7F040024_7F040585_INDEX_9 = 9;

    /**
     * A one-element array; position 0 selects 2130970458.
     */
    public static final int[] ATTRS_7F04075A = {2130970458};
    public static final int ATTRS_7F04075A_INDEX_0 = 0;

    /**
     * A one-element array holding 2130970428, which also ends ATTRS_01010107_7F04073C and
     * ATTRS_0101000E_7F040739 and ATTRS_7F0400DA_7F04073C.
     */
    public static final int[] ATTRS_7F04073C = {2130970428};
    public static final int ATTRS_7F04073C_INDEX_0 = 0;

    /**
     * Three small ids, no index constants. The last, 16843087, is 16842752 plus 0x14F (335),
     * matching the name.
     */
    public static final int[] ATTRS_01010002_0101014F = {16842754, 16842994, 16843087};

    /**
     * Twenty-seven ids from 2130970195 to 2130970223, skipping 2130970217 and 2130970220; all
     * positions 0 to 26 are named, so after the first skip each constant is one less than the id's
     * offset from the first id.
     */
    public static final int[] ATTRS_7F040653_7F04066F = {2130970195, 2130970196, 2130970197, 2130970198, 2130970199,
            2130970200, 2130970201, 2130970202, 2130970203, 2130970204, 2130970205, 2130970206, 2130970207, 2130970208,
            2130970209, 2130970210, 2130970211, 2130970212, 2130970213, 2130970214, 2130970215, 2130970216, 2130970218,
            2130970219, 2130970221, 2130970222, 2130970223};
    public static final int ATTRS_7F040653_7F04066F_INDEX_0 = 0;
    public static final int ATTRS_7F040653_7F04066F_INDEX_1 = 1;
    public static final int ATTRS_7F040653_7F04066F_INDEX_2 = 2;
    public static final int ATTRS_7F040653_7F04066F_INDEX_3 = 3;
    public static final int ATTRS_7F040653_7F04066F_INDEX_4 = 4;
    public static final int ATTRS_7F040653_7F04066F_INDEX_5 = 5;
    public static final int ATTRS_7F040653_7F04066F_INDEX_6 = 6;
    public static final int ATTRS_7F040653_7F04066F_INDEX_7 = 7;
    public static final int ATTRS_7F040653_7F04066F_INDEX_8 = 8;
    public static final int ATTRS_7F040653_7F04066F_INDEX_9 = 9;
    public static final int ATTRS_7F040653_7F04066F_INDEX_10 = 10;
    public static final int ATTRS_7F040653_7F04066F_INDEX_11 = 11;
    public static final int ATTRS_7F040653_7F04066F_INDEX_12 = 12;
    public static final int ATTRS_7F040653_7F04066F_INDEX_13 = 13;
    public static final int ATTRS_7F040653_7F04066F_INDEX_14 = 14;
    public static final int ATTRS_7F040653_7F04066F_INDEX_15 = 15;
    public static final int ATTRS_7F040653_7F04066F_INDEX_16 = 16;
    public static final int ATTRS_7F040653_7F04066F_INDEX_17 = 17;
    public static final int ATTRS_7F040653_7F04066F_INDEX_18 = 18;
    public static final int ATTRS_7F040653_7F04066F_INDEX_19 = 19;
    public static final int ATTRS_7F040653_7F04066F_INDEX_20 = 20;
    public static final int ATTRS_7F040653_7F04066F_INDEX_21 = 21;
    public static final int ATTRS_7F040653_7F04066F_INDEX_22 = 22;
    public static final int ATTRS_7F040653_7F04066F_INDEX_23 = 23;
    public static final int ATTRS_7F040653_7F04066F_INDEX_24 = 24;
    public static final int ATTRS_7F040653_7F04066F_INDEX_25 = 25;
    public static final int ATTRS_7F040653_7F04066F_INDEX_26 = 26;

    /**
     * A one-element array; position 0 selects 2130970295.
     */
    public static final int[] ATTRS_7F0406B7 = {2130970295};
    public static final int ATTRS_7F0406B7_INDEX_0 = 0;

    /**
     * Seventy-five ids, the largest table here. The first is 16842766 (0x0101000E) and the last
     * 2130970178 (2130968576 plus 0x642, 1602). Named positions run 0 to 62 and 65 to 74;
     * positions 63 and 64 hold 2130969978 and 2130969989.
     */
    public static final int[] ATTRS_0101000E_7F040642 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
            16843098, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761,
            2130968762, 2130968763, 2130968764, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034,
            2130969046, 2130969047, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152,
            2130969153, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969169, 2130969170,
            2130969178, 2130969363, 2130969364, 2130969365, 2130969366, 2130969375, 2130969376, 2130969377, 2130969378,
            2130969379, 2130969801, 2130969802, 2130969803, 2130969804, 2130969805, 2130969823, 2130969824, 2130969825,
            2130969870, 2130969871, 2130969872, 2130969978, 2130969989, 2130970089, 2130970090, 2130970091, 2130970092,
            2130970093, 2130970094, 2130970095, 2130970176, 2130970177, 2130970178};
    public static final int ATTRS_0101000E_7F040642_INDEX_0 = 0;
    public static final int ATTRS_0101000E_7F040642_INDEX_1 = 1;
    public static final int ATTRS_0101000E_7F040642_INDEX_2 = 2;
    public static final int ATTRS_0101000E_7F040642_INDEX_3 = 3;
    public static final int ATTRS_0101000E_7F040642_INDEX_4 = 4;
    public static final int ATTRS_0101000E_7F040642_INDEX_5 = 5;
    public static final int ATTRS_0101000E_7F040642_INDEX_6 = 6;
    public static final int ATTRS_0101000E_7F040642_INDEX_7 = 7;
    public static final int ATTRS_0101000E_7F040642_INDEX_8 = 8;
    public static final int ATTRS_0101000E_7F040642_INDEX_9 = 9;
    public static final int ATTRS_0101000E_7F040642_INDEX_10 = 10;
    public static final int ATTRS_0101000E_7F040642_INDEX_11 = 11;
    public static final int ATTRS_0101000E_7F040642_INDEX_12 = 12;
    public static final int ATTRS_0101000E_7F040642_INDEX_13 = 13;
    public static final int ATTRS_0101000E_7F040642_INDEX_14 = 14;
    public static final int ATTRS_0101000E_7F040642_INDEX_15 = 15;
    public static final int ATTRS_0101000E_7F040642_INDEX_16 = 16;
    public static final int ATTRS_0101000E_7F040642_INDEX_17 = 17;
    public static final int ATTRS_0101000E_7F040642_INDEX_18 = 18;
    public static final int ATTRS_0101000E_7F040642_INDEX_19 = 19;
    public static final int ATTRS_0101000E_7F040642_INDEX_20 = 20;
    public static final int ATTRS_0101000E_7F040642_INDEX_21 = 21;
    public static final int ATTRS_0101000E_7F040642_INDEX_22 = 22;
    public static final int ATTRS_0101000E_7F040642_INDEX_23 = 23;
    public static final int ATTRS_0101000E_7F040642_INDEX_24 = 24;
    public static final int ATTRS_0101000E_7F040642_INDEX_25 = 25;
    public static final int ATTRS_0101000E_7F040642_INDEX_26 = 26;
    public static final int ATTRS_0101000E_7F040642_INDEX_27 = 27;
    public static final int ATTRS_0101000E_7F040642_INDEX_28 = 28;
    public static final int ATTRS_0101000E_7F040642_INDEX_29 = 29;
    public static final int ATTRS_0101000E_7F040642_INDEX_30 = 30;
    public static final int ATTRS_0101000E_7F040642_INDEX_31 = 31;
    public static final int ATTRS_0101000E_7F040642_INDEX_32 = 32;
    public static final int ATTRS_0101000E_7F040642_INDEX_33 = 33;
    public static final int ATTRS_0101000E_7F040642_INDEX_34 = 34;
    public static final int ATTRS_0101000E_7F040642_INDEX_35 = 35;
    public static final int ATTRS_0101000E_7F040642_INDEX_36 = 36;
    public static final int ATTRS_0101000E_7F040642_INDEX_37 = 37;
    public static final int ATTRS_0101000E_7F040642_INDEX_38 = 38;
    public static final int ATTRS_0101000E_7F040642_INDEX_39 = 39;
    public static final int ATTRS_0101000E_7F040642_INDEX_40 = 40;
    public static final int ATTRS_0101000E_7F040642_INDEX_41 = 41;
    public static final int ATTRS_0101000E_7F040642_INDEX_42 = 42;
    public static final int ATTRS_0101000E_7F040642_INDEX_43 = 43;
    public static final int ATTRS_0101000E_7F040642_INDEX_44 = 44;
    public static final int ATTRS_0101000E_7F040642_INDEX_45 = 45;
    public static final int ATTRS_0101000E_7F040642_INDEX_46 = 46;
    public static final int ATTRS_0101000E_7F040642_INDEX_47 = 47;
    public static final int ATTRS_0101000E_7F040642_INDEX_48 = 48;
    public static final int ATTRS_0101000E_7F040642_INDEX_49 = 49;
    public static final int ATTRS_0101000E_7F040642_INDEX_50 = 50;
    public static final int ATTRS_0101000E_7F040642_INDEX_51 = 51;
    public static final int ATTRS_0101000E_7F040642_INDEX_52 = 52;
    public static final int ATTRS_0101000E_7F040642_INDEX_53 = 53;
    public static final int ATTRS_0101000E_7F040642_INDEX_54 = 54;
    public static final int ATTRS_0101000E_7F040642_INDEX_55 = 55;
    public static final int ATTRS_0101000E_7F040642_INDEX_56 = 56;
    public static final int ATTRS_0101000E_7F040642_INDEX_57 = 57;
    public static final int ATTRS_0101000E_7F040642_INDEX_58 = 58;
    public static final int ATTRS_0101000E_7F040642_INDEX_59 = 59;
    public static final int ATTRS_0101000E_7F040642_INDEX_60 = 60;
    public static final int ATTRS_0101000E_7F040642_INDEX_61 = 61;
    public static final int ATTRS_0101000E_7F040642_INDEX_62 = 62;
    /**
     * Numbering jumps from 62 to 65; this constant selects 2130970089, the id right after
     * 2130969989.
     */
    public static final int ATTRS_0101000E_7F040642_INDEX_65 = 65;
    public static final int ATTRS_0101000E_7F040642_INDEX_66 = 66;
    public static final int ATTRS_0101000E_7F040642_INDEX_67 = 67;
    public static final int ATTRS_0101000E_7F040642_INDEX_68 = 68;
    public static final int ATTRS_0101000E_7F040642_INDEX_69 = 69;
    public static final int ATTRS_0101000E_7F040642_INDEX_70 = 70;
    public static final int ATTRS_0101000E_7F040642_INDEX_71 = 71;
    public static final int ATTRS_0101000E_7F040642_INDEX_72 = 72;
    public static final int ATTRS_0101000E_7F040642_INDEX_73 = 73;
    public static final int ATTRS_0101000E_7F040642_INDEX_74 = 74;

    /**
     * Three ids, each indexed; 16842804 also starts several other arrays, always at position 0.
     */
    public static final int[] ATTRS_01010034_7F040244 = {16842804, 2130969155, 2130969156};
    public static final int ATTRS_01010034_7F040244_INDEX_0 = 0;
    public static final int ATTRS_01010034_7F040244_INDEX_1 = 1;
    public static final int ATTRS_01010034_7F040244_INDEX_2 = 2;

    /**
     * Nine ids with no index constants; seven small ones precede 2130968676 and 2130970015.
     */
    public static final int[] ATTRS_01010034_7F04059F = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
            16843087, 2130968676, 2130970015};
}
