package com.raldario.devisdroid.service.sendinblue;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Contact Sendinblue v3. Les champs de la réponse que l'appli ne lit pas (id, listIds,
 * statistics, ...) sont ignorés ; les valeurs nulles ne sont pas envoyées.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ContactSendinblueVo {
    private String email;
    private ContactSendinblueAttributsVo attributes;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public ContactSendinblueAttributsVo getAttributes() {
        return attributes;
    }

    public void setAttributes(ContactSendinblueAttributsVo attributes) {
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return "ContactSendinblueVo [email=" + email + "]";
    }
}
