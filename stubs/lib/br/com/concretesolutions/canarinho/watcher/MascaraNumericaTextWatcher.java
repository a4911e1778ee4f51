/* Stand-in for Canarinho (br.com.concretesolutions.canarinho): formats digits into a '#' mask as the user types, and validates. */
package br.com.concretesolutions.canarinho.watcher;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import br.com.concretesolutions.canarinho.validator.Validador;
import br.com.concretesolutions.canarinho.watcher.evento.EventoDeValidacao;

/** Each '#' of the mask takes one digit; other mask characters are written in between. */
public class MascaraNumericaTextWatcher implements TextWatcher {
    private final String mascara;
    private final Validador validador;
    private final EventoDeValidacao callback;
    private boolean mudandoTexto;

    private MascaraNumericaTextWatcher(Builder builder) {
        mascara = builder.mascara;
        validador = builder.validador;
        callback = builder.callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mudandoTexto) return;
        String formatado = aplicaMascara(s.toString().replaceAll("\\D", ""));
        if (!formatado.equals(s.toString())) {
            // A numeric input's digit filter would strip the mask characters
            InputFilter[] filtros = s.getFilters();
            mudandoTexto = true;
            s.setFilters(new InputFilter[0]);
            s.replace(0, s.length(), formatado);
            s.setFilters(filtros);
            mudandoTexto = false;
        }
        valida(formatado);
    }

    private String aplicaMascara(String digitos) {
        StringBuilder saida = new StringBuilder();
        int proximo = 0;
        for (int i = 0; i < mascara.length() && proximo < digitos.length(); i++) {
            char c = mascara.charAt(i);
            saida.append(c == '#' ? digitos.charAt(proximo++) : c);
        }
        return saida.toString();
    }

    private void valida(String valor) {
        if (validador == null || callback == null) return;
        if (valor.length() < mascara.length()) {
            callback.parcialmenteValido(valor);
        } else if (validador.ehValido(valor)) {
            callback.totalmenteValido(valor);
        } else {
            callback.invalido(valor, validador.mensagemDeErro());
        }
    }

    public static class Builder {
        private String mascara = "";
        private Validador validador;
        private EventoDeValidacao callback;

        public Builder paraMascara(String mascara) {
            this.mascara = mascara;
            return this;
        }

        public Builder comValidador(Validador validador) {
            this.validador = validador;
            return this;
        }

        public Builder comCallbackDeValidacao(EventoDeValidacao callback) {
            this.callback = callback;
            return this;
        }

        public MascaraNumericaTextWatcher build() {
            return new MascaraNumericaTextWatcher(this);
        }
    }
}
