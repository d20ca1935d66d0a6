package com.sollerix.stubserver;

import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): the signed-in user's details
 * and face (utils.AccountUtils). getUserInfo answers the user as the sign-in reply shows it, with
 * the face as the URL of its uploaded file; setFace makes an uploaded file the user's face.
 */
public class PersonalDetailHandler implements Area {

	@Override
	public void register(StubServer s) {
		s.route("/account/getUserInfo.do", this::userInfo);
		s.route("/account/setFace.do", this::setFace);
	}

	private JSONObject userInfo(Call c) {
		User me = c.user();
		JSONObject o = me.toJson();
		Json.put(o, "face", me.head.length() == 0 || me.head.startsWith("http") ? me.head : UpyunHandler.url(c, me.head));
		return o;
	}

	private JSONObject setFace(Call c) {
		User me = c.user();
		String face = c.required("face");
		if (!c.store.table("upyun").containsKey(face)) {
			return Json.fail("error", "文件不存在");
		}
		me.head = face;
		return Json.ok();
	}
}
