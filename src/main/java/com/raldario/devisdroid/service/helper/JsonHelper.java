/*
 * Serialises any object to a JSON string with Jackson.
 */
package com.raldario.devisdroid.service.helper;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Page  en charge de convertir des objets en String au format JSON
 * <ul>
 * <li>Conversion Objet => JSON
 * </ul>
 */
public class JsonHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(JsonHelper.class);

    /**
     * A new ObjectMapper is configured on each call. Field visibility ANY reads fields of any
     * access level without getters. Disabling FAIL_ON_EMPTY_BEANS makes an object with no
     * properties give {} instead of an error. On a processing error, the exception is logged and
     * the initial res is returned.
     */
    public static String convertToStringJson(Object objet) {
        String res = "";
        try {
            ObjectMapper mapper = new ObjectMapper();
            mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
            mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
            res = mapper.writeValueAsString(objet);

        } catch (JsonProcessingException e) {
            LOGGER.debug("Pb conversion  Objet => String/JSON" + e);
        }

        return res;
    }
}
