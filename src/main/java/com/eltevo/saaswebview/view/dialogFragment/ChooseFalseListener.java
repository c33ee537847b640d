/*
 * Callback that receives a single boolean flag for a false choice.
 */
package com.eltevo.saaswebview.view.dialogFragment;

public interface ChooseFalseListener {
    void chooseFalse(boolean isFalse);
}
