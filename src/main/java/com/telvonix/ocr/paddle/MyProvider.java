/*
 * Subclasses FileProvider without adding or overriding any behaviour.
 */
package com.telvonix.ocr.paddle;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {
}
