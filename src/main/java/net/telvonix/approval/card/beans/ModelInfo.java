/*
 * Model fields as received, with the current handlers and lists of user names.
 */
package net.telvonix.approval.card.beans;

import java.util.List;

public class ModelInfo {
    public String modelno;
    public String modelsht;
    public String stacd;
    public List<CurrHandler> currHandler;
    public String fsUsrNam;
    public List<String> avisUsrName;
    public List<String> collUsr;
}
