/*
 * Extends the base screen callbacks with the results the registration form needs: the address
 * found for a zip code, the Brazilian state list, the cities of a state, the contract text, the
 * form fields to render and existing person data to prefill them.
 */
package com.selvoro.globovendassdk.behaviour;

import com.selvoro.globovendassdk.AddressInfoResponse;
import com.selvoro.globovendassdk.BaseCityInfo;
import com.selvoro.globovendassdk.BaseStateInfo;
import com.selvoro.globovendassdk.Person;
import com.selvoro.globovendassdk.domain.entity.FormFields;

import java.util.List;

public interface RegistrationView extends BaseView {

    void onRequestAddressInfoSuccess(AddressInfoResponse response);

    void onRequestAddressInfoError();

    void onRequestStatesFromBrazilSuccess(List<BaseStateInfo> stateList);

    void onRequestCityByStateSuccess(List<BaseCityInfo> cityList);

    void onLoadContractSuccess(String text);

    void showInputs(List<FormFields.Field> fields);

    void prepareInputs(Person data);
}
