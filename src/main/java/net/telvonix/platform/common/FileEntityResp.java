/*
 * Wraps a server response whose attachList holds FileEntity records.
 */
package net.telvonix.platform.common;

import java.util.List;

public class FileEntityResp {
    public List<FileEntity> attachList;
}
