/*
 * Callback that receives a single boolean flag for a true choice.
 */
package com.eltevo.saaswebview.view.dialogFragment;

public interface ChooseTrueListener {
    void chooseTrue(boolean isTrue);
}
