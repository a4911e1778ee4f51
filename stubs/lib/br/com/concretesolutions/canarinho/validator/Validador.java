/* Stand-in for Canarinho (br.com.concretesolutions.canarinho): Brazilian document and postal-code validators. */
package br.com.concretesolutions.canarinho.validator;

public interface Validador {
    /** CPF: 11 digits, not all alike, whose two last digits are the mod-11 check digits. */
    Validador CPF = new Validador() {
        @Override
        public boolean ehValido(String valor) {
            String digitos = valor.replaceAll("\\D", "");
            if (digitos.length() != 11 || digitos.chars().distinct().count() == 1) return false;
            return digitoVerificador(digitos, 9) == digitos.charAt(9) - '0'
                    && digitoVerificador(digitos, 10) == digitos.charAt(10) - '0';
        }

        private int digitoVerificador(String digitos, int quantos) {
            int soma = 0;
            for (int i = 0; i < quantos; i++) soma += (digitos.charAt(i) - '0') * (quantos + 1 - i);
            int resto = soma % 11;
            return resto < 2 ? 0 : 11 - resto;
        }

        @Override
        public String mensagemDeErro() {
            return "CPF inválido";
        }
    };

    /** CEP: 8 digits, not all zeros. */
    Validador CEP = new Validador() {
        @Override
        public boolean ehValido(String valor) {
            String digitos = valor.replaceAll("\\D", "");
            return digitos.length() == 8 && !digitos.equals("00000000");
        }

        @Override
        public String mensagemDeErro() {
            return "CEP inválido";
        }
    };

    /** Whether the complete value (mask characters allowed) is valid. */
    boolean ehValido(String valor);

    String mensagemDeErro();
}
