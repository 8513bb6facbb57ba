/*
 * Event object that carries a single FileEntity in its public, mutable fileNo field.
 */
package net.telvonix.platform.ui.event;

import net.telvonix.platform.common.FileEntity;

public class FujianEvent {
    public FileEntity fileNo;
}
