package com.library.parsers;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.library.basemodels.BusinessObject;

public class JSONParser {

	/**
	 * Parses the JSON into the given model class, or gives null when it can't.
	 */
	public static BusinessObject getBusinessObject(String json, Class<?> modelClassName) {
		try {
			return (BusinessObject) new Gson().fromJson(json, modelClassName);
		} catch (JsonParseException e) {
			return null;
		} catch (ClassCastException e) {
			return null;
		}
	}
}
