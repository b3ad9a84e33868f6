/* Stand-in for the fancy dialog library's Animation (not served here): the stand-in dialog does
 * not animate. */
package com.shashank.sony.fancydialoglib;

public enum Animation {
    POP
}
