// Stand-in for the Zhuge analytics SDK's event object (com.zhuge.analysis.util.ZGJSONObject).
package com.zhuge.analysis.util;

import org.json.JSONObject;

public class ZGJSONObject extends JSONObject {
}
