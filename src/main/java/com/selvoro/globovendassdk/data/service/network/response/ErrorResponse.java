package com.selvoro.globovendassdk.data.service.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * The builder and Jackson both go through the annotated constructor. Unknown keys are ignored.
 */
@Builder
@EqualsAndHashCode
@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ErrorResponse {
    /**
     * Boxed so that a missing "codigo_erro" stays null instead of becoming 0.
     */
    @Getter private final Integer errorCode;
    @Getter private final String title;
    @Getter private final String description;
    @Getter private final String message;
    @Getter private final String url;
    @Getter private final String buttonLabel;
    @Getter private final String developerMessage;

    /**
     * Constructor
     *
     * @param errorCode        The error code
     * @param title            The title label
     * @param description      The error description
     * @param message          The message to show to user
     * @param url              The support url
     * @param buttonLabel      The button label
     * @param developerMessage The message to developers
     */
    public ErrorResponse(
            @JsonProperty("codigo_erro") Integer errorCode,
            @JsonProperty("titulo") String title,
            @JsonProperty("descricao") String description,
            @JsonProperty("mensagem_atendimento") String message,
            @JsonProperty("url_atendimento") String url,
            @JsonProperty("button_label") String buttonLabel,
            @JsonProperty("developer_message") String developerMessage) {
        this.errorCode = errorCode;
        this.title = title;
        this.description = description;
        this.message = message;
        this.url = url;
        this.buttonLabel = buttonLabel;
        this.developerMessage = developerMessage;
    }
}
