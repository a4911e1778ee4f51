/* Stand-in for Canarinho (br.com.concretesolutions.canarinho): what a mask watcher reports after each change. */
package br.com.concretesolutions.canarinho.watcher.evento;

public interface EventoDeValidacao {
    /** The value can no longer become valid; mensagem says why. */
    void invalido(String valorAtual, String mensagem);

    /** The value is incomplete but may still become valid. */
    void parcialmenteValido(String valorAtual);

    void totalmenteValido(String valorAtual);
}
