/*
 * Holds a person record read from a JSON response, mapping each Portuguese-named key to an
 * English-named field through the constructor parameters. Lombok's @Value supplies getters,
 * equals, hashCode and toString, and does not add its own constructor because one is declared
 * here. Unknown keys in the payload are skipped instead of failing the read. Every field is a
 * String, so dates, document numbers and phone parts are kept as received with no parsing.
 */
package com.selvoro.globovendassdk.data.service.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Value;

@Value
@JsonIgnoreProperties(ignoreUnknown=true)
public class PersonResponse {

    @JsonProperty("email_login")
    private final String email;

    @JsonProperty("nome_completo")
    private final String name;

    /**
     * The cpf_cnpj value is stored as given; no length or format check is made here.
     */
    @JsonProperty("cpf_cnpj")
    private final String cpf;

    @JsonProperty("data_nascimento")
    private final String bornDate;

    @JsonProperty("tipo_usuario")
    private final String type;

    @JsonProperty("ddd_celular")
    private final String cellphoneDdd;

    @JsonProperty("telefone_celular")
    private final String cellphone;

    @JsonProperty("cep")
    private final String cep;

    @JsonProperty("bairro")
    private final String neighborhood;

    @JsonProperty("cidade")
    private final String city;

    @JsonProperty("estado")
    private final String state;

    @JsonProperty("endereco")
    private final String address;

    @JsonProperty("numero")
    private final String addressNumber;

    @JsonProperty("complemento")
    private final String addressComplement;

    /**
     * Each parameter repeats its field's key so Jackson can bind JSON values by name to
     * constructor arguments; a key absent from the payload arrives as null.
     */
    public PersonResponse(@JsonProperty("email_login") String email, @JsonProperty("nome_completo") String name,
            @JsonProperty("cpf_cnpj") String cpf, @JsonProperty("data_nascimento") String bornDate,
            @JsonProperty("tipo_usuario") String type, @JsonProperty("ddd_celular") String cellphoneDdd,
            @JsonProperty("telefone_celular") String cellphone, @JsonProperty("cep") String cep,
            @JsonProperty("bairro") String neighborhood, @JsonProperty("cidade") String city,
            @JsonProperty("estado") String state, @JsonProperty("endereco") String address,
            @JsonProperty("numero") String addressNumber, @JsonProperty("complemento") String addressComplement) {
        this.email = email;
        this.name = name;
        this.cpf = cpf;
        this.bornDate = bornDate;
        this.type = type;
        this.cellphoneDdd = cellphoneDdd;
        this.cellphone = cellphone;
        this.cep = cep;
        this.neighborhood = neighborhood;
        this.city = city;
        this.state = state;
        this.address = address;
        this.addressNumber = addressNumber;
        this.addressComplement = addressComplement;
    }

}
