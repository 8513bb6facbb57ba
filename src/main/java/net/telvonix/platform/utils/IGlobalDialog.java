/*
 * Supplies the AlertDialog builder that DialogUtil.showDialog configures and shows.
 */
package net.telvonix.platform.utils;

import androidx.appcompat.app.AlertDialog;

/**
 * 平台全局对话框，开发中所有的Dialog弹出框都应该利用此框架进行。
 */

public interface IGlobalDialog {
    AlertDialog.Builder getDialogBuilder();
}
