package com.garrilix.model;

/**
 * Emoticons are written in text as "<N>" and drawn with the drawable "faceN" (face0..face23).
 */
public class FaceIds {

	/** "<12>" gives "face12". */
	public static String formatFaceId(String faceText) {
		return "face" + faceText.replaceAll("[<>]", "");
	}
}
