/*
 * States a product can be in with respect to a price change.
 */
package com.selvoro.globovendassdk.domain.entity;

public enum PriceChangePeriod {
  PERIODO_NOTIFICACAO_GLOBO, PERIODO_NOTIFICACAO_GOOGLE, FORA_PERIODO, REAJUSTE_ACEITO
}
