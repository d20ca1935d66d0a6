/*
 * Returns the ji text with the yi tokens taken out, using 无 when nothing is left. The v.a branches
 * return ji as it is, or 无, without splitting. Tokens containing 馀事勿取 are never removed.
 */
package com.sollerix.huangli.data;

import com.funambol.util.v;

public class TextFilter {
	public static String removeKeywords(String yiText,String jiText){
		String result=jiText;
		if (v.a(yiText)) {
			if (v.a(result)) {
				result="无";
			}
		} else if (v.a(result)) {
			result="无";
		} else {
			if (!v.a(yiText)) {
				String[] strsYi=yiText.split("\\s+");
				for (int i = 0; i < strsYi.length; i++) {
					// This works in two passes. The first removes each token with its trailing
					// space so the remaining words stay single-spaced, and the second removes a
					// token with no space after it. For yi "祭祀 出行" and ji "祭祀 嫁娶 出行", the passes
					// give "嫁娶 出行" and then "嫁娶 ". Matching is by substring, so a token inside a
					// longer ji word is cut out too.
					if (strsYi[i]!=null&&strsYi[i].length()>0&&result.contains(strsYi[i])&&!strsYi[i].contains("馀事勿取")) {
						result=result.replace(strsYi[i]+" ", "");
					}
				}
				for (int i = 0; i < strsYi.length; i++) {
					if (strsYi[i]!=null&&result.contains(strsYi[i])&&!strsYi[i].contains("馀事勿取")) {
						result=result.replace(strsYi[i], "");
					}
				}
			}
			if (result.equals("")) {
				result="无";
			}
			
		}
		return result;
	}
	
}
