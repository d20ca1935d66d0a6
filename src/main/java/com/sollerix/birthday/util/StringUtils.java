/*
 * Measures and shortens strings by display width, counting chars from U+1000 upward as two columns
 * and all others as one.
 */
package com.sollerix.birthday.util;

public class StringUtils {

	public static int getDisplayWidth(String str){
	    int len = 0;
		for (int i = 0; i < str.length(); i++) {
			// toHexString gives exactly four digits for code units 0x1000–0xFFFF, so "ab中"
			// measures 4.
			if (Integer.toHexString(str.charAt(i)).length() == 4) { // 十六进制为4位的字符计为2个宽度
				len += 2;
			}else{
				len += 1;
			}
		}
		return len;
	}
	
	public static  String ellipsize(String source, int max){
		int width = 0;
		StringBuffer sb = new StringBuffer();
		if(getDisplayWidth(source)>max){
			for (int i = 0; i < source.length(); i++) {
				char c = source.charAt(i);
				if (Integer.toHexString(c).length() == 4) { // 十六进制为4位的字符计为2个宽度
					width += 2;
				}else{
					width += 1;
				}
				// With max 4, "abcdef" keeps a and b, c reaches width 3 and ends the loop, and the
				// result is "abc…"; a double-width char that overshoots max-1 is replaced by a
				// space.
				if(width < max-1){
					sb.append(c);
				}
				if(width == max-1){
					sb.append(c);
					break;
				}
				if(width > max-1){
					sb.append(" ");
					break;
				}
			}
			sb.append("\u2026");
		}else{
			sb.append(source);
		}
		return sb.toString();
	}
	
}
