/*
 * Response holder whose only field is a list of day strings, empty until filled.
 */
package net.telvonix.schedule.bean;

import java.util.ArrayList;
import java.util.List;

public class MothListResp {

    public List<String> eventDays = new ArrayList<>();
}
