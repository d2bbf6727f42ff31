/*
 * Maps mipmap image names to int handles for icons and backgrounds. The images themselves are
 * loaded through Android's resource lookup. Names are alphabetical and values rise by one from
 * 2131492864 to 2131492902, one per name.
 */
package com.obverel.accountbook;

public final class R$mipmap {

    public static final int account_128px = 2131492864;
    public static final int add_128px = 2131492865;
    /**
     * b_expenditure and b_income (2131492866, 2131492867) are different images from expenditure
     * and income (2131492878, 2131492881).
     */
    public static final int b_expenditure = 2131492866;
    public static final int b_income = 2131492867;
    public static final int back_page = 2131492868;
    public static final int bell_128px = 2131492869;
    public static final int button_more = 2131492870;
    public static final int calendar_128 = 2131492871;
    public static final int choose_128 = 2131492872;
    /**
     * choose_select and choose_unselect are a pair of handles, separate from choose_128 just
     * above.
     */
    public static final int choose_select = 2131492873;
    public static final int choose_unselect = 2131492874;
    public static final int close_btn = 2131492875;
    public static final int def_head = 2131492876;
    public static final int dirs_choose = 2131492877;
    public static final int expenditure = 2131492878;
    public static final int fingerprint = 2131492879;
    /**
     * ic_launcher is a handle like any other here, with the value 2131492880.
     */
    public static final int ic_launcher = 2131492880;
    public static final int income = 2131492881;
    public static final int info_256 = 2131492882;
    public static final int more_sharp = 2131492883;
    /**
     * node_active, node_error and node_normal are image handles. The lock9_node attributes in
     * R$attr are different handles that name which image a view uses.
     */
    public static final int node_active = 2131492884;
    public static final int node_error = 2131492885;
    public static final int node_normal = 2131492886;
    public static final int photocam = 2131492887;
    public static final int pic_dir = 2131492888;
    public static final int pictures_no = 2131492889;
    public static final int popwindow_user = 2131492890;
    public static final int qq_login = 2131492891;
    public static final int qzone_sharp = 2131492892;
    public static final int right_choose = 2131492893;
    public static final int setting_128 = 2131492894;
    public static final int shadow_left = 2131492895;
    public static final int sharpcode = 2131492896;
    /**
     * slip_bg_off, slip_bg_on and slip_btn are three separate image handles with consecutive
     * values.
     */
    public static final int slip_bg_off = 2131492897;
    public static final int slip_bg_on = 2131492898;
    public static final int slip_btn = 2131492899;
    public static final int type_128px = 2131492900;
    /**
     * wechat_sharp and weixin_sharp are two different images, 2131492901 and 2131492902.
     */
    public static final int wechat_sharp = 2131492901;
    public static final int weixin_sharp = 2131492902;

    private R$mipmap() {
    }
}
