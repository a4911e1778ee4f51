/*
 * Routes a user check to one of two workflows, with or without a subscription id, or to an error.
 */
package com.selvoro.globovendassdk.domain.callback;

import com.selvoro.globovendassdk.data.service.network.InAppError;

public interface UserStateCallback {
  void executeWorkflowUserWithState(Long assinaturaId);
  void executeWorkflowUserWithoutState();
  void onError(InAppError error);
}
