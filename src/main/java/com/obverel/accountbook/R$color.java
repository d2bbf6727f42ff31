/*
 * Maps color resource names to int handles. The color value itself lives in the resources and is
 * fetched at run time through Android's resource lookup, while these handles are fixed at compile
 * time. Because each handle is a compile-time constant, every caller keeps the number it was
 * compiled with.
 */
package com.obverel.accountbook;

public final class R$color {

    /**
     * Values rise in the same order as the names, so bgColor_overlay (2131099678) comes before
     * black (2131099679).
     */
    public static final int bgColor_overlay = 2131099678;
    public static final int black = 2131099679;
    /**
     * colorAccent, colorPrimary and colorPrimaryDark are three separate handles with consecutive
     * values, 2131099688 to 2131099690.
     */
    public static final int colorAccent = 2131099688;
    public static final int colorPrimary = 2131099689;
    public static final int colorPrimaryDark = 2131099690;
    public static final int color_bttnbg = 2131099691;
    public static final int color_bttnbg_press = 2131099692;
    /**
     * The gray series runs gray_1 to gray_9 and then gray_a to gray_e. That makes fourteen
     * handles, with values rising by one from 2131099705 to 2131099718.
     */
    public static final int gray_1 = 2131099705;
    public static final int gray_2 = 2131099706;
    public static final int gray_3 = 2131099707;
    public static final int gray_4 = 2131099708;
    public static final int gray_5 = 2131099709;
    public static final int gray_6 = 2131099710;
    public static final int gray_7 = 2131099711;
    public static final int gray_8 = 2131099712;
    public static final int gray_9 = 2131099713;
    public static final int gray_a = 2131099714;
    public static final int gray_b = 2131099715;
    public static final int gray_c = 2131099716;
    public static final int gray_d = 2131099717;
    public static final int gray_e = 2131099718;
    /**
     * The nine pickerview_ colors sit together, from 2131099735 to 2131099743. The three
     * wheelview_textcolor_ ones are color handles and are separate from the textColorCenter and
     * textColorOut attribute handles in R$attr.
     */
    public static final int pickerview_bg_topbar = 2131099735;
    public static final int pickerview_cenbg = 2131099736;
    public static final int pickerview_okbg = 2131099737;
    public static final int pickerview_timebtn_nor = 2131099738;
    public static final int pickerview_timebtn_pre = 2131099739;
    public static final int pickerview_topbar_title = 2131099740;
    public static final int pickerview_wheelview_textcolor_center = 2131099741;
    public static final int pickerview_wheelview_textcolor_divider = 2131099742;
    public static final int pickerview_wheelview_textcolor_out = 2131099743;
    public static final int red = 2131099752;
    public static final int t_black = 2131099765;
    public static final int t_popuser_bg = 2131099766;
    public static final int tag_textcolor = 2131099767;
    public static final int transparent = 2131099770;
    public static final int white = 2131099771;
    public static final int yes_btn_color = 2131099772;

    private R$color() {
    }
}
