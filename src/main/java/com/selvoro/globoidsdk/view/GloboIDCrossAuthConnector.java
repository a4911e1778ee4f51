package com.selvoro.globoidsdk.view;

import com.selvoro.globoidsdk.eventtracker.CrossAuthEventTracker;

/**
 * What the remote-device activation fragments ask of their activity.
 */
interface GloboIDCrossAuthConnector {
    CrossAuthEventTracker.Referrer getStartedBy();

    void startActivation(String userCode);

    void activate(String userCode, String productName);

    void authorizeForActivation(String userCode, String productName, String serviceId);
}
