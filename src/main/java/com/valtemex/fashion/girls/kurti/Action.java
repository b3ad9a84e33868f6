/*
 * Two string constants naming pick actions, each equal to its field name.
 */
package com.valtemex.fashion.girls.kurti;

public class Action {

    public static final String ACTION_MULTIPLE_PICK = "ACTION_MULTIPLE_PICK";
    public static final String ACTION_PICK = "ACTION_PICK";
}
