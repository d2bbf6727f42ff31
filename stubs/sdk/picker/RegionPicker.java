// Stand-in for the wheel region picker the app uses (a province/city/district options picker
// dialog): three wheels, each listing the places inside the one chosen on the wheel before, over a
// small list of regions with their administrative codes; OK reports the three codes and the joined
// name.
package picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.Arrays;
import java.util.List;

public class RegionPicker {

    public interface RegionPickerListener {
        void onRegionSelected(List<String> code, String region);
    }

    private static final class Region {
        final String code;
        final String name;
        final Region[] children;

        Region(String code, String name, Region... children) {
            this.code = code;
            this.name = name;
            this.children = children;
        }
    }

    private static Region r(String code, String name, Region... children) {
        return new Region(code, name, children);
    }

    private static final Region[] PROVINCES = {
            r("110000", "北京市",
                    r("110100", "北京市",
                            r("110101", "东城区"), r("110102", "西城区"), r("110105", "朝阳区"), r("110108", "海淀区"))),
            r("310000", "上海市",
                    r("310100", "上海市",
                            r("310101", "黄浦区"), r("310104", "徐汇区"), r("310115", "浦东新区"))),
            r("440000", "广东省",
                    r("440100", "广州市",
                            r("440103", "荔湾区"), r("440104", "越秀区"), r("440106", "天河区")),
                    r("440300", "深圳市",
                            r("440303", "罗湖区"), r("440304", "福田区"), r("440305", "南山区"))),
            r("330000", "浙江省",
                    r("330100", "杭州市",
                            r("330102", "上城区"), r("330106", "西湖区")),
                    r("330200", "宁波市",
                            r("330203", "海曙区"), r("330212", "鄞州区"))),
            r("320000", "江苏省",
                    r("320100", "南京市",
                            r("320102", "玄武区"), r("320104", "秦淮区")),
                    r("320500", "苏州市",
                            r("320505", "虎丘区"), r("320506", "吴中区"))),
            r("510000", "四川省",
                    r("510100", "成都市",
                            r("510104", "锦江区"), r("510105", "青羊区")),
                    r("510700", "绵阳市",
                            r("510703", "涪城区"), r("510704", "游仙区"))),
    };

    private final Activity activity;
    private boolean cancelable = true;
    private RegionPickerListener listener;

    public RegionPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnRegionSelectListener(RegionPickerListener listener) {
        this.listener = listener;
    }

    public void show() {
        final NumberPicker province = new NumberPicker(activity);
        final NumberPicker city = new NumberPicker(activity);
        final NumberPicker district = new NumberPicker(activity);
        fill(province, PROVINCES);
        fill(city, PROVINCES[0].children);
        fill(district, PROVINCES[0].children[0].children);
        province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(city, PROVINCES[newVal].children);
                fill(district, PROVINCES[newVal].children[0].children);
            }
        });
        city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(district, PROVINCES[province.getValue()].children[newVal].children);
            }
        });

        new AlertDialog.Builder(activity)
                .setView(DatePicker.row(activity, province, city, district))
                .setCancelable(cancelable)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Region p = PROVINCES[province.getValue()];
                        Region c = p.children[city.getValue()];
                        Region d = c.children[district.getValue()];
                        // A municipality's city carries the municipality's name, which is written once.
                        String region = p.name + (c.name.equals(p.name) ? "" : c.name) + d.name;
                        if (listener != null) {
                            listener.onRegionSelected(Arrays.asList(p.code, c.code, d.code), region);
                        }
                    }
                })
                .show();
    }

    private static void fill(NumberPicker wheel, Region[] regions) {
        String[] names = new String[regions.length];
        for (int i = 0; i < regions.length; i++) {
            names[i] = regions[i].name;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(regions.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }
}
