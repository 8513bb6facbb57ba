/*
 * Maps the two-digit conversation codes "01" to "04" to the type names friend, group, sys and
 * business and back again, and offers predicates that test a type name.
 */
package net.telvonix.im.message;

/**
 * Description:消息类型
 */
public class MessageType {
    // 消息类型  01好友 02群 03系统消息 04业务消息
    public static final String FRIEND = "friend";
    public static final String GROUP = "group";
    public static final String SYS = "sys";
    public static final String BUSINESS = "business";

    public static String getTypeByCode(String str) {
        // An unknown code returns "", and a null code throws NullPointerException from the string
        // switch.
        switch (str) {
            case "01":
                return FRIEND;
            case "02":
                return GROUP;
            case "03":
                return SYS;
            case "04":
                return BUSINESS;
            default:
                return "";
        }
    }

    public static String getCodeByType(String conType) {
        // An unknown type name returns "", and null throws just as in getTypeByCode.
        switch (conType) {
            case FRIEND:
                return "01";
            case GROUP:
                return "02";
            case SYS:
                return "03";
            case BUSINESS:
                return "04";
        }
        return "";
    }

    public static boolean isFriend(String type) {
        return FRIEND.equals(type);
    }

    public static boolean isGroup(String type) {
        return GROUP.equals(type);
    }

    public static boolean isBusiness(String type) {
        return BUSINESS.equals(type);
    }

    public static boolean isTypeConId(String type) {
        // True only for the four known names; null gives false because equals is called on the
        // constants.
        return FRIEND.equals(type) || GROUP.equals(type) || SYS.equals(type) || BUSINESS.equals(type);
    }
}
