/*
 * Maps drawable resource names to int handles for backgrounds, button states, popups and toasts. A
 * handle is what Android's drawable and background calls take, and the drawing itself is defined
 * in the resources.
 */
package com.obverel.accountbook;

public final class R$drawable {

    public static final int already_bg = 2131230804;
    public static final int amountedit_bg = 2131230805;
    public static final int bg_item_selector = 2131230806;
    public static final int borrowitem_bg = 2131230807;
    /**
     * btn_2_bg, btn_2_bg_press and btn_2_bg_selector are three independent handles, and btn_bg and
     * its press and selector names repeat the same pattern. Choosing the wrong one compiles
     * without complaint, since all of them are plain ints.
     */
    public static final int btn_2_bg = 2131230808;
    public static final int btn_2_bg_press = 2131230809;
    public static final int btn_2_bg_selector = 2131230810;
    public static final int btn_bg = 2131230811;
    public static final int btn_bg_press = 2131230812;
    public static final int btn_bg_selector = 2131230813;
    public static final int edit_bg = 2131230820;
    public static final int exportitem_layout = 2131230821;
    public static final int popup_userwindow = 2131230834;
    public static final int popup_userwindow_itembg = 2131230835;
    public static final int record_choose_selector = 2131230836;
    public static final int round_bg = 2131230837;
    public static final int round_btn_bg = 2131230838;
    public static final int search_bg = 2131230839;
    public static final int toast_bg = 2131230840;
    /**
     * view_rounded_black and view_rounded_rectangle end the list and hold the highest values,
     * 2131230843 and 2131230844.
     */
    public static final int view_rounded_black = 2131230843;
    public static final int view_rounded_rectangle = 2131230844;

    private R$drawable() {
    }
}
