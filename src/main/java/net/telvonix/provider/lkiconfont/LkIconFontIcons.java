/*
 * Maps each named icon to a code point in the font's private-use range so that Iconify can treat
 * it as an Icon. key() derives the lookup text from the constant's name, turning underscores into
 * hyphens, so markup such as {card-list} resolves to card_list. character() returns the glyph to
 * draw. LkIconFontModule hands all these constants to Iconify as the character set of its font
 * file.
 */
package net.telvonix.provider.lkiconfont;

import com.joanzapata.iconify.Icon;

/**
 * Enumeration of different icons.
 * A 'key' represents a human-readable string that identifies an icon,
 * a 'character' represents the actual character in the font associated
 * to this icon.
 */
public enum LkIconFontIcons implements Icon {
    card('\ue707'),
    search('\ue708'),
    save('\ue709'),
    filter('\ue70a'),
    hurry('\ue70b'),
    Approval('\ue70c'),
    card_list('\ue70d'),
    X('\ue70e'),
    Enclosure('\ue70f'),
    Read('\ue710'),
    flow('\ue711'),
    Agree('\ue712'),
    Return('\ue713'), 
    flow2('\ue714'), 
    End('\ue715'), 
    More('\ue716'), 
    Add('\ue717'), 
    Read2('\ue718'), 
    collaborator('\ue719'), 
    call('\ue71a'),
    start('\ue71b'),
    chat('\ue71c'),
    Import('\ue71d'),
    Handle('\ue71e'),
    message('\ue71f'),
    unlike('\ue720'),
    Release('\ue721'),
    repassword('\ue722'),
    setup('\ue723'),
    position('\ue724'),
    buscard('\ue725'),
    Arrow2('\ue726'),
    a1('\ue727'),
    Version('\ue728'),
    about('\ue729'),
    exit('\ue72a'),
    pass('\ue72b'),
    History('\ue72c'),
    arrow_r('\ue72d'),
    TB_work('\ue72e'),
    see2('\ue72f'),
    see('\ue730'),
    TB_01Home('\ue731'),
    TB_03Colleague('\ue732'),
    TB_Home('\ue733'),
    like('\ue734'),
    TBColleague('\ue735'),
    TBHome('\ue736'),
    comment('\ue737'),
    d1('\ue738'),
    Feedback('\ue739'),
    TBTB_02work_Colleague('\ue73a'),
    e1('\ue73b'),
    TB_04mine('\ue73c'),
    bb1('\ue73d'),
    arrow_l('\ue73e'),
    arrow_b('\ue73f'),
    arrow_t('\ue740'),
    Recover('\ue742'),
    handup('\ue744'),
    revoke('\ue747'),
     /**
      * Several constants share this line; dot uses the same character as bb1, so the keys "dot"
      * and "bb1" draw the same glyph.
      */
     flow_arr_d('\ue741'),flow_arr_r('\ue743'),flow_arr_l('\ue745'),flow_arr_t('\ue746'),dot('\ue73d'),
    company('\ue778'),
    slience('\ue78e'),
    docu_recent('\ue795'),
    docu_all('\ue797'),
    docu_share('\ue796'),
    Choose('\ue7fa'),
    unChoose('\ue815'),
    SendMessage('\ue7fb'),
    ExportLine('\ue7fc'),
    LatestHistory('\ue7fd'),
    Alarm('\ue7fe'),
    StartChat('\ue7ff'),
    Transport('\ue800'),
    Canlendar('\ue801'),
    AllFolder('\ue799'),
    Back('\ue798'),
    CompanyDesc('\ue802'),
    Computer('\ue80b'),
    Scan('\ue809'),
    Voice('\ue822'),
    Exclamation('\ue80a'),
    Avatar('\ue803'),
    Orginazation('\ue806'),
    /**
     * Company and company differ only in case, so their keys "Company" and "company" are separate
     * entries.
     */
    Company('\ue804'),
    ModuleAdd('\ue80c'),
    ModuleDel('\ue80d'),
    OutlineClose('\ue810'),
    OutlineBack('\ue80e'),
    Group('\ue807'),
    Business('\ue808');
    ;

    /**
     * Code point in the font file that renders this icon, set by the constructor.
     */
    char character;

    LkIconFontIcons(char character) {
        this.character = character;
    }

    /**
     * For example, TB_01Home gives "TB-01Home"; a name without underscores passes through
     * unchanged, with its case kept.
     */
    @Override public String key() {
        return name().replace("_", "-");
    }

    @Override public char character() {
        return character;
    }
}
