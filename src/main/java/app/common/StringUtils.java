/*
 * String helpers: money formatting to two decimals, truncation that counts wide characters as two
 * columns, and regex checks for email, mobile number and QQ number formats.
 */
package app.common;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {

	 public static String formatMoney(Double money)
	    {
	        String formatted = money.toString();
	        try {
	            // The pattern has no grouping separator and rounds HALF_EVEN: 1234.5 gives
	            // 1234.50, and 0.125 gives .12 before the leading zero is added.
	            DecimalFormat df = new DecimalFormat("###.00");
	            formatted = df.format(money);
	        } catch (Exception ex) {
	        }

	        // "###.00" prints 0.5 as ".50", so a leading "0" is added to make "0.50", and -0.5
	        // becomes "-0.50". A null money throws.
	        if (formatted.indexOf(".") == 0) return "0" + formatted;
	        if (formatted.startsWith("-.")) return "-0" + formatted.substring(1);
	        return formatted;
	    }

	    /**
	     * Text that does not parse as a number comes back unchanged: abc stays abc, while 3
	     * becomes 3.00.
	     */
	    public static String formatMoneyString(String sMoney) {
	        String result = sMoney;
	        try {
	            result = formatMoney(Double.valueOf(sMoney));
	        } catch (Exception ex) {
	        }
	        return result;
	    }

    /**
     * Counts each character that takes 3 bytes in UTF-8 as width 2 and any other character as
     * width 1. It returns the prefix that ends just before the character pushing the count past
     * len. For ab中 with len 3, the count runs a→1, b→2, 中→4, which is over 3, so the result is ab.
     */
    public static String truncateByWidth(String text, int len) {
        String result = "";
        if (text != null && text.length() > 0) {
            int n = 0; // 表示当前的字节数
            int size = text.length();
            for (int i = 0; i < size; i++) {
                String temp = text.substring(i, i + 1); // 获取第i个位置的字符
                try {
                    int l = temp.getBytes("utf-8").length;
                    if (l == 3) {
                        n = n + 2;// 如果是中文字符，则当前字节数加2
                    } else {
                        n = n + 1; // 如果是ASC-11字符，则当前字节数加1
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (n > len) {// 如果当前的字节树大于设定的字节数时，则应该返回结果
                    result = text.substring(0, i); // 返回的结果是，从第0个字符开始，到字节数大于设定字节的位置
                    break;
                }
            }
        }
        return result;// 如果字节数不够，返回""
    }

    /**
     * The local part is runs of letters and digits, optionally joined by a hyphen or dot, ending
     * in a letter or digit. The domain is one or more labels followed by a top-level part of two
     * or more letters. A null input throws.
     */
    public static boolean isEmail(String strEmail) {
        String strPattern = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    public static boolean isPhoneNumber(String phone) {
        // Accepts exactly eleven digits, where the first is 1 and the second is one of 3, 4, 5, 7
        // or 8.
        String strPattern = "^1[3|4|5|8|7][0-9]\\d{8}$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(phone);
        return m.matches();
    }
    
    public static boolean isQqNumber(String qqNumber) {
    	// matches() must consume the whole string, so this accepts exactly 5 to 12 digits with a
    	// non-zero first digit: 10000 passes but 01234 does not.
    	String strPattern = "^[1-9][0-9]{4,11}";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(qqNumber);
        return m.matches();
    }

}
