/*
 * Registers an abandoned shopping cart with the remote API away from the calling thread. register
 * reports onStart at once and builds a payment and a registration request from its arguments. It
 * then posts a task to a new worker thread, which calls the API and reports either onSuccess with
 * the parsed id or onError with fixed default error texts.
 */
package com.selvoro.globovendassdk.features.purchase.abandonedshoppingcart;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selvoro.globovendassdk.Api;
import com.selvoro.globovendassdk.GloboResponse;
import com.selvoro.globovendassdk.Payment;
import com.selvoro.globovendassdk.Person;
import com.selvoro.globovendassdk.RegistrationObjRequest;
import com.selvoro.globovendassdk.WorkerThread;

public class AbandonedShoppingCartInteractor {

    private static final String TAG = "AbandonedShoppingCartInteractor";

    public void register(Context context, Api api, Person person, String orderId,
                         Long abandonConversionId, String productId, final AbandonedShoppingCartCallback callback) {

        // onStart runs on the caller's thread before any network work; onSuccess and onError are
        // called only from inside the posted task.
        callback.onStart();

        final Long tmpAbandonedShoppingCartId = abandonConversionId;

        String packageName = context.getPackageName();
        // Only productId, the app package name and the order id vary; the other fields are null, zero
        // or the fixed "mobile" value.
        Payment payment = new Payment(null, productId, packageName, null,
                orderId, 0L, 0, "mobile");

        final RegistrationObjRequest objRequest = new RegistrationObjRequest(person, payment);

        // Both failure paths, an unexpected status and an exception, report these same fixed
        // texts, code 318, button text and URL, so callers never receive error details from the
        // server.
        final String TITLE_ERROR_DEFAULT = "Erro de comunicação.";
        final String DESCRIPTION_ERROR_DEFAULT = "O pagamento não foi realizado. Por favor, verifique " +
                "sua conexão e tente novamente mais tarde. Se o problema persistir, entre em contato " +
                "através do nosso atendimento online ou do telefone 4000-0000 *.";
        final String FOOTER_ERROR_DEFAULT = "* Horário de atendimento: das 09 às 23h, exceto feriados. " +
                "Custo de ligação local. Telefone disponível para capitais e cidades metropolitanas. " +
                "Demais localidades, ligue 0800 000 0000 " +
                "(este número não aceita ligações de telefone celular).";
        final Integer ERROR_CODE_DEFAULT = 318;
        final String BUTTON_TEXT_DEFAULT = "ATENDIMENTO ONLINE";
        final String BUTTON_URL_DEFAULT = "http://www.support.example/chat-sac";

        // A new WorkerThread is created for every call to register.
        WorkerThread workerThread = new WorkerThread("ABANDONO-CONVERSAO-INAPP");
        workerThread.postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    GloboResponse globoResponse = api.registerAbandonedShoppingCart(context,
                            objRequest, tmpAbandonedShoppingCartId);
                    // Only Api.CREATED counts as success; any other code goes to onError.
                    if (globoResponse.getCode() != Api.CREATED) {
                        Log.e(TAG, "Falha ao registrar abandono conversão...");
                        callback.onError(TITLE_ERROR_DEFAULT, DESCRIPTION_ERROR_DEFAULT,
                                FOOTER_ERROR_DEFAULT, ERROR_CODE_DEFAULT, BUTTON_TEXT_DEFAULT,
                                BUTTON_URL_DEFAULT);
                    } else {
                        // A null or empty body gives a null id. Otherwise the body must be a
                        // decimal long, e.g. "42" yields 42, while a non-numeric body throws
                        // NumberFormatException and ends in the catch below as an error.
                        Long conversionId = !TextUtils.isEmpty(globoResponse.getBody()) ?
                                Long.valueOf(globoResponse.getBody()) : null;
                        callback.onSuccess(conversionId);
                    }
                } catch (Exception e) {
                    // Any exception is logged and reported with the same defaults, including a
                    // null response failing on getCode and a body that cannot be parsed.
                    Log.e(TAG, "register: " + e.getMessage(), e);
                    callback.onError(TITLE_ERROR_DEFAULT, DESCRIPTION_ERROR_DEFAULT,
                            FOOTER_ERROR_DEFAULT, ERROR_CODE_DEFAULT, BUTTON_TEXT_DEFAULT,
                            BUTTON_URL_DEFAULT);
                }
            }
        });
    }

}
