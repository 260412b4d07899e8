/*
 * Static pause and resume capture calls whose bodies are empty, so both do nothing.
 */
package com.melvodor.lobi.sdk.rec.unity;

public class LobiRecBridge {
	
	public static void pauseCapturing(){}
	
	public static void resumeCapturing(){}
}
