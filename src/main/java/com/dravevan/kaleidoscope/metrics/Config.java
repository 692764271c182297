package com.dravevan.kaleidoscope.metrics;

public class Config {

	public enum Server {
		PRODUCTION("https://api.kaleidoscope.example");

		public final String baseUrl;

		Server(String baseUrl) {
			// the "dravevan.backend" setting, when given, points the server at that host instead
			this.baseUrl = System.getProperty("dravevan.backend", baseUrl);
		}
	}

	/**
	 * Set by KaleidoscopeAPI.init. The property override is read once, when the enum is first
	 * loaded.
	 */
	public static Server server = Server.PRODUCTION;
	public static String accessKey;
}
