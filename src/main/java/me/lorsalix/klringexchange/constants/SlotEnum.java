package me.lorsalix.klringexchange.constants;

/**
 * One exchange row of the 54-slot chest: its two required items stand in columns 1 and 2, its state in
 * column 4 and its reward in column 6.
 */
public enum SlotEnum {
    ROW_1, ROW_2, ROW_3, ROW_4, ROW_5, ROW_6;

    public int getRequire1Index() {
        return ordinal() * 9 + 1;
    }

    public int getRequire2Index() {
        return ordinal() * 9 + 2;
    }

    public int getStateIndex() {
        return ordinal() * 9 + 4;
    }

    public int getRewardIndex() {
        return ordinal() * 9 + 6;
    }
}
