/*
 * Maps animation resource names to the int handles that Android resource calls take when loading a
 * slide, popup or chooser animation. Each field is a static final int with a constant initializer,
 * so Java copies its value into any class compiled against it. A changed value reaches a caller
 * only after that caller is recompiled.
 */
package com.obverel.accountbook;

public final class R$anim {

    public static final int base_slide_right_in = 2130771980;
    public static final int base_slide_right_out = 2130771981;
    public static final int node_on_1 = 2130771983;
    public static final int popup_userwindow_anim = 2130771984;
    public static final int popup_userwindow_diss_anim = 2130771985;
    public static final int slide_in = 2130771986;
    public static final int slide_in_bottom = 2130771987;
    public static final int slide_out = 2130771988;
    public static final int slide_out_bottom = 2130771989;
    public static final int typechoose_anim_in = 2130771990;
    public static final int typechoose_anim_out = 2130771991;
    public static final int typechoosebg_anim_in = 2130771992;
    public static final int typechoosebg_anim_out = 2130771993;

    private R$anim() {
    }
}
