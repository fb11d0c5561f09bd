package com.quanemex.logging;

public class GaanaLogger {

	/**
	 * Where a played track came from. The ordinal is what gets logged.
	 */
	public enum SOURCE_TYPE {
		OTHER, ALBUM, ARTIST, PLAYLIST, RECOMENDATION_RADIO, RADIO_MIRCHI
	}
}
