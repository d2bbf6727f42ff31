/*
 * Lists the custom XML attribute handles that the app's own views read from layouts and styles.
 * Each of the 54 constants here is exactly one element of an array in R$styleable, and a view
 * reads its attribute set by index into that array. For example, lock9_lineColor (2130968776) is
 * element 2 of R$styleable.Lock9View. The names are in alphabetical order, with values rising
 * along the list.
 */
package com.obverel.accountbook;

public final class R$attr {

    /**
     * The nineteen atg_ attributes run from 2130968619 to 2130968637 with no gap. They are, in the
     * same order, the elements of R$styleable.TagGroup, so atg_textColor (2130968634) sits at
     * index 15.
     */
    public static final int atg_backgroundColor = 2130968619;
    public static final int atg_borderColor = 2130968620;
    public static final int atg_borderStrokeWidth = 2130968621;
    public static final int atg_checkedBackgroundColor = 2130968622;
    public static final int atg_checkedBorderColor = 2130968623;
    public static final int atg_checkedMarkerColor = 2130968624;
    public static final int atg_checkedTextColor = 2130968625;
    public static final int atg_dashBorderColor = 2130968626;
    public static final int atg_horizontalPadding = 2130968627;
    public static final int atg_horizontalSpacing = 2130968628;
    public static final int atg_inputHint = 2130968629;
    public static final int atg_inputHintColor = 2130968630;
    public static final int atg_inputTextColor = 2130968631;
    public static final int atg_isAppendMode = 2130968632;
    public static final int atg_pressedBackgroundColor = 2130968633;
    public static final int atg_textColor = 2130968634;
    public static final int atg_textSize = 2130968635;
    public static final int atg_verticalPadding = 2130968636;
    public static final int atg_verticalSpacing = 2130968637;
    /**
     * The four choose_ attributes are R$styleable.ChooseView in order, from choose_defchoose at
     * index 0 to choose_title at index 3.
     */
    public static final int choose_defchoose = 2130968665;
    public static final int choose_desc = 2130968666;
    public static final int choose_icon = 2130968667;
    public static final int choose_title = 2130968668;
    /**
     * These generic names are wheelview attributes: dividerColor, gravity and the three text
     * attributes below make up R$styleable.wheelview. Renaming one means changing the matching
     * wheelview_ index name as well.
     */
    public static final int dividerColor = 2130968702;
    public static final int gravity = 2130968729;
    public static final int hint_text = 2130968733;
    public static final int icon_src = 2130968739;
    public static final int icon_text = 2130968740;
    /**
     * is_edit, is_showmore and is_showstate come before isshow_back because an underscore sorts
     * before a letter. Despite the similar names, only the first three belong to
     * R$styleable.UserInfoEditItem; isshow_back belongs to TitleBarView.
     */
    public static final int is_edit = 2130968746;
    public static final int is_showmore = 2130968747;
    public static final int is_showstate = 2130968748;
    public static final int isshow_back = 2130968749;
    public static final int item_text = 2130968751;
    public static final int item_title = 2130968752;
    /**
     * The thirteen lock9_ attributes (2130968774 to 2130968786) fill R$styleable.Lock9View at
     * indices 0 through 12 in the same order.
     */
    public static final int lock9_autoLink = 2130968774;
    public static final int lock9_enableVibrate = 2130968775;
    public static final int lock9_lineColor = 2130968776;
    public static final int lock9_lineWidth = 2130968777;
    public static final int lock9_nodeAreaExpand = 2130968778;
    public static final int lock9_nodeError = 2130968779;
    public static final int lock9_nodeOnAnim = 2130968780;
    public static final int lock9_nodeOnSrc = 2130968781;
    public static final int lock9_nodeSize = 2130968782;
    public static final int lock9_nodeSrc = 2130968783;
    public static final int lock9_padding = 2130968784;
    public static final int lock9_spacing = 2130968785;
    public static final int lock9_vibrateTime = 2130968786;
    /**
     * tagGroupStyle is the only element of R$styleable.Themes, so Themes_tagGroupStyle is 0.
     */
    public static final int tagGroupStyle = 2130968848;
    public static final int textColorCenter = 2130968859;
    public static final int textColorOut = 2130968860;
    public static final int textSize = 2130968862;
    public static final int title_text = 2130968883;
    public static final int value_choose = 2130968893;
    public static final int value_text = 2130968894;

    private R$attr() {
    }
}
