/*
 * A Jackson deserializer for list-of-string properties. It first reads the current JSON value as a
 * list, where a lone scalar is accepted as a one-element array. It then returns whatever
 * ListHelper.extraitValeursSeparesParDesVirgulesEtreconstitueUneListe builds from that list.
 */
package com.raldario.devisdroid.service.sendinblue;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldario.devisdroid.service.helper.ListHelper;

import java.io.IOException;
import java.util.ArrayList;

public class StringToArrayListOfStringDeserializer extends JsonDeserializer<ArrayList<String>> {


	@Override
	public ArrayList<String> deserialize(JsonParser p, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		
		 	// A new mapper is built on each call, so this feature applies here without changing
		 	// the mapper that invoked the deserializer.
		 	ObjectMapper mapper = new ObjectMapper();
	        mapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
	        // The element type is the raw ArrayList.class, so elements are whatever Jackson maps
	        // each JSON value to, and they are not checked to be strings.
	        ArrayList<String> list = mapper.readValue(p, ArrayList.class);
	        return ListHelper.extraitValeursSeparesParDesVirgulesEtreconstitueUneListe(list);
	}

}
