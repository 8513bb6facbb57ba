/*
 * Command list response: the Cmd entries plus a result string.
 */
package net.telvonix.approval.card.beans;

import java.util.List;

public class CmdResp {
    public List<Cmd> commands;
    public String result;
}
