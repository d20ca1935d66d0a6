package com.sollerix.stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Part of the stand-in for the app's own servers (see StubServer): the upload token and the file
 * storage that the UpYun stand-in (com.upyun.a.a) posts to.
 *
 * <p>signature.do hands the signed-in user a form-upload token: policy = Base64 of
 * {"bucket","save-key","expiration"}, signature = MD5 of policy + "&" + the bucket's secret, and the
 * file name (save-key) the app then registers (as a calendar logo, background or face). The
 * storage's form POST to /upyun/coco-files (policy, signature, bucket, file = Base64 of the bytes)
 * is checked against the token and kept in the table "upyun" under its save-key; GET
 * /upyun/file?name= gives the bytes back, so the URLs handed out for uploaded images load. The
 * storage starts with one file, DEFAULT_LOGO (a plain blue square), the logo of calendars created
 * without one.
 */
public class UpyunHandler implements Area {
	public static final String BUCKET = "coco-files";
	private static final String SECRET = "coco-files-form-secret";
	/** How long a token stays valid, in seconds. */
	private static final long VALIDITY = 30 * 60;

	/** The file that a calendar created without a logo gets as its logo (the app shares every calendar's logo with its invite). */
	public static final String DEFAULT_LOGO = "default_logo.png";

	@Override
	public void register(StubServer s) {
		BufferedImage logo = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 96 * 96; i++) {
			logo.setRGB(i % 96, i / 96, 0x4a90d9);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(logo, "png", png);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		s.store().table("upyun").put(DEFAULT_LOGO, Json.put(new JSONObject(), "file", Base64.getEncoder().encodeToString(png.toByteArray())));
		s.route("/coco/signature.do", this::signature);
		s.route("/upyun/" + BUCKET, this::upload);
		s.route("/upyun/file", this::file);
	}

	private JSONObject signature(Call c) {
		User me = c.user();
		String name = "u" + me.id + "_" + c.store.randomKey().substring(0, 16) + ".jpg";
		JSONObject policy = new JSONObject();
		Json.put(policy, "bucket", BUCKET);
		Json.put(policy, "save-key", name);
		Json.put(policy, "expiration", c.store.now() / 1000 + VALIDITY);
		String encoded = Base64.getEncoder().encodeToString(policy.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		JSONObject o = Json.ok();
		Json.put(o, "policy", encoded);
		Json.put(o, "signature", User.md5(encoded + "&" + SECRET));
		Json.put(o, "bucket", BUCKET);
		Json.put(o, "filename", name);
		return o;
	}

	/** The storage's answer: {"code":200,"message":"ok","url":"/save-key"}, or a 4xx code. */
	private JSONObject upload(Call c) {
		String encoded = c.param("policy", "");
		JSONObject o = new JSONObject();
		if (!User.md5(encoded + "&" + SECRET).equals(c.param("signature", ""))) {
			Json.put(o, "code", 401);
			return Json.put(o, "message", "Signature error");
		}
		JSONObject policy;
		try {
			policy = new JSONObject(new String(Base64.getDecoder().decode(encoded), java.nio.charset.StandardCharsets.UTF_8));
		} catch (Exception e) {
			Json.put(o, "code", 400);
			return Json.put(o, "message", "Bad policy");
		}
		if (policy.optLong("expiration") < c.store.now() / 1000 || !BUCKET.equals(c.param("bucket", ""))) {
			Json.put(o, "code", 403);
			return Json.put(o, "message", "Policy expired or bucket mismatch");
		}
		String name = policy.optString("save-key");
		JSONObject file = new JSONObject();
		Json.put(file, "file", c.required("file"));
		c.store.table("upyun").put(name, file);
		Json.put(o, "code", 200);
		Json.put(o, "message", "ok");
		return Json.put(o, "url", "/" + name);
	}

	/** The bytes of a stored file (StubServer sends a byte[] answer as it is). */
	private Object file(Call c) {
		JSONObject file = c.store.table("upyun").get(c.required("name"));
		if (file == null) {
			throw new Failure("error", "no such file");
		}
		return Base64.getDecoder().decode(file.optString("file"));
	}

	/** The public URL of an uploaded file, on the host the request came to. */
	static String url(Call c, String name) {
		return "http://" + c.header("Host") + "/upyun/file?name=" + name;
	}
}
