/*
 * Holds two kinds of public static data and no behavior: a long run of small int constants whose
 * values range from 0 to 66, and a set of int arrays whose elements fall into two numeric bands,
 * one just above sixteen million and one just above two billion. Nothing in the class reads,
 * combines or checks these fields; callers pick a constant or an array by name. The int constants
 * are compile-time constants that get copied into each class that uses them. The arrays are built
 * once when the class initializes and are then shared by all readers, with no later state change
 * and no required call order.
 */
package app.resources;

/**
 * Declared final, so no subclass can add to or shadow these names, and every member is static, so
 * an instance would carry no state of its own. Java names are case-sensitive, which is why pairs
 * such as INDEX_A0 and INDEX_a0 are separate fields even where they hold the same value.
 */
public final class AttributeIds {
    /**
     * Each int constant here is a constant variable: javac copies its literal, 17 in this case,
     * into every class that reads INDEX_A0. A changed value therefore reaches other classes only
     * after they are recompiled. Reading one of these constants also does not trigger
     * initialization of this class, so it never causes the arrays further down to be created.
     */
    public static final int INDEX_A0 = 17;
    public static final int INDEX_A1 = 1;
    /**
     * INDEX_A3 to INDEX_E3 equal INDEX_A4 to INDEX_E4 pair by pair, 6 through 10, and other names
     * share values too, so a value cannot be mapped back to one name. A switch that used two
     * equal-valued names such as INDEX_A3 and INDEX_A4 as separate case labels would fail to
     * compile as a duplicate label.
     */
    public static final int INDEX_A3 = 6;
    public static final int INDEX_A4 = 6;
    public static final int INDEX_A5 = 9;
    /**
     * The upper-case suffix-6 names run without a gap from 11 here to 36 at INDEX_Z6, one step per
     * letter, so INDEX_Z6 minus INDEX_A6 is 25, the distance from A to Z.
     */
    public static final int INDEX_A6 = 11;
    /**
     * Used as an array position, 65 is valid only in an array of at least 66 elements. Of the
     * arrays below, STYLEABLE_D with 127 elements and STYLEABLE_o6 with 67 are long enough. Most
     * others are far shorter, and reading position 65 in them throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int INDEX_A7 = 65;
    public static final int INDEX_B0 = 18;
    public static final int INDEX_B1 = 2;
    /**
     * Zero is the first position of any non-empty array. Against the two zero-length arrays,
     * STYLEABLE_d and STYLEABLE_y, even position 0 throws ArrayIndexOutOfBoundsException.
     */
    public static final int INDEX_B2 = 0;
    public static final int INDEX_B3 = 7;
    public static final int INDEX_B4 = 7;
    public static final int INDEX_B6 = 12;
    /**
     * 66 is the largest value among all these constants. As a position it needs an array of at
     * least 67 elements, and STYLEABLE_o6 has exactly 67, so 66 is its last valid position.
     */
    public static final int INDEX_B7 = 66;
    public static final int INDEX_C0 = 19;
    public static final int INDEX_C1 = 3;
    public static final int INDEX_C2 = 1;
    public static final int INDEX_C3 = 8;
    public static final int INDEX_C4 = 8;
    public static final int INDEX_C6 = 13;
    public static final int INDEX_D0 = 20;
    public static final int INDEX_D1 = 4;
    public static final int INDEX_D2 = 2;
    public static final int INDEX_D3 = 9;
    public static final int INDEX_D4 = 9;
    public static final int INDEX_D6 = 14;
    /**
     * The upper-case suffix-7 series restarts here: INDEX_D7 is 0 and INDEX_E7 and INDEX_F7 follow
     * with 1 and 2, while INDEX_A7 and INDEX_B7 hold 65 and 66. Within a suffix group, value order
     * does not follow letter order.
     */
    public static final int INDEX_D7 = 0;
    public static final int INDEX_E0 = 21;
    public static final int INDEX_E1 = 5;
    public static final int INDEX_E2 = 3;
    public static final int INDEX_E3 = 10;
    public static final int INDEX_E4 = 10;
    public static final int INDEX_E6 = 15;
    public static final int INDEX_E7 = 1;
    public static final int INDEX_F0 = 22;
    public static final int INDEX_F1 = 6;
    public static final int INDEX_F2 = 4;
    public static final int INDEX_F4 = 11;
    /**
     * INDEX_F5 starts an upper-case suffix-5 run at 0 that counts by one to 9 at INDEX_O5, the
     * same value as INDEX_A5; INDEX_Z5 then restarts at 0.
     */
    public static final int INDEX_F5 = 0;
    public static final int INDEX_F6 = 16;
    public static final int INDEX_F7 = 2;
    public static final int INDEX_G0 = 23;
    public static final int INDEX_G1 = 7;
    public static final int INDEX_G2 = 5;
    public static final int INDEX_G4 = 12;
    public static final int INDEX_G5 = 1;
    public static final int INDEX_G6 = 17;
    public static final int INDEX_H0 = 24;
    public static final int INDEX_H1 = 8;
    public static final int INDEX_H2 = 6;
    /**
     * The upper-case suffix-3 series drops to 0 here after INDEX_E3 reached 10, and it restarts at
     * 0 again at INDEX_M3, INDEX_P3, INDEX_T3 and INDEX_X3. Each of these short runs then counts
     * up by one from 0.
     */
    public static final int INDEX_H3 = 0;
    public static final int INDEX_H4 = 13;
    public static final int INDEX_H5 = 2;
    public static final int INDEX_H6 = 18;
    public static final int INDEX_I0 = 25;
    public static final int INDEX_I1 = 9;
    public static final int INDEX_I2 = 7;
    public static final int INDEX_I3 = 1;
    public static final int INDEX_I4 = 14;
    public static final int INDEX_I5 = 3;
    public static final int INDEX_I6 = 19;
    /**
     * INDEX_J has no digit suffix. The single-letter upper-case names from INDEX_J to INDEX_Z
     * count from 0 to 16 one step at a time, so within that run each value is the previous
     * letter's value plus one.
     */
    public static final int INDEX_J = 0;
    public static final int INDEX_J0 = 26;
    public static final int INDEX_J1 = 10;
    public static final int INDEX_J2 = 8;
    public static final int INDEX_J3 = 2;
    public static final int INDEX_J4 = 15;
    public static final int INDEX_J5 = 4;
    public static final int INDEX_J6 = 20;
    public static final int INDEX_K = 1;
    public static final int INDEX_K0 = 27;
    public static final int INDEX_K1 = 11;
    public static final int INDEX_K2 = 9;
    public static final int INDEX_K3 = 3;
    public static final int INDEX_K4 = 16;
    public static final int INDEX_K5 = 5;
    public static final int INDEX_K6 = 21;
    public static final int INDEX_L = 2;
    public static final int INDEX_L0 = 28;
    public static final int INDEX_L1 = 12;
    public static final int INDEX_L2 = 10;
    public static final int INDEX_L4 = 17;
    public static final int INDEX_L5 = 6;
    public static final int INDEX_L6 = 22;
    public static final int INDEX_M = 3;
    public static final int INDEX_M0 = 29;
    /**
     * INDEX_M1 jumps from INDEX_L1's 12 to 15, so no upper-case suffix-1 name holds 13 or 14.
     * Positions in a series cannot be worked out by counting the names before them.
     */
    public static final int INDEX_M1 = 15;
    public static final int INDEX_M2 = 11;
    public static final int INDEX_M3 = 0;
    public static final int INDEX_M4 = 18;
    public static final int INDEX_M5 = 7;
    public static final int INDEX_M6 = 23;
    public static final int INDEX_N = 4;
    public static final int INDEX_N0 = 30;
    public static final int INDEX_N1 = 16;
    public static final int INDEX_N2 = 12;
    public static final int INDEX_N3 = 1;
    public static final int INDEX_N4 = 19;
    public static final int INDEX_N5 = 8;
    public static final int INDEX_N6 = 24;
    public static final int INDEX_O = 5;
    public static final int INDEX_O0 = 31;
    public static final int INDEX_O2 = 13;
    public static final int INDEX_O4 = 20;
    public static final int INDEX_O5 = 9;
    public static final int INDEX_O6 = 25;
    public static final int INDEX_P = 6;
    public static final int INDEX_P0 = 32;
    /**
     * The upper-case suffix-1 series restarts after the jump. INDEX_P1 is 0, and INDEX_U1,
     * INDEX_V1 and INDEX_W1 hold 0, 1 and 2, so INDEX_P1 and INDEX_U1 share the value 0.
     */
    public static final int INDEX_P1 = 0;
    public static final int INDEX_P2 = 14;
    public static final int INDEX_P3 = 0;
    public static final int INDEX_P4 = 21;
    public static final int INDEX_P6 = 26;
    public static final int INDEX_Q = 7;
    public static final int INDEX_Q0 = 33;
    public static final int INDEX_Q2 = 15;
    public static final int INDEX_Q3 = 1;
    public static final int INDEX_Q4 = 22;
    public static final int INDEX_Q6 = 27;
    public static final int INDEX_R = 8;
    public static final int INDEX_R0 = 34;
    public static final int INDEX_R2 = 16;
    public static final int INDEX_R4 = 23;
    public static final int INDEX_R6 = 28;
    public static final int INDEX_S = 9;
    public static final int INDEX_S0 = 35;
    /**
     * INDEX_S2 holds 19 although INDEX_R2 holds 16, so no upper-case suffix-2 name holds 17 or 18.
     * INDEX_T2 and INDEX_U2 continue with 20 and 21, and INDEX_W2 drops back to 0.
     */
    public static final int INDEX_S2 = 19;
    public static final int INDEX_S4 = 24;
    public static final int INDEX_S6 = 29;
    public static final int INDEX_T = 10;
    public static final int INDEX_T0 = 36;
    public static final int INDEX_T2 = 20;
    public static final int INDEX_T3 = 0;
    public static final int INDEX_T4 = 25;
    public static final int INDEX_T6 = 30;
    public static final int INDEX_U = 11;
    public static final int INDEX_U0 = 37;
    public static final int INDEX_U1 = 0;
    public static final int INDEX_U2 = 21;
    public static final int INDEX_U3 = 1;
    public static final int INDEX_U4 = 26;
    public static final int INDEX_U6 = 31;
    public static final int INDEX_V = 12;
    /**
     * 39 follows INDEX_U0's 37, so no name in this series holds 38. INDEX_W0 and INDEX_X0 then
     * continue at 40 and 41.
     */
    public static final int INDEX_V0 = 39;
    public static final int INDEX_V1 = 1;
    public static final int INDEX_V3 = 2;
    public static final int INDEX_V4 = 27;
    public static final int INDEX_V6 = 32;
    public static final int INDEX_W = 13;
    public static final int INDEX_W0 = 40;
    public static final int INDEX_W1 = 2;
    public static final int INDEX_W2 = 0;
    /**
     * INDEX_W4 holds 30 after INDEX_V4's 27, so no upper-case suffix-4 name holds 28 or 29.
     * INDEX_X4 to INDEX_Z4 then climb by one to 33.
     */
    public static final int INDEX_W4 = 30;
    public static final int INDEX_W6 = 33;
    public static final int INDEX_X = 14;
    public static final int INDEX_X0 = 41;
    public static final int INDEX_X2 = 1;
    public static final int INDEX_X3 = 0;
    public static final int INDEX_X4 = 31;
    public static final int INDEX_X6 = 34;
    public static final int INDEX_Y = 15;
    public static final int INDEX_Y2 = 2;
    public static final int INDEX_Y3 = 1;
    public static final int INDEX_Y4 = 32;
    public static final int INDEX_Y6 = 35;
    public static final int INDEX_Z = 16;
    public static final int INDEX_Z3 = 2;
    public static final int INDEX_Z4 = 33;
    public static final int INDEX_Z5 = 0;
    public static final int INDEX_Z6 = 36;
    /**
     * The lower-case names INDEX_a0 to INDEX_d0 repeat the values 17 to 20 held by INDEX_A0 to
     * INDEX_D0. The two sets are separate fields, so editing one name's value leaves its upper- or
     * lower-case partner unchanged.
     */
    public static final int INDEX_a0 = 17;
    public static final int INDEX_a3 = 1;
    public static final int INDEX_a5 = 34;
    public static final int INDEX_a6 = 1;
    /**
     * The lower-case suffix-7 run climbs by one from 37 at INDEX_a7 to 56 at INDEX_t7. INDEX_u7
     * then jumps to 59, and the run ends at 64 with INDEX_z7, one below INDEX_A7's 65.
     */
    public static final int INDEX_a7 = 37;
    public static final int INDEX_b0 = 18;
    public static final int INDEX_b1 = 0;
    public static final int INDEX_b3 = 2;
    public static final int INDEX_b6 = 2;
    public static final int INDEX_b7 = 38;
    public static final int INDEX_c0 = 19;
    public static final int INDEX_c1 = 1;
    public static final int INDEX_c3 = 3;
    public static final int INDEX_c4 = 0;
    public static final int INDEX_c6 = 3;
    public static final int INDEX_c7 = 39;
    public static final int INDEX_d0 = 20;
    public static final int INDEX_d3 = 4;
    public static final int INDEX_d4 = 1;
    public static final int INDEX_d6 = 4;
    public static final int INDEX_d7 = 40;
    public static final int INDEX_e1 = 0;
    /**
     * INDEX_e3 holds 6 right after INDEX_d3's 4, so no name in the INDEX_a3 to INDEX_h3 run holds
     * 5. The value 5 appears later, at INDEX_o3, in the run that starts again at INDEX_j3.
     */
    public static final int INDEX_e3 = 6;
    public static final int INDEX_e4 = 2;
    public static final int INDEX_e6 = 5;
    public static final int INDEX_e7 = 41;
    public static final int INDEX_f1 = 1;
    public static final int INDEX_f3 = 7;
    public static final int INDEX_f4 = 3;
    public static final int INDEX_f6 = 6;
    public static final int INDEX_f7 = 42;
    public static final int INDEX_g1 = 2;
    public static final int INDEX_g3 = 8;
    public static final int INDEX_g4 = 4;
    public static final int INDEX_g6 = 7;
    public static final int INDEX_g7 = 43;
    public static final int INDEX_h3 = 9;
    public static final int INDEX_h5 = 0;
    public static final int INDEX_h6 = 8;
    public static final int INDEX_h7 = 44;
    public static final int INDEX_i6 = 9;
    public static final int INDEX_i7 = 45;
    /**
     * INDEX_j0 to INDEX_z0 hold 0 to 16 letter for letter, the same values as the single-letter
     * INDEX_J to INDEX_Z, though each is its own field.
     */
    public static final int INDEX_j0 = 0;
    public static final int INDEX_j3 = 0;
    public static final int INDEX_j6 = 10;
    public static final int INDEX_j7 = 46;
    public static final int INDEX_k0 = 1;
    public static final int INDEX_k3 = 1;
    /**
     * Here the lower-case suffix-6 values step by two: INDEX_j6 is 10, INDEX_k6 is 12 and INDEX_l6
     * is 14. INDEX_n6 and INDEX_p6 then both drop to 0, and from INDEX_p6 the run counts by one to
     * 10 at INDEX_z6.
     */
    public static final int INDEX_k6 = 12;
    public static final int INDEX_k7 = 47;
    /**
     * The lower-case single-letter names INDEX_l to INDEX_s count from 0 to 7, one step per
     * letter. A value such as 0 therefore says nothing about which of these runs it came from.
     */
    public static final int INDEX_l = 0;
    public static final int INDEX_l0 = 2;
    public static final int INDEX_l3 = 2;
    public static final int INDEX_l6 = 14;
    public static final int INDEX_l7 = 48;
    public static final int INDEX_m = 1;
    public static final int INDEX_m0 = 3;
    public static final int INDEX_m3 = 3;
    public static final int INDEX_m5 = 0;
    public static final int INDEX_m7 = 49;
    public static final int INDEX_n = 2;
    public static final int INDEX_n0 = 4;
    public static final int INDEX_n3 = 4;
    public static final int INDEX_n6 = 0;
    public static final int INDEX_n7 = 50;
    public static final int INDEX_o = 3;
    public static final int INDEX_o0 = 5;
    public static final int INDEX_o2 = 0;
    public static final int INDEX_o3 = 5;
    public static final int INDEX_o5 = 0;
    public static final int INDEX_o7 = 51;
    public static final int INDEX_p = 4;
    public static final int INDEX_p0 = 6;
    public static final int INDEX_p2 = 1;
    public static final int INDEX_p3 = 6;
    public static final int INDEX_p6 = 0;
    public static final int INDEX_p7 = 52;
    public static final int INDEX_q = 5;
    public static final int INDEX_q0 = 7;
    public static final int INDEX_q2 = 2;
    public static final int INDEX_q3 = 7;
    public static final int INDEX_q6 = 1;
    public static final int INDEX_q7 = 53;
    public static final int INDEX_r = 6;
    public static final int INDEX_r0 = 8;
    public static final int INDEX_r2 = 3;
    public static final int INDEX_r3 = 8;
    /**
     * INDEX_r5 begins a run that counts by one to 8 at INDEX_z5. INDEX_h5, INDEX_m5 and INDEX_o5
     * also hold 0, while INDEX_a5 stands apart at 34.
     */
    public static final int INDEX_r5 = 0;
    public static final int INDEX_r6 = 2;
    public static final int INDEX_r7 = 54;
    public static final int INDEX_s = 7;
    public static final int INDEX_s0 = 9;
    public static final int INDEX_s3 = 9;
    public static final int INDEX_s5 = 1;
    public static final int INDEX_s6 = 3;
    public static final int INDEX_s7 = 55;
    public static final int INDEX_t0 = 10;
    public static final int INDEX_t5 = 2;
    public static final int INDEX_t6 = 4;
    public static final int INDEX_t7 = 56;
    public static final int INDEX_u0 = 11;
    public static final int INDEX_u2 = 0;
    public static final int INDEX_u4 = 0;
    public static final int INDEX_u5 = 3;
    public static final int INDEX_u6 = 5;
    public static final int INDEX_u7 = 59;
    /**
     * INDEX_v to INDEX_x restart at 0 and hold 0, 1 and 2, the same values as INDEX_l to INDEX_n.
     */
    public static final int INDEX_v = 0;
    public static final int INDEX_v0 = 12;
    public static final int INDEX_v2 = 1;
    public static final int INDEX_v3 = 0;
    public static final int INDEX_v4 = 1;
    public static final int INDEX_v5 = 4;
    public static final int INDEX_v6 = 6;
    public static final int INDEX_v7 = 60;
    public static final int INDEX_w = 1;
    public static final int INDEX_w0 = 13;
    public static final int INDEX_w1 = 0;
    public static final int INDEX_w2 = 2;
    public static final int INDEX_w3 = 1;
    public static final int INDEX_w4 = 2;
    public static final int INDEX_w5 = 5;
    public static final int INDEX_w6 = 7;
    public static final int INDEX_w7 = 61;
    public static final int INDEX_x = 2;
    public static final int INDEX_x0 = 14;
    public static final int INDEX_x1 = 1;
    public static final int INDEX_x2 = 3;
    public static final int INDEX_x3 = 2;
    public static final int INDEX_x4 = 3;
    public static final int INDEX_x5 = 6;
    public static final int INDEX_x6 = 8;
    public static final int INDEX_x7 = 62;
    public static final int INDEX_y0 = 15;
    public static final int INDEX_y2 = 4;
    public static final int INDEX_y3 = 3;
    public static final int INDEX_y4 = 4;
    public static final int INDEX_y5 = 7;
    public static final int INDEX_y6 = 9;
    public static final int INDEX_y7 = 63;
    public static final int INDEX_z0 = 16;
    /**
     * INDEX_z1 holds 0, as do INDEX_b1, INDEX_e1 and INDEX_w1, so four lower-case suffix-1 names
     * share that value.
     */
    public static final int INDEX_z1 = 0;
    public static final int INDEX_z2 = 5;
    public static final int INDEX_z3 = 4;
    public static final int INDEX_z4 = 5;
    public static final int INDEX_z5 = 8;
    public static final int INDEX_z6 = 10;
    public static final int INDEX_z7 = 64;
    /**
     * The array fields are not constant variables. The static initializer creates each array
     * object once, when the class first initializes, and the field keeps that same object
     * afterward. final fixes only the reference: any write to an element is seen by every reader
     * of the field, so the elements must be treated as read-only. STYLEABLE_a holds 29 values in
     * increasing order, so its valid positions are 0 to 28.
     */
    public static final int[] STYLEABLE_a = new int[]{2130903105, 2130903112, 2130903113, 2130903321, 2130903322, 2130903323, 2130903324, 2130903325, 2130903326, 2130903365, 2130903382, 2130903383, 2130903414, 2130903527, 2130903534, 2130903540, 2130903541, 2130903545, 2130903564, 2130903586, 2130903716, 2130903842, 2130903891, 2130903898, 2130903899, 2130904018, 2130904022, 2130904150, 2130904164};
    /**
     * One element, so only position 0 is valid. Its value 16842931 also opens STYLEABLE_k2,
     * STYLEABLE_q1 and STYLEABLE_t4.
     */
    public static final int[] STYLEABLE_b = new int[]{16842931};
    public static final int[] STYLEABLE_c = new int[]{16843071};
    /**
     * A zero-length array: length is 0, a for-each loop over it runs no iterations, and reading
     * any position, including 0, throws ArrayIndexOutOfBoundsException. Each new int[0] is a
     * separate object, so this field is not == to STYLEABLE_y even though both are empty.
     */
    public static final int[] STYLEABLE_d = new int[0];
    /**
     * Six values, five of which (all but 2130903255) also occur in STYLEABLE_a at different
     * positions. For example, 2130903527 is at position 3 here and at position 13 in STYLEABLE_a,
     * so a position is only meaningful for the array it was taken from.
     */
    public static final int[] STYLEABLE_e = new int[]{2130903105, 2130903112, 2130903255, 2130903527, 2130904022, 2130904164};
    public static final int[] STYLEABLE_f = new int[]{2130903438, 2130903570};
    /**
     * The one value from the smaller band sits at position 0, ahead of seven larger values. In
     * each array here that mixes the bands, the smaller values come first, because the elements
     * are listed in increasing order.
     */
    public static final int[] STYLEABLE_g = new int[]{16842994, 2130903170, 2130903173, 2130903704, 2130903705, 2130903838, 2130903966, 2130903972};
    /**
     * STYLEABLE_h and STYLEABLE_R5 hold the same six values in the same order but are separate
     * objects. h == R5 is false while java.util.Arrays.equals(h, R5) is true, and writing an
     * element of one leaves the other unchanged.
     */
    public static final int[] STYLEABLE_h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] STYLEABLE_i = new int[]{16842960, 16843161};
    /**
     * Its first value, 16843161, is the only element of STYLEABLE_S5 and the last element of
     * STYLEABLE_i.
     */
    public static final int[] STYLEABLE_j = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] STYLEABLE_k = new int[]{16842964, 16843919, 16844096, 2130903414, 2130903439, 2130903694, 2130903695, 2130904008};
    public static final int[] STYLEABLE_t = new int[]{2130903999, 2130904000, 2130904004, 2130904005};
    public static final int[] STYLEABLE_u = new int[]{2130903690, 2130903691, 2130903692};
    /**
     * Second zero-length array; any code reading it by position must check its length first, since
     * even position 0 is out of range.
     */
    public static final int[] STYLEABLE_y = new int[0];
    public static final int[] STYLEABLE_z = new int[]{16843033, 2130903990, 2130904148, 2130904149};
    public static final int[] STYLEABLE_A = new int[]{16843074, 2130904144, 2130904145, 2130904146};
    public static final int[] STYLEABLE_B = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * STYLEABLE_Y5 ends with 2130903506, 2130903515, 2130904063 and 2130904118, and all four also
     * sit near the end of this 22-element array. Here 2130903612 and 2130903697 come between the
     * second and third of them, so their positions differ between the two arrays.
     */
    public static final int[] STYLEABLE_C = new int[]{16842804, 2130903099, 2130903100, 2130903101, 2130903102, 2130903103, 2130903395, 2130903396, 2130903397, 2130903398, 2130903400, 2130903401, 2130903402, 2130903403, 2130903418, 2130903470, 2130903506, 2130903515, 2130903612, 2130903697, 2130904063, 2130904118};
    /**
     * Holds 127 elements, so its valid positions are 0 to 126. Only the first two values, at
     * positions 0 and 1, come from the smaller band.
     */
    public static final int[] STYLEABLE_D = new int[]{16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903078, 2130903079, 2130903080, 2130903081, 2130903082, 2130903098, 2130903143, 2130903162, 2130903163, 2130903164, 2130903165, 2130903166, 2130903175, 2130903176, 2130903202, 2130903213, 2130903268, 2130903269, 2130903270, 2130903272, 2130903273, 2130903274, 2130903275, 2130903293, 2130903295, 2130903306, 2130903336, 2130903379, 2130903380, 2130903381, 2130903385, 2130903390, 2130903407, 2130903408, 2130903411, 2130903412, 2130903413, 2130903540, 2130903558, 2130903700, 2130903701, 2130903702, 2130903703, 2130903706, 2130903707, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903868, 2130903869, 2130903870, 2130903890, 2130903892, 2130903906, 2130903908, 2130903909, 2130903910, 2130903936, 2130903937, 2130903938, 2130903939, 2130903982, 2130903983, 2130904029, 2130904086, 2130904088, 2130904089, 2130904090, 2130904092, 2130904093, 2130904094, 2130904095, 2130904106, 2130904107, 2130904167, 2130904168, 2130904170, 2130904171, 2130904208, 2130904222, 2130904223, 2130904224, 2130904225, 2130904226, 2130904227, 2130904228, 2130904229, 2130904230, 2130904231};
    public static final int[] STYLEABLE_E = new int[]{2130903106, 2130903117, 2130903119, 2130903121, 2130903122, 2130903123, 2130903542, 2130903543, 2130903769, 2130903848, 2130904206, 2130904207};
    public static final int[] STYLEABLE_F = new int[]{16843065, 2130903532, 2130903565, 2130903782, 2130903959, 2130903961, 2130904179, 2130904182, 2130904187};
    public static final int[] STYLEABLE_G = new int[]{2130903114, 2130903414, 2130903456, 2130903457, 2130903458, 2130903459, 2130903460, 2130903461, 2130903462, 2130903535, 2130903778, 2130903841, 2130903861, 2130903863, 2130903864, 2130903920};
    public static final int[] STYLEABLE_H = new int[]{16843072, 2130903580};
    public static final int[] STYLEABLE_I = new int[]{16843039, 16843040, 16843840, 2130903114, 2130903130, 2130903131, 2130903132, 2130903133, 2130903134, 2130903136, 2130903137, 2130903138, 2130903521, 2130903721, 2130903722, 2130903723, 2130903861, 2130903863, 2130903864, 2130903867, 2130903947, 2130903955};
    public static final int[] STYLEABLE_e0 = new int[]{2130903084};
    public static final int[] STYLEABLE_f0 = new int[]{2130903905, 2130903958};
    public static final int[] STYLEABLE_g0 = new int[]{16843071, 16843072, 2130903179, 2130903180, 2130903181, 2130903183, 2130903184, 2130903185, 2130903327, 2130903328, 2130903330, 2130903331, 2130903333};
    public static final int[] STYLEABLE_h0 = new int[]{16843016, 2130903199, 2130903200, 2130903201};
    /**
     * Holds 42 values: seven from the smaller band, then 35 large ones. The pair 2130903947 and
     * 2130903955, which makes up all of STYLEABLE_O3, appears here at positions 37 and 38.
     */
    public static final int[] STYLEABLE_i0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903205, 2130903206, 2130903210, 2130903211, 2130903214, 2130903215, 2130903216, 2130903218, 2130903219, 2130903220, 2130903221, 2130903222, 2130903223, 2130903224, 2130903229, 2130903230, 2130903231, 2130903233, 2130903248, 2130903249, 2130903250, 2130903251, 2130903252, 2130903253, 2130903254, 2130903428, 2130903533, 2130903546, 2130903550, 2130903922, 2130903947, 2130903955, 2130903963, 2130904108, 2130904123};
    public static final int[] STYLEABLE_Y0 = new int[]{2130903204, 2130903225, 2130903226, 2130903227, 2130903940, 2130903973, 2130903974};
    public static final int[] STYLEABLE_Z0 = new int[]{2130903566, 2130903568, 2130903569};
    public static final int[] STYLEABLE_a1 = new int[]{2130903244, 2130903247};
    public static final int[] STYLEABLE_d1 = new int[]{2130903245, 2130903752, 2130903941};
    public static final int[] STYLEABLE_h1 = new int[]{2130903259, 2130903260, 2130903261, 2130903334, 2130903441, 2130903442, 2130903443, 2130903444, 2130903445, 2130903446, 2130903447, 2130903448, 2130903455, 2130903517, 2130903772, 2130903931, 2130903933, 2130904009, 2130904150, 2130904152, 2130904153, 2130904160, 2130904163, 2130904166};
    public static final int[] STYLEABLE_i1 = new int[]{2130903621, 2130903622};
    /**
     * The smaller band reaches its highest value here with 16844359; its lowest is 16842752, the
     * first element of STYLEABLE_L7.
     */
    public static final int[] STYLEABLE_j1 = new int[]{16843173, 16843551, 16844359, 2130903085, 2130903608};
    public static final int[] STYLEABLE_k1 = new int[]{16843015, 2130903167, 2130903177, 2130903178};
    /**
     * STYLEABLE_l1 and STYLEABLE_o1 agree on positions 0 to 12. From position 13 they differ: l1
     * holds 16843551 there and o1 holds 16843189. o1 also lacks 2130903644 and 2130903667, which
     * l1 has, so equal positions in the two arrays do not hold equal values past that point.
     */
    public static final int[] STYLEABLE_l1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903088, 2130903089, 2130903125, 2130903126, 2130903127, 2130903198, 2130903316, 2130903317, 2130903394, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903497, 2130903498, 2130903500, 2130903501, 2130903502, 2130903503, 2130903504, 2130903523, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903664, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 2130903678, 2130903679, 2130903680, 2130903681, 2130903685, 2130903693, 2130903832, 2130903833, 2130903876, 2130903883, 2130903888, 2130903900, 2130903901, 2130903902, 2130904190, 2130904192, 2130904194, 2130904213};
    /**
     * Like STYLEABLE_l1, this array covers 2130903626 to 2130903671 with no gap and then skips
     * 2130903672. That skipped value appears instead in STYLEABLE_q1.
     */
    public static final int[] STYLEABLE_m1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903125, 2130903126, 2130903127, 2130903198, 2130903237, 2130903238, 2130903239, 2130903240, 2130903241, 2130903313, 2130903316, 2130903317, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903497, 2130903498, 2130903500, 2130903501, 2130903502, 2130903503, 2130903504, 2130903523, 2130903615, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903664, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 2130903678, 2130903679, 2130903680, 2130903681, 2130903685, 2130903686, 2130903693};
    public static final int[] STYLEABLE_n1 = new int[]{2130903319, 2130903887};
    public static final int[] STYLEABLE_o1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903088, 2130903089, 2130903125, 2130903126, 2130903127, 2130903198, 2130903312, 2130903316, 2130903317, 2130903378, 2130903394, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903497, 2130903498, 2130903500, 2130903501, 2130903502, 2130903503, 2130903504, 2130903523, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903664, 2130903665, 2130903666, 2130903668, 2130903669, 2130903670, 2130903671, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 2130903678, 2130903679, 2130903680, 2130903681, 2130903685, 2130903693, 2130903832, 2130903833, 2130903876, 2130903883, 2130903888, 2130903902, 2130904192, 2130904194};
    public static final int[] STYLEABLE_p1 = new int[]{2130903607, 2130904007};
    public static final int[] STYLEABLE_q1 = new int[]{16842931, 2130903618, 2130903619, 2130903620, 2130903672, 2130903683, 2130903684};
    public static final int[] STYLEABLE_r1 = new int[]{2130903096, 2130903359, 2130903360, 2130903361, 2130903362, 2130903363, 2130903364, 2130903366, 2130903367, 2130903368, 2130903780};
    public static final int[] STYLEABLE_s1 = new int[]{2130903094, 2130903095, 2130903124, 2130903267, 2130903399, 2130903520, 2130903981, 2130904129};
    /**
     * Its one value, 2130903414, also appears in STYLEABLE_a at position 12, STYLEABLE_G at
     * position 1, STYLEABLE_u1 at position 1 and STYLEABLE_y1 at position 4. Where a value sits
     * has to be looked up separately in each array.
     */
    public static final int[] STYLEABLE_t1 = new int[]{2130903414};
    public static final int[] STYLEABLE_u1 = new int[]{2130903258, 2130903414, 2130903449, 2130903533, 2130903963, 2130903967};
    public static final int[] STYLEABLE_v1 = new int[]{2130903128, 2130903129};
    public static final int[] STYLEABLE_y1 = new int[]{16842766, 2130903114, 2130903115, 2130903142, 2130903414, 2130903428, 2130903463, 2130903464, 2130903533, 2130903544, 2130903771, 2130903897, 2130903922, 2130903947, 2130903955, 2130903963, 2130904201};
    /**
     * Its single value is the first of STYLEABLE_v1's two.
     */
    public static final int[] STYLEABLE_O1 = new int[]{2130903128};
    public static final int[] STYLEABLE_Q1 = new int[]{2130903597, 2130903698};
    /**
     * Seven consecutive values, so position p holds 2130903507 + p; position 6, for example, holds
     * 2130903513. STYLEABLE_n2, STYLEABLE_s2 and STYLEABLE_k4 are likewise unbroken consecutive
     * runs.
     */
    public static final int[] STYLEABLE_R1 = new int[]{2130903507, 2130903508, 2130903509, 2130903510, 2130903511, 2130903512, 2130903513};
    public static final int[] STYLEABLE_S1 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903505, 2130903514, 2130903515, 2130903516, 2130904199};
    public static final int[] STYLEABLE_T1 = new int[]{16843017, 16843264, 2130903518};
    public static final int[] STYLEABLE_X1 = new int[]{16842755, 16842960, 16842961};
    /**
     * Equals STYLEABLE_X1 with its middle value 16842960 removed. As a result 16842961 sits at
     * position 1 here but at position 2 in X1.
     */
    public static final int[] STYLEABLE_Y1 = new int[]{16842755, 16842961};
    public static final int[] STYLEABLE_Z1 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] STYLEABLE_a2 = new int[]{16843173, 16844052};
    public static final int[] STYLEABLE_b2 = new int[]{2130903087, 2130903139, 2130903161, 2130903335, 2130903355, 2130903559, 2130903560, 2130903561, 2130903562, 2130903859, 2130903924, 2130903925, 2130903928, 2130904215};
    /**
     * The seven values match positions 13 to 19 of STYLEABLE_I in the same order, so position p
     * here holds the same value as position p + 13 there. For example, c2[0] and I[13] are both
     * 2130903721.
     */
    public static final int[] STYLEABLE_c2 = new int[]{2130903721, 2130903722, 2130903723, 2130903861, 2130903863, 2130903864, 2130903867};
    public static final int[] STYLEABLE_d2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903358, 2130903519, 2130903832, 2130903834, 2130904190, 2130904192, 2130904194};
    public static final int[] STYLEABLE_e2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903358, 2130903519, 2130903832, 2130903834, 2130904192, 2130904194, 2130904217, 2130904218, 2130904219, 2130904220, 2130904221};
    public static final int[] STYLEABLE_f2 = new int[]{2130903358, 2130903394, 2130903519, 2130903605, 2130903834, 2130903876, 2130903878, 2130903879, 2130903880, 2130903881, 2130903975, 2130904192};
    /**
     * STYLEABLE_g2 and STYLEABLE_e2 each have 21 elements and agree on positions 0 to 15. From
     * position 16, e2 holds 2130904217 to 2130904221 and g2 holds 2130904216 to 2130904220, so
     * g2[16] is 2130904216 while e2[16] is 2130904217.
     */
    public static final int[] STYLEABLE_g2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903358, 2130903519, 2130903832, 2130903834, 2130904192, 2130904194, 2130904216, 2130904217, 2130904218, 2130904219, 2130904220};
    public static final int[] STYLEABLE_h2 = new int[]{2130903519, 2130903834, 2130903835, 2130903836, 2130903850, 2130903852, 2130903853, 2130904196, 2130904197, 2130904198, 2130904210, 2130904211, 2130904212};
    /**
     * Unlike STYLEABLE_l1 and STYLEABLE_m1, this array leaves 2130903660 out of its 2130903626 to
     * 2130903671 run. That value is instead the third of STYLEABLE_f5's five elements.
     */
    public static final int[] STYLEABLE_i2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130903125, 2130903126, 2130903127, 2130903198, 2130903316, 2130903317, 2130903523, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903659, 2130903661, 2130903662, 2130903663, 2130903664, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 2130903678, 2130903679, 2130903680, 2130903681, 2130903685, 2130903693, 2130903770, 2130903775, 2130903781, 2130903785};
    public static final int[] STYLEABLE_j2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903383, 2130903388, 2130903776, 2130903962};
    public static final int[] STYLEABLE_k2 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] STYLEABLE_l2 = new int[]{2130903563, 2130903567};
    public static final int[] STYLEABLE_m2 = new int[]{16843436, 16843437};
    public static final int[] STYLEABLE_n2 = new int[]{2130903107, 2130903108, 2130903109, 2130903110};
    public static final int[] STYLEABLE_s2 = new int[]{2130903724, 2130903725, 2130903726, 2130903727, 2130903728, 2130903729};
    public static final int[] STYLEABLE_t2 = new int[]{16843296, 16843916, 2130903968, 2130903969, 2130903970, 2130903971};
    public static final int[] STYLEABLE_A2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903114, 2130903115, 2130903343, 2130903414, 2130903545, 2130903547, 2130903548, 2130903549, 2130903551, 2130903552, 2130903922, 2130903947, 2130903955, 2130904010, 2130904011, 2130904165};
    public static final int[] STYLEABLE_V2 = new int[]{2130903203, 2130903940, 2130903974};
    /**
     * Ends with 2130904234, the largest element of any array here. Its distance to
     * Integer.MAX_VALUE (2147483647) is 16579413, so adding much to any large-band value in int
     * arithmetic wraps it to a negative number.
     */
    public static final int[] STYLEABLE_Z2 = new int[]{16843277, 2130903369, 2130903370, 2130903371, 2130903372, 2130903847, 2130903907, 2130904232, 2130904233, 2130904234};
    /**
     * Opens with 16843191 to 16843194, the same four values STYLEABLE_A2 holds at positions 1 to
     * 4. So position p here matches position p + 1 in A2, but only for p from 0 to 3.
     */
    public static final int[] STYLEABLE_i3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130903578, 2130903590, 2130903591, 2130903598, 2130903599, 2130903603};
    public static final int[] STYLEABLE_t3 = new int[]{16843237, 2130903182, 2130903205, 2130903207, 2130903208, 2130903209, 2130903210, 2130903922, 2130903947, 2130903955, 2130904001, 2130904010, 2130904011};
    public static final int[] STYLEABLE_u3 = new int[]{16843015, 2130903167, 2130903169, 2130903171, 2130903172, 2130903177, 2130903197, 2130903212, 2130903429, 2130903435, 2130904204};
    public static final int[] STYLEABLE_F3 = new int[]{2130904002, 2130904003};
    public static final int[] STYLEABLE_G3 = new int[]{2130903384, 2130903386, 2130903387, 2130903389, 2130903613};
    /**
     * Both values also occur in STYLEABLE_u3, at positions 5 and 10, and 2130904204 alone makes up
     * STYLEABLE_V5.
     */
    public static final int[] STYLEABLE_L3 = new int[]{2130903177, 2130904204};
    public static final int[] STYLEABLE_O3 = new int[]{2130903947, 2130903955};
    public static final int[] STYLEABLE_R3 = new int[]{2130904132, 2130904133, 2130904134, 2130904183, 2130904184, 2130904185};
    public static final int[] STYLEABLE_S3 = new int[]{16843958, 16844159, 2130903697};
    /**
     * STYLEABLE_S3 and STYLEABLE_W3 agree on positions 1 and 2 and differ only at position 0,
     * where S3 holds 16843958 and W3 holds 16842804.
     */
    public static final int[] STYLEABLE_W3 = new int[]{16842804, 16844159, 2130903697};
    public static final int[] STYLEABLE_a4 = new int[]{2130903246, 2130903606};
    public static final int[] STYLEABLE_b4 = new int[]{2130903717, 2130903719, 2130903841, 2130904019, 2130904151};
    public static final int[] STYLEABLE_h4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] STYLEABLE_i4 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075, 2130903077, 2130903086, 2130903320, 2130903551, 2130903552, 2130903849, 2130903960, 2130904173};
    public static final int[] STYLEABLE_j4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903896, 2130904012};
    public static final int[] STYLEABLE_k4 = new int[]{2130903786, 2130903787, 2130903788, 2130903789, 2130903790, 2130903791};
    public static final int[] STYLEABLE_l4 = new int[]{2130903088, 2130903089, 2130903394, 2130903831, 2130903833, 2130903876, 2130903900, 2130903901, 2130903902, 2130904192};
    public static final int[] STYLEABLE_m4 = new int[]{2130903851, 2130903854};
    public static final int[] STYLEABLE_n4 = new int[]{2130903092, 2130903357, 2130903615, 2130903792, 2130903832, 2130903964};
    public static final int[] STYLEABLE_o4 = new int[]{2130903373, 2130903616};
    public static final int[] STYLEABLE_p4 = new int[]{2130904060, 2130904061, 2130904062};
    public static final int[] STYLEABLE_q4 = new int[]{16843093, 16843097, 16843173, 2130903720, 2130903947};
    public static final int[] STYLEABLE_r4 = new int[]{2130903114, 2130903414, 2130903576, 2130903577, 2130903582, 2130903583, 2130903587, 2130903588, 2130903589, 2130903601, 2130903602, 2130903603, 2130903611, 2130903777};
    public static final int[] STYLEABLE_s4 = new int[]{2130903526, 2130903585, 2130903779, 2130903861, 2130903867};
    public static final int[] STYLEABLE_t4 = new int[]{16842931, 16842964, 16842973, 16843039, 2130903145, 2130903386, 2130903387, 2130903405, 2130903414, 2130903526, 2130903577, 2130903579, 2130903581, 2130903582, 2130903583, 2130903584, 2130903589, 2130903590, 2130903591, 2130903592, 2130903593, 2130903594, 2130903595, 2130903596, 2130903600, 2130903603, 2130903604, 2130903777, 2130903947, 2130903955, 2130904013, 2130904014, 2130904015, 2130904016, 2130904174};
    public static final int[] STYLEABLE_b5 = new int[]{2130903243, 2130904059};
    public static final int[] STYLEABLE_c5 = new int[]{2130903097, 2130903391, 2130903392, 2130903393, 2130903696, 2130903766, 2130903774, 2130903837, 2130903845, 2130903856, 2130903923, 2130903985, 2130903986, 2130903987, 2130903988, 2130903989, 2130904175, 2130904176, 2130904177};
    public static final int[] STYLEABLE_d5 = new int[]{16843126, 16843465, 2130903858};
    public static final int[] STYLEABLE_e5 = new int[]{2130903998};
    public static final int[] STYLEABLE_f5 = new int[]{16842972, 16843551, 2130903660, 2130903832, 2130904213};
    public static final int[] STYLEABLE_g5 = new int[]{2130903752};
    public static final int[] STYLEABLE_i5 = new int[]{2130903783, 2130904205};
    public static final int[] STYLEABLE_j5 = new int[]{2130903860, 2130903866};
    public static final int[] STYLEABLE_k5 = new int[]{16842948, 16842987, 16842993, 2130903465, 2130903466, 2130903467, 2130903468, 2130903469, 2130903617, 2130903921, 2130903980, 2130903991};
    public static final int[] STYLEABLE_l5 = new int[]{2130903571};
    public static final int[] STYLEABLE_n5 = new int[]{2130903135};
    public static final int[] STYLEABLE_p5 = new int[]{16842970, 16843039, 16843296, 16843364, 2130903248, 2130903311, 2130903374, 2130903522, 2130903553, 2130903614, 2130903903, 2130903904, 2130903934, 2130903935, 2130904017, 2130904026, 2130904214};
    /**
     * Ten values from 2130903338 to 2130903348, with 2130903343 absent. Position p holds
     * 2130903338 + p only up to p = 4; from position 5 it holds 2130903339 + p, so position 9
     * holds 2130903348.
     */
    public static final int[] STYLEABLE_q5 = new int[]{2130903338, 2130903339, 2130903340, 2130903341, 2130903342, 2130903344, 2130903345, 2130903346, 2130903347, 2130903348};
    /**
     * Covers 2130903327 to 2130903333 without a gap, so it contains every large-band value of
     * STYLEABLE_g0 and also 2130903329 and 2130903332, which g0 lacks. The same value therefore
     * sits at different positions in the two arrays.
     */
    public static final int[] STYLEABLE_B5 = new int[]{2130903327, 2130903328, 2130903329, 2130903330, 2130903331, 2130903332, 2130903333, 2130903947, 2130903955, 2130904010, 2130904011};
    public static final int[] STYLEABLE_C5 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130903524, 2130903525, 2130903609, 2130903610, 2130904130, 2130904131, 2130904135, 2130904136, 2130904137, 2130904141, 2130904142, 2130904143, 2130904147, 2130904179, 2130904180, 2130904181, 2130904186};
    public static final int[] STYLEABLE_D5 = new int[]{2130903977, 2130903978, 2130903979};
    public static final int[] STYLEABLE_E5 = new int[]{16843039, 2130903076, 2130903090, 2130903111, 2130903114, 2130903115, 2130903414, 2130903767, 2130903947, 2130903955};
    public static final int[] STYLEABLE_P5 = new int[]{16842930, 16843126, 16843131, 16843362, 2130903891};
    public static final int[] STYLEABLE_Q5 = new int[]{16842960, 2130903318};
    public static final int[] STYLEABLE_R5 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] STYLEABLE_S5 = new int[]{16843161};
    public static final int[] STYLEABLE_T5 = new int[]{2130903375};
    public static final int[] STYLEABLE_U5 = new int[]{16843044, 16843045, 16843074, 2130903965, 2130903984, 2130904027, 2130904028, 2130904030, 2130904138, 2130904139, 2130904140, 2130904178, 2130904188, 2130904189};
    public static final int[] STYLEABLE_V5 = new int[]{2130904204};
    public static final int[] STYLEABLE_W5 = new int[]{16842754, 16842994, 16843087};
    /**
     * 26 values from 2130904031 to 2130904058. The first 22 run consecutively to 2130904052, and
     * after that 2130904053 and 2130904055 are absent. So position p holds 2130904031 + p only for
     * p up to 21.
     */
    public static final int[] STYLEABLE_X5 = new int[]{2130904031, 2130904032, 2130904033, 2130904034, 2130904035, 2130904036, 2130904037, 2130904038, 2130904039, 2130904040, 2130904041, 2130904042, 2130904043, 2130904044, 2130904045, 2130904046, 2130904047, 2130904048, 2130904049, 2130904050, 2130904051, 2130904052, 2130904054, 2130904056, 2130904057, 2130904058};
    /**
     * Holds 16 values, the first twelve from the smaller band, so the large-band values fill
     * positions 12 to 15.
     */
    public static final int[] STYLEABLE_Y5 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903506, 2130903515, 2130904063, 2130904118};
    public static final int[] STYLEABLE_m6 = new int[]{2130904113};
    /**
     * Holds 67 elements, seven from the smaller band, and ends with 2130904023 to 2130904025. The
     * pair 2130903947 and 2130903955 sits at positions 57 and 58.
     */
    public static final int[] STYLEABLE_o6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903155, 2130903156, 2130903157, 2130903158, 2130903159, 2130903160, 2130903349, 2130903350, 2130903351, 2130903352, 2130903353, 2130903354, 2130903420, 2130903421, 2130903422, 2130903423, 2130903424, 2130903425, 2130903430, 2130903431, 2130903432, 2130903433, 2130903434, 2130903436, 2130903437, 2130903440, 2130903528, 2130903529, 2130903530, 2130903531, 2130903536, 2130903537, 2130903538, 2130903539, 2130903871, 2130903872, 2130903873, 2130903874, 2130903875, 2130903884, 2130903885, 2130903886, 2130903893, 2130903894, 2130903895, 2130903947, 2130903955, 2130903993, 2130903994, 2130903995, 2130903996, 2130903997, 2130904023, 2130904024, 2130904025};
    public static final int[] STYLEABLE_C7 = new int[]{16842804, 2130903426, 2130903427};
    /**
     * 30 values. Its run from 2130903321 to 2130903326 matches positions 3 to 8 of STYLEABLE_a in
     * the same order, but here it sits at positions 5 to 10.
     */
    public static final int[] STYLEABLE_G7 = new int[]{16842927, 16843072, 2130903168, 2130903256, 2130903257, 2130903321, 2130903322, 2130903323, 2130903324, 2130903325, 2130903326, 2130903716, 2130903718, 2130903768, 2130903777, 2130903839, 2130903840, 2130903891, 2130904018, 2130904020, 2130904021, 2130904150, 2130904154, 2130904155, 2130904156, 2130904157, 2130904158, 2130904159, 2130904161, 2130904162};
    public static final int[] STYLEABLE_H7 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903114};
    public static final int[] STYLEABLE_I7 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130904190};
    public static final int[] STYLEABLE_J7 = new int[]{16842960, 2130903104, 2130903314, 2130903315, 2130903409, 2130903616, 2130903829, 2130903876, 2130903992, 2130904191, 2130904193};
    public static final int[] STYLEABLE_K7 = new int[]{2130903318, 2130903916, 2130903917, 2130903918, 2130903919};
    public static final int[] STYLEABLE_L7 = new int[]{16842752, 16842970, 2130903862, 2130903865, 2130904128};
    /**
     * Its three values are positions 0, 6 and 7 of STYLEABLE_A2. The last two, 2130903114 and
     * 2130903115, also sit side by side at positions 1 and 2 of STYLEABLE_y1.
     */
    public static final int[] STYLEABLE_M7 = new int[]{16842964, 2130903114, 2130903115};
    /**
     * Its single value, 16842948, is position 0 of STYLEABLE_l1, STYLEABLE_m1, STYLEABLE_o1 and
     * STYLEABLE_i2, and position 1 of STYLEABLE_j2.
     */
    public static final int[] STYLEABLE_N7 = new int[]{16842948};
    /**
     * Three values from the smaller band. 16842994 here is also position 0 of STYLEABLE_g and
     * position 1 of STYLEABLE_W5.
     */
    public static final int[] STYLEABLE_O7 = new int[]{16842960, 16842994, 16842995};
}
