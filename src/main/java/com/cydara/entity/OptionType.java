package com.cydara.entity;

/**
 * Row type of a device upgrade: 0 any, 1 add, 2 drop, 3 update.
 */
public enum OptionType {
    /**
     * Declared in the order of the numbers above, so ordinal() gives the row type.
     */
    Any, Add, Drop, Update
}
