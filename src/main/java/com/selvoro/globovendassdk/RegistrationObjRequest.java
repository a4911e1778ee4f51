/*
 * Pairs a replaceable Person with a fixed Payment and writes them as the "usuario" and "pagamento"
 * objects of one JSON body.
 */
package com.selvoro.globovendassdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A buyer and a store payment, sent together to the provision and abandoned-cart endpoints.
 */
public class RegistrationObjRequest {

    private Person person;
    private final Payment payment;

    public RegistrationObjRequest(Person person, Payment payment) {
        this.person = person;
        this.payment = payment;
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Payment getPayment() {
        return payment;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // A null person or payment leaves its key out, because org.json's put removes a key set to
        // null.
        json.put("usuario", person == null ? null : person.toJson());
        json.put("pagamento", payment == null ? null : payment.toJson());
        return json;
    }
}
