/* Stand-in for the fancy dialog library's Icon visibility (not served here). */
package com.shashank.sony.fancydialoglib;

public enum Icon {
    Visible
}
