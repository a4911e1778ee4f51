/*
 * Holds the identifiers and state of one store payment and writes them to a JSON object for
 * sending, with special handling of empty order values.
 */
package com.selvoro.globovendassdk;

import com.selvoro.globovendassdk.domain.validator.StringValidator;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class Payment {

    private String glbId;
    
    private String storeProduct;
    
    private String packageName;

    private String paymentToken;

    private String paymentOrder;

    private long paymentTime;

    private int paymentState;

    private String developerPayload;

    /**
     * Sets only glbId, so the strings stay null and paymentTime and paymentState stay 0.
     */
    public Payment(String glbId) {
        this.glbId = glbId;
    }

    /**
     * An empty but non-null order is overwritten on this object with a fixed placeholder before
     * writing. With org.json, putting a null value removes the key, so null fields are left out of
     * the output.
     */
    public JSONObject toJson() throws JSONException {

        if (paymentOrder != null && paymentOrder.isEmpty()) {
            paymentOrder = "testetoken";
        }

        JSONObject json = new JSONObject();
        json.put("glb_id", glbId);
        json.put("produto_loja_mobile", storeProduct);
        json.put("produto_package_name", packageName);
        json.put("payment_token", paymentToken);
        json.put("payment_order", paymentOrder);
        json.put("payment_time", paymentTime);
        json.put("payment_state", paymentState);
        json.put("developer_payload", developerPayload);

        return json;
    }

    /**
     * Lombok skips generating this setter because one exists; null or empty input becomes
     * "EMPTY_ORDER", so the empty case in toJson can only come from the all-args constructor.
     */
    public void setPaymentOrder(String payment) {
        if (StringValidator.isNullOrEmpty(payment)){
            payment = "EMPTY_ORDER";
        }
        this.paymentOrder = payment;
    }
}
