/*
 * Maps style and theme names to int handles for activity themes, popup animations, dialogs and
 * TagGroup variants. The style definitions themselves are in the resources.
 */
package com.obverel.accountbook;

public final class R$style {

    public static final int AppBaseTheme = 2131623941;
    public static final int AppTheme = 2131623942;
    public static final int PopupAnimation = 2131624116;
    /**
     * TagGroup here is a style handle (2131624134). R$styleable.TagGroup is an int array of
     * attribute handles; the two share a name but have different types and uses.
     */
    public static final int TagGroup = 2131624134;
    public static final int TagGroup_Beauty_Red = 2131624135;
    public static final int TagGroup_Beauty_Red_Inverse = 2131624136;
    public static final int TagGroup_Large = 2131624137;
    public static final int TagGroup_Small = 2131624138;
    public static final int TransparentTheme = 2131624223;
    /**
     * anim_popup_dir, choose_dialog and transceiver_dialog come after TransparentTheme because
     * lowercase names sort after uppercase ones.
     */
    public static final int anim_popup_dir = 2131624299;
    public static final int choose_dialog = 2131624300;
    public static final int transceiver_dialog = 2131624301;

    private R$style() {
    }
}
