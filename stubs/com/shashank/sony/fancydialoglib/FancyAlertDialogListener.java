/* Stand-in for the fancy dialog library's button listener (not served here). */
package com.shashank.sony.fancydialoglib;

public interface FancyAlertDialogListener {

    void OnClick();
}
