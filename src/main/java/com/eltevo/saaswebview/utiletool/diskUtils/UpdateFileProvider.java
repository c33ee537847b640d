/*
 * Serves files through the AndroidX FileProvider unchanged, adding no code.
 */
package com.eltevo.saaswebview.utiletool.diskUtils;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
