/*
 * Maps dimension resource names to int handles for the activity margins, the picker text sizes and
 * the picker top-bar sizes. The measured size is resolved from the resources at run time, while
 * these handles are compile-time constants.
 */
package com.obverel.accountbook;

public final class R$dimen {

    public static final int activity_horizontal_margin = 2131165259;
    public static final int activity_vertical_margin = 2131165260;
    public static final int pickerview_textsize = 2131165293;
    public static final int pickerview_topbar_btn_textsize = 2131165294;
    public static final int pickerview_topbar_height = 2131165295;
    public static final int pickerview_topbar_paddingleft = 2131165296;
    public static final int pickerview_topbar_paddingright = 2131165297;
    public static final int pickerview_topbar_title_textsize = 2131165298;
    public static final int tag_group_size = 2131165299;

    private R$dimen() {
    }
}
