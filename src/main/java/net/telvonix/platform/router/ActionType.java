package net.telvonix.platform.router;

import java.util.Locale;

public enum ActionType {
    NATIVE,             //  原生页面
    DEVELOP,            //  程序开发
    CUSTOM,             //  定制
    ANALYSE,            //  分析
    REPORT,             //  报表
    FORM_LOG,           //  表单填报//FormFillBillUseCase
    INNER_URL,          //  内部模板
    OUTER_URL,          //  外链
    BPM,                //  我的申请/待办
    SHARE,              //  我的收藏
    SCHEDULE,           //  日程
    SIS_MAP,            //  sis地图
    SEC_MENU            //  次级菜单

    ;

    /**
     * Matching ignores case because the input is upper-cased first. An unknown name throws
     * IllegalArgumentException and null throws NullPointerException.
     */
    public static ActionType getActionType(String type) {
        return ActionType.valueOf(type.toUpperCase(Locale.ROOT));
    }
}
