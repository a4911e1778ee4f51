/*
 * Error model whose fields map to snake_case JSON property names. DEFAULT_ERROR holds code 100 and
 * fixed Portuguese user-facing texts. The exception constructors copy every default field and keep
 * only the exception's message as the developer message, so a local failure shows the user the
 * same texts as the default error. Lombok generates getters, equality over all fields and the
 * all-arguments constructor that the other constructors delegate to.
 */
package com.selvoro.globovendassdk.data.service.network;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@EqualsAndHashCode
@AllArgsConstructor
public class InAppError {
    private static final String DEFAULT_TITULO = "Ops! Algo deu errado.";
    private static final String DEFAULT_DESCRICAO = "Por favor, tente efetuar a compra de novo. Se o problema persistir, entre em contato com nosso atendimento pelo telefone 4000-0000*.";
    private static final String DEFAULT_MENSAGEM = "Atendimento das 09 às 23h. Custo de ligação local. Telefone disponível para capitais e cidades metropolitanas. Demais localidades, ligue 0800 000 0000 (este número não aceita ligações de celular).";
    private static final String DEFAULT_URL_ATENDIMENTO = " ";
    private static final String DEFAULT_BUTTON_LABEL = "ATENDIMENTO ONLINE";
    private static final String DEFAULT_DEV_MESSAGE = "Mensagem de erro default";
    private static final int DEFAULT_CODIGO_ERRO = 100;
    public static final InAppError DEFAULT_ERROR = new InAppError(DEFAULT_CODIGO_ERRO, DEFAULT_TITULO, DEFAULT_DESCRICAO, DEFAULT_MENSAGEM, DEFAULT_URL_ATENDIMENTO, DEFAULT_BUTTON_LABEL, DEFAULT_DEV_MESSAGE);

    @JsonProperty("codigo_erro")
    private int codigoErro;
    @JsonProperty("titulo")
    private String titulo;
    @JsonProperty("descricao")
    private String descricao;
    /**
     * The only field with a setter, so the support message can be replaced after construction.
     */
    @JsonProperty("mensagem_atendimento")
    @Getter
    @Setter
    private String mensagemAtendimento;
    @JsonProperty("url_atendimento")
    private String urlAtendimento;
    @JsonProperty("button_label")
    private String buttonLabel;
    @JsonProperty("mensagem_desenvolvedor")
    private String devMessage;

    /**
     * A null exception throws NullPointerException at getMessage.
     */
    InAppError(Exception exception) {
        this(
                DEFAULT_ERROR.codigoErro,
                DEFAULT_ERROR.titulo,
                DEFAULT_ERROR.descricao,
                DEFAULT_ERROR.mensagemAtendimento,
                DEFAULT_ERROR.urlAtendimento,
                DEFAULT_ERROR.buttonLabel,
                exception.getMessage()
        );
    }

    /**
     * Wraps the throwable in an Exception, whose message becomes the throwable's toString, its
     * class name plus message.
     */
    InAppError(Throwable throwable) {
        this(new Exception(throwable));
    }
}
