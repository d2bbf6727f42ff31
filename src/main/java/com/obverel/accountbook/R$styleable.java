/*
 * Groups the R$attr handles into one int array per custom view, plus one index constant for each
 * slot. A view obtains its attributes with Android's obtainStyledAttributes, passing an array
 * here, and reads each value at the matching index. Every array is in ascending order, and each
 * index constant equals the position of the named attribute in its array. If a value in an array
 * were reordered without the index names, a view would read the wrong attribute. The arrays are
 * not compile-time constants and are loaded at run time, while the index ints are copied into
 * callers.
 */
package com.obverel.accountbook;

public final class R$styleable {

    /**
     * ChooseView holds the four choose_ attributes, 2130968665 to 2130968668. Index 2,
     * ChooseView_choose_icon, picks 2130968667, which is R$attr.choose_icon.
     */
    public static final int[] ChooseView = {2130968665, 2130968666, 2130968667, 2130968668};
    public static final int ChooseView_choose_defchoose = 0;
    public static final int ChooseView_choose_desc = 1;
    public static final int ChooseView_choose_icon = 2;
    public static final int ChooseView_choose_title = 3;
    /**
     * IconView has two slots: icon_src at 0 and icon_text at 1.
     */
    public static final int[] IconView = {2130968739, 2130968740};
    public static final int IconView_icon_src = 0;
    public static final int IconView_icon_text = 1;
    /**
     * Lock9View has thirteen slots. For example, Lock9View_lock9_lineWidth is 3, and element 3 is
     * 2130968777, which is R$attr.lock9_lineWidth. A valid index here is 0 to 12.
     */
    public static final int[] Lock9View = {2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786};
    public static final int Lock9View_lock9_autoLink = 0;
    public static final int Lock9View_lock9_enableVibrate = 1;
    public static final int Lock9View_lock9_lineColor = 2;
    public static final int Lock9View_lock9_lineWidth = 3;
    public static final int Lock9View_lock9_nodeAreaExpand = 4;
    public static final int Lock9View_lock9_nodeError = 5;
    public static final int Lock9View_lock9_nodeOnAnim = 6;
    public static final int Lock9View_lock9_nodeOnSrc = 7;
    public static final int Lock9View_lock9_nodeSize = 8;
    public static final int Lock9View_lock9_nodeSrc = 9;
    public static final int Lock9View_lock9_padding = 10;
    public static final int Lock9View_lock9_spacing = 11;
    public static final int Lock9View_lock9_vibrateTime = 12;
    /**
     * The values in SettingItemView are not consecutive: item_title is 2130968752, while
     * value_choose and value_text are 2130968893 and 2130968894. The order still rises, so the
     * indices 0, 1 and 2 follow it.
     */
    public static final int[] SettingItemView = {2130968752, 2130968893, 2130968894};
    public static final int SettingItemView_item_title = 0;
    public static final int SettingItemView_value_choose = 1;
    public static final int SettingItemView_value_text = 2;
    /**
     * TagGroup has nineteen slots, indices 0 to 18. Index 16, TagGroup_atg_textSize, gives
     * 2130968635, which is R$attr.atg_textSize.
     */
    public static final int[] TagGroup = {2130968619, 2130968620, 2130968621, 2130968622, 2130968623, 2130968624, 2130968625, 2130968626, 2130968627, 2130968628, 2130968629, 2130968630, 2130968631, 2130968632, 2130968633, 2130968634, 2130968635, 2130968636, 2130968637};
    public static final int TagGroup_atg_backgroundColor = 0;
    public static final int TagGroup_atg_borderColor = 1;
    public static final int TagGroup_atg_borderStrokeWidth = 2;
    public static final int TagGroup_atg_checkedBackgroundColor = 3;
    public static final int TagGroup_atg_checkedBorderColor = 4;
    public static final int TagGroup_atg_checkedMarkerColor = 5;
    public static final int TagGroup_atg_checkedTextColor = 6;
    public static final int TagGroup_atg_dashBorderColor = 7;
    public static final int TagGroup_atg_horizontalPadding = 8;
    public static final int TagGroup_atg_horizontalSpacing = 9;
    public static final int TagGroup_atg_inputHint = 10;
    public static final int TagGroup_atg_inputHintColor = 11;
    public static final int TagGroup_atg_inputTextColor = 12;
    public static final int TagGroup_atg_isAppendMode = 13;
    public static final int TagGroup_atg_pressedBackgroundColor = 14;
    public static final int TagGroup_atg_textColor = 15;
    public static final int TagGroup_atg_textSize = 16;
    public static final int TagGroup_atg_verticalPadding = 17;
    public static final int TagGroup_atg_verticalSpacing = 18;
    /**
     * Themes holds only tagGroupStyle (2130968848), so its one index is 0.
     */
    public static final int[] Themes = {2130968848};
    public static final int Themes_tagGroupStyle = 0;
    /**
     * TitleBarView pairs isshow_back at 0 with title_text at 1. Their values are 2130968749 and
     * 2130968883.
     */
    public static final int[] TitleBarView = {2130968749, 2130968883};
    public static final int TitleBarView_isshow_back = 0;
    public static final int TitleBarView_title_text = 1;
    /**
     * UserInfoEditItem has five slots. Index 4 is item_text (2130968751), and R$attr.item_title
     * (2130968752), which is one higher, belongs to SettingItemView instead.
     */
    public static final int[] UserInfoEditItem = {2130968733, 2130968746, 2130968747, 2130968748, 2130968751};
    public static final int UserInfoEditItem_hint_text = 0;
    public static final int UserInfoEditItem_is_edit = 1;
    public static final int UserInfoEditItem_is_showmore = 2;
    public static final int UserInfoEditItem_is_showstate = 3;
    public static final int UserInfoEditItem_item_text = 4;
    /**
     * wheelview is the only lowercase array name. Its five slots read, in order, dividerColor,
     * gravity, textColorCenter, textColorOut and textSize.
     */
    public static final int[] wheelview = {2130968702, 2130968729, 2130968859, 2130968860, 2130968862};
    public static final int wheelview_dividerColor = 0;
    public static final int wheelview_gravity = 1;
    public static final int wheelview_textColorCenter = 2;
    public static final int wheelview_textColorOut = 3;
    public static final int wheelview_textSize = 4;

    /**
     * The private constructor stops instantiation; only the static arrays and indices are meant to
     * be used.
     */
    private R$styleable() {
    }
}
