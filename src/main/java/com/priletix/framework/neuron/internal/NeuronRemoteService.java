package com.priletix.framework.neuron.internal;

import app.core.NeuronServiceBase;

/**
 * Adds nothing to NeuronServiceBase; it only names the remote variant.
 */
public class NeuronRemoteService extends NeuronServiceBase {
}
