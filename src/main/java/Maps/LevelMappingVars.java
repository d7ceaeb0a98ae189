/*
 * Pairs short room-type codes with the characters that mark each room variant, and no two
 * constants share a character, so one character names exactly one variant. The type codes are -1,
 * then 1 through 19 without gaps. The regular rooms, the empty cell and the gold room have
 * characters but no type code of their own, and the mini boss ints form a separate set of numbers.
 */
package Maps;

/**
 * Room types and the characters that mark them in the level mapping.
 */
public class LevelMappingVars {

    /**
     * Lies outside the range 1 to 19, so it cannot clash with a real type code.
     */
    public final static short type_none = -1;
    // regular rooms
    public final static char reg_start = 'a';
    /**
     * Lowercase a to f belong to regular rooms, g to j to large left-right rooms and k to n to
     * mini boss rooms, so a new lowercase code must start after n.
     */
    public final static char reg_ss = 'b';
    public final static char reg_sb = 'c';
    public final static char reg_bb = 'd';
    public final static char reg_bs = 'e';
    public final static char reg_end = 'f';

    /**
     * Uppercase letters run in order from A for this type to W for the bottom dead end, so X is
     * the next free uppercase letter.
     */
    public final static short type_lr = 1;
    public final static char lr_bs = 'A';
    public final static char lr_bb = 'B';
    public final static char lr_ss = 'C';
    public final static char lr_sb = 'D';

    public final static short type_lru = 2;
    public final static char lru_bs = 'E';
    public final static char lru_bb = 'F';
    public final static char lru_ss = 'G';
    public final static char lru_sb = 'H';

    // -------------------------------------------------
    public final static short type_lu = 3;
    public final static char lu_b = 'I';
    public final static char lu_s = 'J';

    public final static short type_ru = 4;
    public final static char ru_b = 'K';
    public final static char ru_s = 'L';

    public final static short type_u = 5;
    public final static char up = 'M';

    public final static short type_l = 6;
    public final static char l_b = 'N';
    public final static char l_s = 'O';

    public final static short type_r = 7;
    public final static char r_b = 'P';
    public final static char r_s = 'Q';

    public final static short type_pit = 8;
    public final static char pit = 'R';
    /**
     * Declared with the pit, but the empty cell is its own character, separate from the pit's 'R'.
     */
    public final static char empty = '0';

    // dead ends
    public final static short type_de_r = 9;
    public final static char de_r_s = 'S';
    public final static char de_r_b = 'T';

    public final static short type_de_l = 10;
    public final static char de_l_s = 'U';
    public final static char de_l_b = 'V';

    public final static short type_de_b = 11;
    public final static char de_b = 'W';

    // lg rooms
    public final static short type_lg_lu = 12;
    /**
     * Large rooms use the digits 1 to 8; 9 is the gold room and 0 is the empty cell, so all ten
     * digits are taken.
     */
    public final static char lg_lu_b = '1';
    public final static char lg_lu_s = '2';

    public final static short type_lg_ru = 13;
    public final static char lg_ru_b = '3';
    public final static char lg_ru_s = '4';

    public final static short type_lg_lru = 14;
    public final static char lg_lru_bs = '5';
    public final static char lg_lru_ss = '6';
    public final static char lg_lru_bb = '7';
    public final static char lg_lru_sb = '8';

    public final static short type_lg_lr = 15;
    /**
     * This group uses lowercase g to j because the digit codes are all taken.
     */
    public final static char lg_lr_bs = 'g';
    public final static char lg_lr_ss = 'h';
    public final static char lg_lr_bb = 'i';
    public final static char lg_lr_sb = 'j';

    public final static char gold_room = '9';

    // mini boss
    public static int NO_MINI_BOSS = 0;
    /**
     * These ints are separate from the type codes; ROBOT_MINI_BOSS equals type_lr in value, so the
     * two sets must not be compared.
     */
    public final static int ROBOT_MINI_BOSS = 1;

    /**
     * Each mini boss type from 16 to 19 has a single character, running k, l, m and n in the same
     * order.
     */
    public final static short type_mb_gen = 16;
    public final static char mb1_gen = 'k';

    public final static short type_mb_spawn = 17;
    public final static char mb1_spawn = 'l';

    public final static short type_mb_first = 18;
    public final static char mb1_first = 'm';

    public final static short type_mb_last = 19;
    public final static char mb1_last = 'n';
}
