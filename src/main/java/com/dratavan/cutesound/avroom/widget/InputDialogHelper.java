/*
 * Static hooks that take a BaseInputDialog.InputCallback and a text. Each apply method has an
 * empty body and changes nothing, and validate accepts every input.
 */
package com.dratavan.cutesound.avroom.widget;

public abstract class InputDialogHelper {

    public static void applyTitle(BaseInputDialog.InputCallback mCallback, String text) {
    }

    public static void applyHint(BaseInputDialog.InputCallback mCallback, String text) {
    }

    public static void applyContent(BaseInputDialog.InputCallback mCallback, String text) {
    }

    public static void applyTip(BaseInputDialog.InputCallback mCallback, String text) {
    }

    public static void applyConfirm(BaseInputDialog.InputCallback mCallback, String text) {
    }

    public static void applyCancel(BaseInputDialog.InputCallback mCallback, String text) {
    }

    /**
     * Returns true for any callback and text, null included, so every input passes.
     */
    public static boolean validate(BaseInputDialog.InputCallback mCallback, String text) {
        return true;
    }

}
