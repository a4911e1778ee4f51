/*
 * Holds the buyer's registration data as strings plus the opt-in flag; Lombok generates the
 * getters, setters, toString and no-argument constructor. A Person is built from an email and a
 * name, or copied from the domain Person. toJson maps every field except complementaryFields and
 * password to the sales API's keys.
 */
package com.selvoro.globovendassdk;

import com.selvoro.globovendassdk.domain.entity.Address;

import java.util.HashMap;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The buyer as the registration form and the sales API see it; stored locally as Gson JSON.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Person {

    private String email;
    private String name;
    private String password;
    private String cpf;
    private String cellphoneDdd;
    private String cellphone;
    private String bornDate;
    private String address;
    private String addressNumber;
    private String addressComplement;
    private String neighborhood;
    private String cep;
    private String cityId;
    private String stateId;
    private boolean globoOpt;
    /** The form fields sent to create-subscription, keyed by the platform's field names. */
    private HashMap<String, String> complementaryFields;

    public Person(String email, String name) {
        this.email = email;
        this.name = name;
    }

    /** The user record the vending platform keeps for a glbId, flattened for the form. */
    public Person(com.selvoro.globovendassdk.domain.entity.Person person) {
        // Copies the domain person's values as they are; when there is no address, the address,
        // CEP, city and state fields stay null.
        this(person.getEmail(), person.getName());
        cpf = person.getCpf();
        cellphoneDdd = person.getCellphoneDdd();
        cellphone = person.getCellphone();
        bornDate = person.getBirthDate();
        globoOpt = person.isOptIn();
        Address home = person.getAddress();
        if (home != null) {
            address = home.getStreet();
            addressNumber = home.getNumber();
            addressComplement = home.getComplement();
            neighborhood = home.getNeighborhood();
            cep = home.getCep();
            cityId = home.getCityId();
            stateId = home.getStateId();
        }
    }

    /**
     * Gives the opt-in flag that toJson sends as opt_in_globo.
     */
    public boolean getGloboOpt() {
        return globoOpt;
    }

    /**
     * False for null and for the empty string.
     */
    public boolean hasEmail() {
        return email != null && !email.isEmpty();
    }

    /** "(21) 99999-8888", the cellphone mask's format; without a DDD only the number. */
    public String getCellphoneFormatted() {
        // Splits the number before its last four digits: "999998888" gives "99999-8888", and with
        // DDD "21" it gives "(21) 99999-8888". Four digits or fewer stay unsplit, a null cellphone
        // gives "", and a null or empty DDD leaves out the parentheses.
        if (cellphone == null) return "";
        int split = cellphone.length() - 4;
        String number = split > 0 ? cellphone.substring(0, split) + "-" + cellphone.substring(split) : cellphone;
        return cellphoneDdd == null || cellphoneDdd.isEmpty() ? number : "(" + cellphoneDdd + ") " + number;
    }

    /**
     * org.json's put removes a key whose value is null, so unset string fields are left out of the
     * JSON rather than sent as null; opt_in_globo is always present.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("email", email);
        json.put("nome_completo", name);
        json.put("cpf", cpf);
        json.put("ddd_celular", cellphoneDdd);
        json.put("telefone_celular", cellphone);
        json.put("data_nascimento", bornDate);
        json.put("endereco", address);
        json.put("numero", addressNumber);
        json.put("complemento", addressComplement);
        json.put("bairro", neighborhood);
        json.put("cep", cep);
        json.put("cidade", cityId);
        json.put("estado", stateId);
        json.put("opt_in_globo", globoOpt);
        return json;
    }
}
